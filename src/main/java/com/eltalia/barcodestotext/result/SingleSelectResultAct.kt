/*
 * Shows the barcodes found in a scanned photo as a swipeable list next to a zoomable image, then
 * passes the chosen text back to the caller. The image is loaded in the background. onBarcodeFound
 * adds each hit to resultItems and refreshes the list. onResult then displays the bitmap and
 * either reports the row count or, when nothing was found, deletes the temp image, shows an error
 * and schedules a reload. onActivityResult takes the edited text, stores it in the shared
 * ScanSession and finishes; onDestroy recycles the bitmaps held by the items.
 */
package com.eltalia.barcodestotext.result

import androidx.recyclerview.widget.ItemTouchHelper

import app.camera3.ItemClickHandler
import app.camera3.ItemListAdapter
import app.camera3.SwipeDecorationRunnable

import app.coroutines.CoroutineLauncher

import app.limits.AppPaths
import app.limits.FileDeleter
import app.limits.PathUtils

import app.result.MultiActionClickListener
import app.result.SingleSelectReloadImage
import app.result.reloadAfterDelay
import app.result.SingleSelectVibrate

import app.scan.image.BarcodeImageActivity
import app.scan.image.BarcodeResult
import app.scan.image.ScanSession

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.common.AppInfo
import com.eltalia.barcodestotext.loader.IBarcodesToText

import app.swipe.SwipeAction
import app.swipe.SwipeController

import it.sephiroth.android.library.imagezoom.ImageViewTouch

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

public class SingleSelectResultAct: BarcodeImageActivity() {

	lateinit var backButton: Button
	lateinit var totalRowsText: TextView

 	/**
 	 * The adapter is given this same list, so items added here appear only after the adapter is
 	 * notified.
 	 */
 	@JvmField val resultItems = java.util.ArrayList<BarcodeResult>()
 	lateinit var recyclerView: RecyclerView
 	lateinit var imageView: ImageViewTouch

 	lateinit var swipeController: SwipeController

 	lateinit var vibrator: Vibrator

 	override fun onCreate(savedInstanceState: Bundle?) 
 	{
		super.onCreate(savedInstanceState)
		this.setContentView(R.layout.single_select_result)

		// VibratorManager exists only from API level 31 (S); older releases fetch the Vibrator
		// service directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			val vibratorManager = this.getSystemService("vibrator_manager") as VibratorManager
			this.vibrator = vibratorManager.getDefaultVibrator()
		} 
		else 
		{
			this.vibrator = this.getSystemService("vibrator") as Vibrator
		}

		this.backButton = this.findViewById(R.id.back)
		this.backButton.setOnClickListener(MultiActionClickListener(0, this))

		this.totalRowsText = this.findViewById(R.id.text_total)
		this.totalRowsText.setText("")

		this.imageView = this.findViewById(R.id.iv_photo)
		this.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
		// The photo starts empty until onResult supplies a bitmap.
		this.imageView.setImageBitmap(null)

		this.recyclerView = this.findViewById(R.id.barcode_list)

		this.recyclerView.setLayoutManager(LinearLayoutManager(this))

		val listAdapter = ItemListAdapter(this, this.resultItems, 2)
		this.recyclerView.setAdapter(listAdapter)

		val handler: ItemClickHandler = ItemClickHandler(this, 3)
		this.swipeController = SwipeController(handler)

		this.swipeController.swipeThreshold = 120f

		val editLabel: String = this.getString(R.string.edit_text)

		val actionColor: Int = this.getResources().getColor(R.color.MonacoBlue, null)

		val editAction: SwipeAction = SwipeAction(actionColor, editLabel)

		this.swipeController.addAction(editAction)

		// The controller gets its threshold and edit action before the ItemTouchHelper wraps it
		// and attaches it to the list.
		val touchHelper: ItemTouchHelper = ItemTouchHelper(this.swipeController)
		touchHelper.attachToRecyclerView(this.recyclerView)

		val decorationRunnable: SwipeDecorationRunnable = SwipeDecorationRunnable(this, 3)
		this.recyclerView.addItemDecoration(decorationRunnable)
 	}

 	override fun onDestroy()
 	{
	 	// Free the bitmaps held by the found items
	 	val itemCount: Int = this.resultItems.size

	 	if (itemCount > 0) 
	 	{
	 	  val lastIndex: Int = itemCount - 1

	 	  if (lastIndex >= 0)
	 	  {
	 	      var index = 0
	 	      while (true) 
	 	      {
	 	        val item: BarcodeResult = this.resultItems[index]

	 	        try
	 	        {
	 	            // A failing recycle is ignored, so the loop still reaches the remaining items
	 	            // and super.onDestroy.
	 	            item.bitmap?.recycle()
	 	        }
	 	        catch (ignored: Exception)
	 	        {
	 	        }

	 	        if (index == lastIndex) 
	 	        {
	 	          break
	 	        }

	 	        index += 1
	 	      }
	 	  }
	 	}

	 	super.onDestroy()
 	}

 	/**
 	 * The back key and the hardware trigger both go through the back button's listener, which is
 	 * created with action code 0.
 	 */
 	override fun handleBackKey()
 	{
		this.backButton.callOnClick()
 	}

 	override fun onTriggerPressed()
 	{
		this.backButton.callOnClick()
 	}

 	override fun onReload(reload: Boolean) 
 	{
		if (reload)
		{
			try 
			{
				// The dialog shown here is hidden in onResult.
				this.showProgressDialog(this.getString(R.string.uitl_loading_image))

	 			val loader = SingleSelectReloadImage(this, null)
				CoroutineLauncher.launch(loader)
			} 
			catch (ignored: Exception) 
			{ 
			}
		}
 	}

 	override fun onResult(success: Boolean, errMsg: String, bitmap: Bitmap?)
 	{
	 	var errMsg = errMsg

		if (bitmap != null)
		{
			try 
			{
				this.imageView.setImageBitmap(bitmap)
			} 
			catch (ignored: Exception) 
			{
			}
		}

		this.hideProgressDialog()

		// A success alone is not enough; a success with zero items also counts as a failure and
		// gets the no-result message. For example, success=true with 0 items gives
		// hasResults=false, while success=false keeps the caller's errMsg.
		var hasResults = success
		if (success)
		{
			hasResults = this.resultItems.size > 0
			if (!hasResults) 
			{
				errMsg = this.getString(R.string.take_photo_iocr_failed)
			}
		}

		if (!hasResults)
		{
			try 
			{
		 	    // The temp image is deleted only on failure. The replace collapses doubled
		 	    // slashes: a storageRoot ending in "/" gives "root//.BarcodesToText", which becomes
		 	    // "root/.BarcodesToText".
		 	    val imgPath = AppPaths.storageRoot + "/.BarcodesToText/tmp/text_barcodes.jpg"
				FileDeleter.delete(PathUtils.replace(imgPath, "//", "/"))
			} 
			catch (ignored: Exception) 
			{
			}

			// The progress dialog is reused to show the error while reloadAfterDelay runs in a
			// coroutine.
			this.showProgressDialog(errMsg)

			CoroutineLauncher.launch(
					{ reloadAfterDelay() }
			)
		}
		else
		{
			val delayVibrate = SingleSelectVibrate(this, null)
			CoroutineLauncher.launch(delayVibrate)

			// With 3 items the label reads "3 " followed by the item_rows string.
			this.totalRowsText.setText(this.resultItems.size.toString() + " " + this.getString(R.string.item_rows))
		}
 	}

 	override fun onBarcodeFound(bitmap: Bitmap, text: String, type: Int, x: Float, y: Float)
 	{
 		// Each item keeps its own bitmap, which onDestroy recycles.
 		val item: BarcodeResult = BarcodeResult(false, bitmap, text, type, x, y)
 		this.resultItems.add(item)

		val adp = this.recyclerView.getAdapter()
		// The whole list is redrawn for each new barcode.
		adp?.notifyDataSetChanged()
 	}

 	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
 	{
	 	var text: String

		super.onActivityResult(requestCode, resultCode, data)
		// Only request 101 returning result code 1 with data is handled; anything else returns
		// silently.
		if (requestCode != 101) 
		{
			return
		}

		if (resultCode != 1) 
		{
			return
		}

		if (data == null) 
		{
			return
		}

		var extraText: String? = data.getStringExtra("text")
		if (extraText == null) 
		{
			// A missing "text" extra is treated as an empty string.
			extraText = ""
		}
		text = extraText

		val info: AppInfo = this.appInfo
		// The custom function's output replaces the text only when it is non-empty. If it throws,
		// the unmodified text is kept.
		if (info.isUseCustomFunc && info.customFunc != null)
		{
			try 
			{
				val customFunc: IBarcodesToText = info.customFunc!!
				val customText: String = customFunc.onFinalReturnBarcodeText(-1, text)
				if (!customText.isEmpty()) 
				{
					text = customText
				}
			} 
			catch (ignored: Exception) 
			{
			}
		}

		val session = ScanSession.getInstance()
		// Reset first, so the session holds just this one entry, stored under index -1.
		session.reset()
		session.addEntry(-1, text)

		session.setText(text)

		// The caller receives result code 1 once the session is filled.
		this.setResult(1)
		this.finish()
 	}
}
