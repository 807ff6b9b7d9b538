/*
 * Keeps objects in a fixed-capacity LIFO stack. release pushes an object into the next free slot,
 * and acquire pops the most recent one or returns null when the stack is empty. Once the stack is
 * full, further releases are dropped silently. size counts the occupied slots at the front of
 * items, and acquire nulls each slot it vacates. releaseIfAbsent first scans those slots by
 * identity and throws IllegalStateException on a duplicate.
 */
package app.util.pool

open class ObjectPool
{
    protected val items: Array<Any?>
    protected var size: Int = 0

    constructor(maxSize: Int)
    {
        if (maxSize <= 0)
            throw IllegalArgumentException(
                "The max pool size must be > 0"
            )
        items = arrayOfNulls<Any?>(maxSize)
    }

    constructor()
    {
        // Without an argument the capacity is 256 slots.
        items = arrayOfNulls<Any?>(256)
    }


    open fun acquire(): Any?
    {
        if (size > 0)
        {
            val item = items[size - 1]
            items[size - 1] = null
            size--
            return item
        } else
            return null
    }

    open fun release(item: Any?)
    {
        if (size < items.size)
        {
            items[size] = item
            size++
        }
    }

    open fun releaseIfAbsent(instance: Any): Boolean
    {
        // only the occupied slots are searched, by identity
        var inPool = false
        for (i in 0 until size)
        {
            if (items[i] === instance)
            {
                inPool = true
                break
            }
        }
        check(!inPool)
            { "Already in the pool!" }
        if (size < items.size)
        {
            items[size] = instance
            size++
            return true
        } else
            return false
    }
}
