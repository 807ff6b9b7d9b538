package app.continuation

import kotlin.coroutines.Continuation
import G2.g_2
import u1.u_2

/**
 * Continuation that invokes [block] with [receiver] when it is first resumed.
 */
class SuspendLambdaCoroutine(
    completion: Continuation<Any?>,
    val block: Function2<Any?, Continuation<Any?>, Any?>,
    val receiver: Any?
) : g_2(completion) {
    /**
     * 0 means not started, 1 means the block suspended, anything else means finished.
     */
    var label: Int = 0

    override fun j(result: Any?): Any? =
        when (label) {
            0 -> {
                label = 1
                u_2.a(result)
                block(receiver, this) // first resumption: run the block
            }

            // Resumed after the block suspended: the resumption value is the final result.
            1 -> {
                label = 2
                u_2.a(result)
                result
            }

            else -> error("This coroutine had already completed".toString())
        }
}
