/*
 * Binds the rows of several list screens with one adapter. Each constructor picks a row layout and
 * a viewType, and bindRow switches on that viewType. The row kinds are scan results with a
 * thumbnail and delete button, choice strings with the current mode highlighted, barcode formats
 * with checkboxes, and limit presets with a generated preview of the scan window. Click handling
 * goes to listener objects that receive the owning screen and the row position or item.
 */
package app.camera3

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.eltalia.barcodestotext.OldRealTimeReaderCameraActivity
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.data.choice.ActionModeChoiceDialog
import com.eltalia.barcodestotext.result.SingleSelectResultAct
import com.eltalia.barcodestotext.setup.barcode.formats.BarcodeFormatSetupListAct
import com.eltalia.barcodestotext.setup.limit.LimitSetupListAct
import app.barcode.setup.FormatCheckListener
import app.barcode.setup.BarcodeFormatItem
import app.limit.LimitItem
import app.limit.LimitItemClickListener
import app.list.BaseListAdapter
import app.list.ListRowHolder
import app.scan.image.BarcodeResult
import java.util.ArrayList

class ItemListAdapter : BaseListAdapter {

    /**
     * Values 0 to 2 come from the general constructor's type argument; the other constructors fix
     * 1, 3 and 4, and bindRow treats every value above 3 like 4.
     */
    val viewType: Int
    val activity: Activity

    constructor(act: Activity, list: ArrayList<*>, type: Int) : super(list, R.layout.activity_main_list_row) {
        this.viewType = type
        this.activity = act
    }

    constructor(dialog: ActionModeChoiceDialog, list: ArrayList<*>) : super(list, R.layout.dialog_choice_list_row) {
        viewType = 1
        // The dialog is stored as the Activity, so ActionModeChoiceDialog must be an Activity
        // subclass for this assignment to compile.
        activity = dialog
    }

    constructor(act: BarcodeFormatSetupListAct, list: ArrayList<*>) : super(list, R.layout.barcode_format_setup_list_row) {
        viewType = 3
        activity = act
    }

    constructor(act: LimitSetupListAct, list: ArrayList<*>) : super(list, R.layout.limit_setup_list_row) {
        viewType = 4
        activity = act
    }

    /**
     * Types 0 to 2 read the adapter's own mItems, while types 3 and above read the data argument
     * and throw if it is null.
     */
    public override fun bindRow(holder: ListRowHolder, layout: View, data: ArrayList<Any>?, position: Int) {
        when (viewType) {
            0 -> {
                // Type 0 works only for OldRealTimeReaderCameraActivity because the scale
                // threshold needs its imageWidth and appInfo.
                val act = activity as OldRealTimeReaderCameraActivity
                val imgView = layout.findViewById<View>(R.id.imgView) as ImageView
                val textView = layout.findViewById<View>(R.id.textView) as TextView
                val btn = layout.findViewById<View>(R.id.btn_del) as Button
                val barcodeResult = mItems[position] as BarcodeResult
                imgView.setImageBitmap(barcodeResult.bitmap)
                try {
                    // Bitmaps wider than the threshold keep their aspect ratio; narrower ones are
                    // stretched to fill the view. Example: imageWidth 300 and critical
                    // value 1.5 give a threshold of 450. On any exception the scale type stays as
                    // the recycled view left it.
                    if (barcodeResult.bitmap.width > act.imageWidth * act.appInfo.listViewImageScaleCriticalValue) {
                        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER)
                    } else {
                        imgView.setScaleType(ImageView.ScaleType.FIT_XY)
                    }
                } catch (e: Exception) {
                }
                textView.text = barcodeResult.text
                // A new listener is set on every bind, so a recycled row's button reports its
                // current position, not the one it was first bound to.
                btn.setOnClickListener(ResultClickListener(act, position, 0))
            }
            1 -> {
                val rl = layout.findViewById<View>(R.id.rl_layout) as RelativeLayout
                val rSText = layout.findViewById<View>(R.id.textView) as TextView
                val btn = layout.findViewById<View>(R.id.btn_del) as Button
                val act = activity as ActionModeChoiceDialog
                // Both branches set a background, so a recycled row never keeps the highlight of
                // the row it showed before.
                if (position == act.modeIndex) {
                    rl.setBackgroundResource(R.drawable.rounded_corner_item_selected)
                } else {
                    rl.setBackgroundResource(R.drawable.rounded_corner_item)
                }
                // For type 1 the list items must be Strings.
                rSText.text = mItems[position] as String
                btn.setOnClickListener(ResultClickListener(act, position, 1))
            }
            2 -> {
                val imgView = layout.findViewById<View>(R.id.imgView) as ImageView
                val textView = layout.findViewById<View>(R.id.textView) as TextView
                val btn = layout.findViewById<View>(R.id.btn_del) as Button
                val barcodeResult = mItems[position] as BarcodeResult
                imgView.setImageBitmap(barcodeResult.bitmap)
                // Unlike type 0, this is always FIT_CENTER, with no width threshold.
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER)
                textView.text = barcodeResult.text
                btn.setOnClickListener(ResultClickListener(activity as SingleSelectResultAct, position, 2))
            }
            3 -> {
                val barcodeFormatItem = data!![position] as BarcodeFormatItem
                val formatCheckBox = layout.findViewById<View>(R.id.formatCheckBox) as CheckBox
                val formatTextView = layout.findViewById<View>(R.id.textView) as TextView
                // The checkbox is set explicitly each time, because a recycled row would otherwise
                // show the previous format's state.
                if (barcodeFormatItem.selected) formatCheckBox.isChecked = true else formatCheckBox.isChecked = false
                formatCheckBox.setOnClickListener(FormatCheckListener(activity as BarcodeFormatSetupListAct, barcodeFormatItem, formatCheckBox))
                formatTextView.text = barcodeFormatItem.label
            }
            else -> {

                return run {

                    val item = data!![position] as LimitItem
                    val outerLayout = layout.findViewById<View>(R.id.rl_layout) as RelativeLayout
                    val ivThumbnail = layout.findViewById<View>(R.id.imgView) as ImageView
                    val id_tv = layout.findViewById<View>(R.id.id) as TextView
                    val wh_tv = layout.findViewById<View>(R.id.wh) as TextView

                    val id = item.id
                    val act = activity as LimitSetupListAct
                    // Highlights the row whose id equals the screen's limitId.
                    if (id == act.limitId) {
                        outerLayout.setBackgroundResource(R.drawable.rounded_corner_item_selected)
                    } else {
                        outerLayout.setBackgroundResource(R.drawable.rounded_corner_item)
                    }
                    // The preview is drawn once and cached on the item, so later binds reuse it; a
                    // changed size is redrawn only after preview is set back to null.
                    if (item.preview == null) {
                        // The canvas takes the screen's width and height, which must both be
                        // positive or createBitmap throws IllegalArgumentException.
                        val bitmap = Bitmap.createBitmap(act.width, act.height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        val canvas_blackPaint = Paint()
                        val canvas_yellowPaint = Paint()
                        canvas_blackPaint.setColor(Color.BLACK)
                        canvas_yellowPaint.setColor(Color.YELLOW)
                        // The 16-pixel stroke is centred on the rectangle's edge, so half of it
                        // lies outside the window area.
                        canvas_yellowPaint.setStrokeWidth(16f)
                        canvas_yellowPaint.setStyle(Paint.Style.STROKE)
                        canvas.drawRect(0f, 0f, act.width.toFloat(), act.height.toFloat(), canvas_blackPaint)
                        val W = act.width
                        val H = act.height
                        // item.width and item.height are percentages of the canvas. Example: W
                        // 400, H 300, width 50 and height 80 give w 200 and h 240, so l 100, t 30,
                        // r 300 and b 270, a rectangle centred in the black frame.
                        val w = (item.width / 100f * W).toInt()
                        val h = (item.height / 100f * H).toInt()
                        val l = (W - w) / 2
                        val t = (H - h) / 2
                        val r = l + w
                        val b = t + h
                        canvas.drawRect(RectF(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat()), canvas_yellowPaint)
                        item.preview = bitmap
                    }
                    ivThumbnail.setImageBitmap(item.preview)
                    id_tv.setText(item.name)
                    // For the same item the label reads 50% x 80%.
                    wh_tv.setText(item.width.toString() + "%" + " x " + item.height + "%")
                    val btnDel = layout.findViewById<View>(R.id.btn_del) as Button
                    btnDel.tag = position // 此作協助使用，ListView上方的事件也可以明確指定是針對哪一列的ListView
                    // The listener receives the screen and the whole list, not a position.
                    btnDel.setOnClickListener(LimitItemClickListener(act, data))
                }
            }
        }
    } //f
}
