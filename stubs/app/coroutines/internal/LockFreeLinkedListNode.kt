// Compile-only stand-in for kotlinx.coroutines.internal.LockFreeLinkedListNode (internal to kotlinx), which
// the library copy app/coroutines/JobNode.kt extends. Nothing in the project creates one.
package app.coroutines.internal

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class LockFreeLinkedListNode {
    @Volatile @JvmField var nextRef: Any = this
    @Volatile @JvmField var prevRef: LockFreeLinkedListNode = this
    @Volatile @JvmField var removedRef: Removed? = null

    val next: Any get() = nextRef

    /** Walks the back links past removed nodes. */
    fun correctPrev(): LockFreeLinkedListNode {
        var prev = prevRef
        while (prev.nextRef is Removed) prev = prev.prevRef
        // Unlike kotlinx, which unlinks the removed nodes it passes with compare-and-set, this
        // stub only skips them and overwrites prevRef with a plain write.
        prevRef = prev
        return prev
    }

    companion object {
        @JvmField val NEXT: AtomicReferenceFieldUpdater<LockFreeLinkedListNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java, "nextRef")
        @JvmField val REMOVED_REF: AtomicReferenceFieldUpdater<LockFreeLinkedListNode, Removed> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Removed::class.java, "removedRef")
    }
}

/** Compile-only stand-in for kotlinx.coroutines.internal.Removed, the mark of an unlinked node. */
class Removed(@JvmField val ref: LockFreeLinkedListNode)
