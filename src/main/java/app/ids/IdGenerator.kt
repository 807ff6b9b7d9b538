/*
 * Both fields start as empty and zero and are changed only by their callers, which must update
 * them together.
 */
package app.ids

/** The last time stamp given to a new limit id, and the count of ids given under it. */
object IdGenerator {
    @JvmField var lastStamp = ""
    @JvmField var counter = 0
}
