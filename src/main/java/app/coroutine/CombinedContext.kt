/*
 * Holds a coroutine context as a left-leaning chain: each node holds one element, and left holds
 * everything added before it. Lookup, size and equality walk the chain in a loop. fold recurses
 * into left first, so elements are visited oldest first.
 */
package app.coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(val element: CoroutineContext.Element, val left: CoroutineContext) : CoroutineContext, Serializable {
    override fun equals(other: Any?): Boolean {
        // Both chains must have the same node count, and each element here must be found in the
        // other, so element order does not matter.
        return this === other || other is CombinedContext && other.size() == this.size() && other.containsAll(this)
    }

    private fun containsAll(context: CombinedContext): Boolean {
        var cur: CombinedContext = context
        while (true) {
            if (!
                contains(cur.element)
            ) return false
            val next = cur.left
            if (next !is CombinedContext) {
                return contains(next as CoroutineContext.Element)
            }
            cur = next
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean {
        return get(element.key) == element
    }

    private fun size(): Int {
        var cur: CombinedContext = this
        // Counting starts at 2 because the innermost left counts as one element: a single node is
        // 2, and one more node makes 3.
        var size = 2
        while (true) {
            val lhs = cur.left
            if (lhs !is CombinedContext) {
                return size
            }
            cur = lhs
            size++
        }
    }

    override operator fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur: CombinedContext = this
        while (true) {
            // Newer elements are checked first, so a key present twice resolves to the newer
            // element.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(left.fold(initial, operation), element)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // A node whose element matches is dropped by returning left; an unchanged left reuses this
        // node, and an emptied left collapses to the bare element.
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String {
        return "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
    }
}
