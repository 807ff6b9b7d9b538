/*
 * Defines a handler node that is also a callback taking a Throwable and a disposable handle on a
 * JobSupport. Disposal rereads the owner's state in a loop. If the node itself is the whole state,
 * it is swapped out by compare-and-set. If the state holds a list, the node is unlinked by
 * replacing its next pointer with a Removed marker.
 */
package app.coroutines

import app.coroutines.internal.LockFreeLinkedListNode
import app.coroutines.internal.Removed
import kotlinx.coroutines.DisposableHandle

/**
 * Handler node linked into the list of a [JobSupport].
 */
abstract class JobNode : LockFreeLinkedListNode(), DisposableHandle, Incomplete, (Throwable?) -> Unit {
	/**
	 * Must be assigned before dispose or toString runs, since reading an unset lateinit throws.
	 */
	lateinit var job: JobSupport

	// Detaches this node: if it is the job's state, the state becomes empty; otherwise it is unlinked from the job's list
	final override fun dispose() {
		val owner = this.job
		while (true) {
			val state = owner.state
			if (state !is JobNode) {
				if (state is Incomplete && state.list != null) {
					while (true) {
						val nextNode = next
						if (nextNode is Removed) return
						if (nextNode === this) return
						nextNode as LockFreeLinkedListNode
						var removed = LockFreeLinkedListNode.REMOVED_REF.get(nextNode) as Removed?
						if (removed == null) {
							removed = Removed(nextNode)
							LockFreeLinkedListNode.REMOVED_REF.lazySet(nextNode, removed)
						}
						do {
							// Marking next with Removed logically deletes this node, and
							// correctPrev then repairs the successor's back link.
							if (LockFreeLinkedListNode.NEXT.compareAndSet(this, nextNode, removed)) {
								nextNode.correctPrev()
								return
							}
						} while (LockFreeLinkedListNode.NEXT.get(this) === nextNode)
					}
				}
				return
			}
			// A different node holding the state means this node is not stored there, so there is
			// nothing to detach.
			if (state !== this) return
			do {
				if (JobSupport.STATE.compareAndSet(owner, state, CoroutineLauncher.EMPTY_ACTIVE)) return
			} while (JobSupport.STATE.get(owner) === state)
		}
	}

	/**
	 * When a node stands alone as the job state, it counts as active and has no list.
	 */
	final override val isActive: Boolean get() = true
	final override val list: NodeList? get() = null

	abstract fun onCancellation(cause: Throwable?)

	final override fun toString() = "${javaClass.simpleName}@${CoroutineLauncher.hexAddress(this)}[job@${CoroutineLauncher.hexAddress(job)}]"
}
