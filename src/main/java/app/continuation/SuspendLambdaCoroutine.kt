/*
 * A continuation state machine that calls block with receiver on its first resume and hands back
 * the resumed result on its second; the file-level suppression lets it extend the library-internal
 * ContinuationImpl.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.continuation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation that invokes [block] with [receiver] when it is first resumed.
 */
class SuspendLambdaCoroutine(
    completion: Continuation<Any?>,
    val block: Function2<Any?, Continuation<Any?>, Any?>,
    val receiver: Any?
) : ContinuationImpl(completion) {
    /**
     * 0 means the block has not run, 1 means it has suspended, and 2 means it is done; any further
     * resume raises an error.
     */
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                block(receiver, this) // first resumption: run the block
            }

            1 -> {
                label = 2
                result.getOrThrow()
                result.getOrThrow()
            }

            else -> error("This coroutine had already completed".toString())
        }
}
