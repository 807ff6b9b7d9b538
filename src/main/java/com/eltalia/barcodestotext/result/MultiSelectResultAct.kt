/*
 * Activity that gathers barcodes found by BarcodeImageActivity and lets the user pick among them.
 * Each onBarcodeFound call appends a selected item to resultItems. onResult then takes one of two
 * paths: on success it sorts the list, refreshes it and shows the toolbar, the OK button and the
 * row count; on failure it deletes the temporary image, shows the message and launches
 * reloadAfterDelay. resultItems is the list the ImageResultBinder adapter shows, so every change
 * to it is followed by notifyDataSetChanged. Edited row text returns through onActivityResult, and
 * onDestroy recycles the bitmaps.
 */
package com.eltalia.barcodestotext.result

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera3.ImageResultBinder
import app.camera3.ItemClickHandler
import app.camera3.SwipeDecorationRunnable
import app.coroutines.CoroutineLauncher
import app.limits.AppPaths
import app.limits.FileDeleter
import app.limits.PathUtils
import app.result.MultiSelectReloadImage
import app.result.reloadAfterDelay
import app.result.MultiSelectVibrate
import app.result.ResultActionClickListener
import app.sort.ResultComparator
import app.swipe.SwipeAction
import app.swipe.SwipeController
import com.eltalia.barcodestotext.R
import app.scan.image.BarcodeImageActivity
import app.scan.image.BarcodeResult as ImageTextResultItem
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import java.util.Collections

class MultiSelectResultAct : BarcodeImageActivity() {
    /**
     * This same list instance is passed to ImageResultBinder, so changes made here reach the
     * adapter only after a notify call.
     */
    @JvmField val resultItems : ArrayList<ImageTextResultItem> = ArrayList()

    lateinit var vibrator : Vibrator

    lateinit var btnBack: Button
    lateinit var btnOK: Button
    lateinit var txtTotalRows: TextView

    lateinit var imgSrc: ImageViewTouch
    lateinit var toolBarLayout: LinearLayout
    lateinit var btnSelectAll: Button
    lateinit var btnUnselectAll: Button

    lateinit var recyclerView : RecyclerView

    lateinit var recyclerViewSwipeController: SwipeController

    override fun handleBackKey() {
        btnBack.callOnClick()
    }

    override fun onTriggerPressed() {
        btnBack.callOnClick()
    }


    /**
     * BaseActivity passes false on ordinary resumes, which does nothing here. Only true shows the
     * loading dialog and launches MultiSelectReloadImage; exceptions from either step are ignored.
     */
    override fun onReload(extra: Boolean) {
        if (extra)  {
            try {
                showProgressDialog(getString(R.string.uitl_loading_image))
                CoroutineLauncher.launch(MultiSelectReloadImage(this, null))
            } catch(e: Exception) {}
        }
    }

    /**
     * firstRun selects the branch. With hasResult true and 3 items, the list is sorted and the
     * success path runs. With hasResult true and 0 items, the message becomes
     * take_photo_iocr_failed and the failure path runs. With hasResult false, errMsg is shown
     * unchanged.
     */
    override fun onResult(hasResult: Boolean, errMsg: String, srcBMP: Bitmap?)  {
        var message = errMsg
        var firstRun = hasResult

        if(srcBMP != null) {
            try {
                imgSrc.setImageBitmap(srcBMP)
            } catch(e: Exception) {}
        }

        // The loading dialog is closed before either branch; the failure branch then opens a new
        // one holding the message.
        hideProgressDialog()

        if(hasResult) {
            if (resultItems.size > 0) {
                val comparator = ResultComparator(
                    1,
                    this
                )

                // Sorting is skipped for a single item, since one element is already in order.
                if (resultItems.size > 1) {
                    Collections.sort(resultItems, comparator)
                }

                val adapter = recyclerView.adapter
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }

                firstRun = true
            } else {
                firstRun = false
                message = getString(R.string.take_photo_iocr_failed)
            }
        }

        if (!firstRun) {
            try {
                // The temporary image is deleted only on the failure path, and a failed delete is
                // ignored.
                FileDeleter.delete(
                    PathUtils.replace(
                        AppPaths.storageRoot + "/.BarcodesToText/tmp/text_barcodes.jpg",
                        "//", "/"
                    )
                )
            } catch(e: Exception) {}
            showProgressDialog(message)
            // The dialog from the line above stays open with the message while reloadAfterDelay
            // runs.
            CoroutineLauncher.launch { reloadAfterDelay() }
        } else {
            // Success path: a vibration is launched, the tools row and the OK button appear, and
            // the count reads, for 3 items, "3 " followed by the total-rows string.
            CoroutineLauncher.launch(MultiSelectVibrate(this, null))
            toolBarLayout.visibility = View.VISIBLE

            btnOK.isEnabled = true;
            btnOK.visibility = View.VISIBLE;

            val totalRows = resultItems.size
            txtTotalRows.text = "$totalRows ${getString(R.string.text_result_total_rows)}"
        }
    }

    override fun onBarcodeFound(bmp: Bitmap, text: String, format: Int, ratioX:Float, ratioY: Float) {
        // New items start enabled, so every barcode found starts out selected.
        resultItems.add(ImageTextResultItem(true, bmp, text, format, ratioX, ratioY))
    }

    /**
     * Sets enabled on every item and then refreshes the list once; an empty list skips the
     * refresh.
     */
    fun setAllSelected(selected: Boolean)  {
        val totalItems = resultItems.size
        if (totalItems > 0) {
            for (i in 0..totalItems-1) {
                val result = resultItems[i]
                result.enabled = selected
            }
            val adapter = recyclerView.adapter
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only request 101 with result code 1 and non-null data. row_index must lie in
        // 0..size-1: with 2 rows, index 2 or the -1 default is ignored. A missing text extra
        // becomes an empty string.
        if((requestCode==101) && (resultCode==1) && (data!=null)) {
            val rowIndex =  data.getIntExtra("row_index", -1)
            if (rowIndex < 0) {
                return
            }

            val totalRows = resultItems.size
            if (rowIndex > totalRows - 1) {
                return
            }

            val row = resultItems[rowIndex]
            val editText =  data.getStringExtra("text")
            row.text = editText ?: ""

            val adapter = recyclerView.adapter
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_select_result)

        // VibratorManager exists from API 31 (S); older releases use the deprecated
        // VIBRATOR_SERVICE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION") vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        btnBack = findViewById(R.id.btnBack)
        btnBack.setOnClickListener(ResultActionClickListener(this,
            0))

        btnOK = findViewById<Button>(R.id.btnOK)
        btnOK.setOnClickListener(ResultActionClickListener(this,
            1))
        // OK stays hidden and disabled until onResult reaches the success path.
        btnOK.isEnabled = false
        btnOK.visibility = View.INVISIBLE

        txtTotalRows = findViewById<TextView>(R.id.text_total_rows)
        txtTotalRows.text = ""

        imgSrc = findViewById(R.id.image)
        imgSrc.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        imgSrc.setImageBitmap(null)

        toolBarLayout = findViewById(R.id.toolsLayout)
        toolBarLayout.visibility = View.GONE

        btnSelectAll = findViewById<Button>(R.id.btn_select_all)
        btnUnselectAll = findViewById<Button>(R.id.btn_unselect_all)

        btnSelectAll.setOnClickListener(ResultActionClickListener(this,
            2))

        btnUnselectAll.setOnClickListener(ResultActionClickListener(this,
            3))

        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(
            this
            , LinearLayoutManager.VERTICAL,
            false)
        recyclerView.layoutManager = layoutManager

        val itemAdapter = ImageResultBinder(resultItems, R.layout.list_image_item, 1)
        recyclerView.adapter = itemAdapter

        // Swipe setup: the SwipeController gets a 120f threshold and one SwipeAction built from
        // the swipe title and color. ItemTouchHelper attaches it to the list, and a
        // SwipeDecorationRunnable is added as an item decoration.
        val swipeControllerActions = ItemClickHandler(
            this,
            2
        )
        recyclerViewSwipeController = SwipeController(swipeControllerActions)
        recyclerViewSwipeController.swipeThreshold = 120.0f
        val text = getString(R.string.result_act_swipe_title)
        val color = resources.getColor(R.color.swipeItemBackground, null)
        recyclerViewSwipeController.addAction(SwipeAction(color, text))
        val touchHelper = ItemTouchHelper(recyclerViewSwipeController)
        touchHelper.attachToRecyclerView(recyclerView)
        recyclerView.addItemDecoration(
            SwipeDecorationRunnable(
                this,
                2
            )
        )
    }

    /**
     * Recycles every non-null bitmap before super.onDestroy. Each row has its own try block, so a
     * failure on one row does not stop the rest. After this call the bitmaps can no longer be
     * drawn.
     */
    override fun onDestroy() {
        val totalItems = resultItems.size
        if (totalItems > 0) {
            for (i in 0..totalItems-1) {
                val row = resultItems[i]
                try {
                    val bitmap = row.bitmap
                    if(bitmap != null) {
                        bitmap.recycle()
                    }
                }catch(e: Exception) {}
            }
        }
        super.onDestroy()
    }
}
