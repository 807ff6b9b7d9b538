/*
 * Shows a selectable list of barcode formats. onReload hides the keyboard, shows a progress dialog
 * and launches FormatLoaderContinuation to fill formatItems. setAllSelected sets every item's flag
 * and redraws the list. The back, select-all and unselect-all buttons share ButtonClickListener
 * and are told apart by the codes 0, 1 and 2.
 */
package com.eltalia.barcodestotext.setup.barcode.formats

import app.camera3.ItemListAdapter

import app.barcode.setup.ActivityMessageHandler
import app.barcode.setup.BarcodeFormatItem
import app.barcode.setup.ButtonClickListener
import app.barcode.setup.FormatLoaderContinuation

import app.coroutines.CoroutineLauncher

import app.limits.KeyboardHelper

import android.os.Bundle
import android.os.Looper
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.common.BaseActivity

public class BarcodeFormatSetupListAct: BaseActivity()
{
    @JvmField var selectAllState: Boolean = false

    lateinit var backButton: Button

    lateinit var selectAllButton: Button
    lateinit var unselectAllButton: Button

    /**
     * The adapter is given this same list, so changes to the items show after
     * notifyDataSetChanged.
     */
    @JvmField val formatItems = java.util.ArrayList<BarcodeFormatItem>()
    lateinit var recyclerView: RecyclerView

    lateinit var adapter: ItemListAdapter

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.format_setup_list)
        this.backButton = this.findViewById(R.id.back)
        this.backButton.setOnClickListener(ButtonClickListener(this, 0))

        this.selectAllButton = this.findViewById(R.id.select_all_button)

        this.unselectAllButton = this.findViewById(R.id.unselect_all_button)

        this.selectAllButton.setOnClickListener(ButtonClickListener(this, 1))

        this.unselectAllButton.setOnClickListener(ButtonClickListener(this, 2))

        this.recyclerView = this.findViewById(R.id.format_list)
        this.recyclerView.setLayoutManager(LinearLayoutManager(this))

        val listAdapter = ItemListAdapter(this, this.formatItems)

        this.adapter = listAdapter
        this.recyclerView.setAdapter(listAdapter)

        // The handler is bound to the main looper, so its messages are processed on the UI thread.
        this.handler = ActivityMessageHandler(this, Looper.getMainLooper(), 0)
    }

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
            KeyboardHelper.hide(this)

            this.showProgressDialog(this.getString(R.string.format_list))

            val loaderContinuation = FormatLoaderContinuation(this, null)
            CoroutineLauncher.launch(loaderContinuation)
        }
    }

    /**
     * On an empty list nothing changes and no redraw happens. With 3 items, l is 2; i goes 0, 1, 2
     * and the loop stops when i reaches 3.
     */
    fun setAllSelected(selected: Boolean)
    {
        if (this.formatItems.size > 0)
        {
            var i = 0
            val l = this.formatItems.size - 1

          while (true) 
          {
          	var formatItem: BarcodeFormatItem = this.formatItems[i]
            formatItem.selected = selected

			i += 1

	            if (i > l) 
	            {
	              break
	            }
	        }

			val itemAdapter = this.recyclerView.getAdapter()
			itemAdapter?.notifyDataSetChanged()
          }
    }
}
