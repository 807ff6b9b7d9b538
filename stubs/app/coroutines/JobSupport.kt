// Compile-only stand-ins for kotlinx.coroutines' internal JobSupport, Incomplete and NodeList, which the
// library copy app/coroutines/JobNode.kt reads. Nothing in the project creates them.
package app.coroutines

import app.coroutines.internal.LockFreeLinkedListNode
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

interface Incomplete {
    val isActive: Boolean
    val list: NodeList?
}

class NodeList : LockFreeLinkedListNode()

open class JobSupport {
    /**
     * Unlike kotlinx's JobSupport, this stub takes no active flag choosing EMPTY_NEW over
     * EMPTY_ACTIVE.
     */
    @Volatile @JvmField var state: Any? = CoroutineLauncher.EMPTY_ACTIVE

    companion object {
        @JvmField val STATE: AtomicReferenceFieldUpdater<JobSupport, Any> =
            AtomicReferenceFieldUpdater.newUpdater(JobSupport::class.java, Any::class.java, "state")
    }
}
