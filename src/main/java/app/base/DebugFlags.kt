/*
 * Keeps one process-wide settings object of a subclass chosen at start, which init creates by
 * reflection. Subclasses override the onInitialize, onLoadData and onSaveData hooks. init must run
 * before getInstance, which returns null until then.
 */
package app.base

import android.content.Context

/**
 * The settings object's base: one instance per process, built by init(), which loads the stored
 * values through onLoadData. saveData stores them at once through onSaveData.
 */
abstract class DebugFlags {
    @JvmField var udidDomainName: String = ""

    protected open fun onInitialize() {}

    open fun onLoadData(ctx: Context?) {}

    open fun onSaveData(ctx: Context?) {}

    fun saveData(ctx: Context?) = onSaveData(ctx)

    companion object {
        @JvmField var isDebug: Boolean = false

        @JvmField var instance: DebugFlags? = null

        @JvmStatic fun getInstance(): DebugFlags? = instance

        @JvmStatic fun init(ctx: Context, cls: Class<out DebugFlags>) {
            // The subclass needs a no-argument constructor, or this call throws.
            val flags = cls.getDeclaredConstructor().newInstance()
            flags.onInitialize()
            flags.onLoadData(ctx)
            // Set only after loading, so getInstance gives null rather than an object whose data
            // is not yet loaded.
            instance = flags
        }
    }
}
