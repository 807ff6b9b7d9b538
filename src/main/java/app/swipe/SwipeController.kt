/*
 * An ItemTouchHelper callback that lets rows slide left only as far as their buttons and never be
 * dismissed. onChildDraw tracks the swipe and records the single open row. The caller must call
 * onDraw while drawing the list, and that paints the open row's buttons. watch puts a touch
 * listener on the list, and that listener turns a lift inside a button into a call on
 * ItemClickHandler. state and openRow describe the open row together, and close resets both.
 */
package app.swipe

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.camera3.ItemClickHandler
import app.util.DbUtils

/**
 * Swiping a row to the left reveals its action buttons, swipeThreshold pixels wide each; a row let go
 * past all of them stays open (state 0) until a tap. A tap on a button hands the action id, the row and
 * the button's index to the handler; any tap closes the row (state 1).
 */
class SwipeController(private val actions: ItemClickHandler) : ItemTouchHelper.Callback() {
    /**
     * Also each button's width: with two actions, a row opens 240 pixels.
     */
    @JvmField var swipeThreshold = 120f
    /**
     * 0 means a row is held open; 1 means none is.
     */
    @JvmField var state = 1
    /** The list whose rows this controller opens. */
    @JvmField var resource: RecyclerView? = null

    private val swipeActions = ArrayList<SwipeAction>()
    private var openRow: RecyclerView.ViewHolder? = null
    /**
     * Set while the finger is down and read once it lifts, to decide whether the row stays open.
     */
    private var swipedFarEnough = false

    fun addAction(action: SwipeAction) {
        swipeActions.add(action)
    }

    /**
     * Left swipes only, and no dragging.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(0, ItemTouchHelper.LEFT)

    /**
     * Reordering is refused.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    /**
     * Nothing to do here, since the two overrides below keep a row from ever being swiped away.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /** A row is never swiped away: it opens to its buttons instead. */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder) = Float.MAX_VALUE

    /**
     * A fling, however fast, does not count as a swipe either.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float) = Float.MAX_VALUE

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // Puts the touch listener on this list the first time one of its rows is drawn.
        watch(recyclerView)
        // Three actions at 120 give 360 pixels.
        val width = swipeThreshold * swipeActions.size
        // Clamps the slide: a dX of -500 with a width of 360 draws at -360, so a row moves no
        // further than its buttons.
        var x = maxOf(dX, -width)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (isCurrentlyActive) {
                // True only while the finger has pulled at least the full width; letting go short
                // of that lets the row spring back.
                swipedFarEnough = dX <= -width
                // Swiping a different row closes the open one first.
                if (state == 0 && openRow !== viewHolder) close()
            } else if (swipedFarEnough) {
                // The finger lifted past the full width, so this row becomes the open one.
                state = 0
                openRow = viewHolder
            }
            // While the helper animates the row back toward 0, the open row is held at the full
            // width instead.
            if (state == 0 && openRow === viewHolder) x = -width
        }
        // The adjusted x, not dX, is what moves the row.
        super.onChildDraw(c, recyclerView, viewHolder, x, dY, actionState, isCurrentlyActive)
    }

    /** Paints the buttons of the open row, or of the row being swiped. */
    fun onDraw(c: Canvas) {
        // Nothing is painted without an open row, nor once state is back to 1.
        val row = openRow ?: return
        if (state != 0) return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textAlign = Paint.Align.CENTER
        // The text is a quarter of the button width: 30 for 120.
        paint.textSize = swipeThreshold / 4
        buttonRects(row).forEachIndexed { i, rect ->
            paint.color = swipeActions[i].color
            c.drawRect(rect, paint)
            paint.color = Color.WHITE
            // Lowered by a third of the text size so that the label sits near the button's
            // vertical middle.
            c.drawText(swipeActions[i].label, rect.centerX(), rect.centerY() + paint.textSize / 3, paint)
        }
    }

    /**
     * Buttons end at the row's right edge, with the last action rightmost: for two actions at 120
     * and a right edge of 1080, button 0 spans 840 to 960 and button 1 spans 960 to 1080.
     */
    private fun buttonRects(row: RecyclerView.ViewHolder): List<RectF> {
        val view = row.itemView
        return swipeActions.indices.map { i ->
            val right = view.right - swipeThreshold * (swipeActions.size - 1 - i)
            RectF(right - swipeThreshold, view.top.toFloat(), right, view.bottom.toFloat())
        }
    }

    private fun close() {
        // release resets the slide of every row shown, not only the open one.
        state = 1
        openRow = null
        DbUtils.release(resource)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun watch(recyclerView: RecyclerView) {
        // Registers only once per list; a different list replaces the stored one and gets its own
        // listener.
        if (resource === recyclerView) return
        resource = recyclerView
        recyclerView.setOnTouchListener { _, event ->
            val row = openRow
            // Only the lift of a touch while a row is open is handled, and it always closes the
            // row.
            if (state == 0 && row != null && event.action == MotionEvent.ACTION_UP) {
                val index = buttonRects(row).indexOfFirst { it.contains(event.x, event.y) }
                // NO_POSITION when the row is no longer bound; no click is sent then.
                val position = row.bindingAdapterPosition
                close()
                // A lift outside every button gives index -1, so it only closes the row.
                if (index >= 0 && position != RecyclerView.NO_POSITION) {
                    actions.dispatchClick(swipeActions[index].id, position, index)
                }
            }
            // Returning false lets the list go on handling the event as usual.
            false
        }
    }
}
