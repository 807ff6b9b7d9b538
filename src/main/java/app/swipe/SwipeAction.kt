/*
 * Holds one swipe button's id, color and label; the two-argument form gives id 0.
 */
package app.swipe

/** One button that a swipe reveals on a list row; id is what the row's handler receives. */
class SwipeAction(@JvmField val id: Int, @JvmField val color: Int, @JvmField val label: String) {
    constructor(color: Int, label: String) : this(0, color, label)
}
