/*
 * Puts every row of a list that SwipeController slid open back in place.
 */
package app.util

import androidx.recyclerview.widget.RecyclerView

object DbUtils {
    /** Closes the swiped-open rows of a list: they slide back and their buttons go. */
    @JvmStatic fun release(resource: Any?) {
        // Anything that is not a RecyclerView, null included, is ignored.
        val list = resource as? RecyclerView ?: return
        // Only the rows now attached are reset.
        for (i in 0 until list.childCount) list.getChildAt(i).translationX = 0f
        // Forces a redraw of the list.
        list.invalidate()
    }
}
