package app.camera.task

import android.widget.ProgressBar

object SeekBarHelper {
    /** Moves a bar by delta; its change listener then runs as for a user's move. */
    @JvmStatic fun step(bar: ProgressBar, delta: Int) = bar.incrementProgressBy(delta)

    @JvmStatic fun format(a: String, i: Int, b: String, j: Int): String = a + i + b + j
}
