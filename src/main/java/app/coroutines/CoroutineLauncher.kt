/*
 * Wraps GlobalScope so that both Kotlin and Java can start coroutines on the Default dispatcher.
 * These coroutines are tied to no screen's lifetime: they run until they are done or are cancelled
 * through the returned Job.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/** Starts background work off the UI thread; each block hands its UI steps back with runOnUiThread. */
@OptIn(DelicateCoroutinesApi::class)
object CoroutineLauncher {
    /**
     * Dispatchers.Default runs the block on a shared background pool, so the block must not touch
     * views directly.
     */
    @JvmStatic fun launch(block: suspend CoroutineScope.() -> Unit): Job = GlobalScope.launch(Dispatchers.Default, block = block)

    /** For the suspend lambdas written in Java (SuspendLambda objects), which Kotlin does not take as suspend types. */
    @Suppress("UNCHECKED_CAST") @JvmStatic @JvmName("launchTask")
    fun launch(task: Function2<CoroutineScope, Continuation<Unit>, Any?>): Job = launch(task as suspend CoroutineScope.() -> Unit)

    /** The empty active state of the library copy app/coroutines/JobNode.kt. */
    @JvmField val EMPTY_ACTIVE: Incomplete = object : Incomplete {
        override val isActive get() = true
        override val list: NodeList? get() = null
    }

    /**
     * The identity hash in hex, for example 1a2b3c; it stays the same for the object's life but
     * need not be unique among objects.
     */
    @JvmStatic fun hexAddress(any: Any): String = Integer.toHexString(System.identityHashCode(any))
}
