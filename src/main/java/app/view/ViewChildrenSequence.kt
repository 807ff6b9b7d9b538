package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Yields the view itself, followed by all of its descendants when it is a ViewGroup.
fun ViewChildrenSequence(view: View): Sequence<View> {
    return sequence {
        yield(view)
        if (view is ViewGroup) {
            // descendants excludes the group itself, so the root is yielded separately above.
            yieldAll(view.descendants)
        }
    }
}
