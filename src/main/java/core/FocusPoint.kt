/*
 * A mutable value holder; FocusAction reads only x, y and size.
 */
package core

import android.util.Rational

/** A point to focus and meter on, in the preview's 0..1 coordinates. */
class FocusPoint {
    @JvmField var x = 0f
    @JvmField var y = 0f
    @JvmField var size = 0.15f
    @JvmField var aspectRatio: Rational? = null
}
