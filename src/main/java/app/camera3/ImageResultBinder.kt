/*
 * Binds barcode results into list rows, showing each item's enabled flag, image and text. The mode
 * chosen at construction decides whether a 1-based row number is shown or hidden, and it is passed
 * to the checkbox listener as 0 or 1.
 */
package app.camera3

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.list.ListRowHolder
import app.list.BaseListAdapter
import com.eltalia.barcodestotext.R
import java.util.ArrayList

class ImageResultBinder(list: ArrayList<*>?, i: Int, private val mode: Int) : BaseListAdapter(list, i) {



    override fun bindRow(holder: ListRowHolder, view: View, list: ArrayList<Any>?, p: Int) {
        when (mode) {
            0 -> {
                val checkBox = view.findViewById<CheckBox>(R.id.checkBox)
                val No = view.findViewById<TextView>(R.id.No)
                val img = view.findViewById<ImageView>(R.id.img)
                val content = view.findViewById<TextView>(R.id.content)
                // Rows read from mItems, not from the list argument, and each item must be a
                // BarcodeResult or the cast throws.
                val resultItem = mItems[p] as app.scan.image.BarcodeResult
                checkBox.isChecked = resultItem.enabled
                // Row numbers start at 1, so position 0 shows 1.
                No.setText((p+1).toString())
                img.setImageBitmap(resultItem.bitmap)
                img.scaleType = ImageView.ScaleType.FIT_CENTER
                content.text = resultItem.text

                // Here the checkbox only shows the item's state; clicks go to an ItemCheckListener
                // given the item and 0.
                checkBox.setOnClickListener(
                    ItemCheckListener(
                        resultItem,
                        0
                    )
                )
            }
            else -> {
                val checkBox = view.findViewById<CheckBox>(R.id.checkBox)
                val No = view.findViewById<TextView>(R.id.No)
                val img = view.findViewById<ImageView>(R.id.img)
                val content = view.findViewById<TextView>(R.id.content)
                val resultItem = mItems[p] as app.scan.image.BarcodeResult
                checkBox.isChecked = resultItem.enabled
                // Any mode other than 0 hides the number column and passes 1 to the listener.
                No.visibility = View.GONE
                img.setImageBitmap(resultItem.bitmap)
                img.scaleType = ImageView.ScaleType.FIT_CENTER
                content.text = resultItem.text

                checkBox.setOnClickListener(
                    ItemCheckListener(
                        resultItem,
                        1
                    )
                )
            }
        }
    }
}
