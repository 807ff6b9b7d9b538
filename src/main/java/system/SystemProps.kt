/*
 * Looks the class up once, on first use; callers can compare clazz with Any's class to tell
 * whether it was found.
 */
package system

/** Android's hidden android.os.SystemProperties, reached by reflection; Any when it is not there. */
object SystemProps {
    @JvmField val clazz: Class<*> = try {
        Class.forName("android.os.SystemProperties")
    } catch (e: Throwable) {
        Any::class.java
    }
}
