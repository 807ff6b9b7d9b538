/*
 * Shows the saved limit items for one limit kind, picked by the "limitKind" intent extra, in a
 * RecyclerView. onCreate wires the views, adds copy and delete swipe actions and a main-looper
 * message handler, then sets the size, title and current limit id for that kind. loadLimits
 * recycles each preview bitmap, clears the shared items list, resets the adapter and launches
 * LoadLimitListJob with this activity. The back key and the trigger both go through the back
 * button's click listener.
 */
package com.eltalia.barcodestotext.setup.limit

import androidx.recyclerview.widget.ItemTouchHelper

import app.camera3.ItemClickHandler
import app.camera3.ItemListAdapter
import app.camera3.SwipeDecorationRunnable

import app.barcode.setup.ActivityMessageHandler

import app.limit.LimitItem
import app.limit.LimitListClickListener
import app.limit.LoadLimitListJob

import app.coroutines.CoroutineLauncher

import app.ui.chip.CheckChangeDispatcher

import app.swipe.SwipeAction
import app.swipe.SwipeController

import app.limits.KeyboardHelper

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.common.BaseActivity

class LimitSetupListAct : BaseActivity(){

    lateinit var txtTitle: TextView
    lateinit var btnBack: Button
    var txtCount: TextView? = null

    lateinit var layoutCentralAreaOnly: LinearLayout
    lateinit var chkCentralAreaOnly: CheckBox

    var recyclerView: RecyclerView? = null
    @JvmField var adapter: ItemListAdapter? = null
    @JvmField var swipeController: SwipeController? = null

    /**
     * The default of 1 matches no case in onCreate, so it falls to the portrait branch.
     */
    @JvmField var limitKind = 1
    /**
     * The width and height defaults describe a 720x1280 portrait area. Kinds 2, 4 and 5 overwrite
     * them in onCreate, and kinds 1 and 3 keep them.
     */
    var width = 720
    var height = 1280
    /**
     * The adapter gets this same list instance in onCreate, so clearing or filling it here changes
     * what the adapter shows.
     */
    @JvmField val items = ArrayList<LimitItem>()
    var limitId = ""
    override fun handleBackKey() {
        btnBack.callOnClick()
    }

    override fun onTriggerPressed() {
        btnBack.callOnClick()
    }

    override fun onReload(reload: Boolean) {
        if (reload) loadLimits()
    }

    /**
     * Each preview that is non-null and not yet recycled is recycled. Any exception is swallowed,
     * so reload and teardown still go on.
     */
    @Synchronized
    fun recycleBitmaps(){
        try {
            if (items.size > 0) for (i in 0 until items.size) {
                val it = items[i]
                if (it.preview != null && !it.preview!!.isRecycled)
                    it.preview?.recycle()
            }
        }catch (e:Exception){
        }
    }

    fun loadLimits(){
        KeyboardHelper.hide(this)
        showProgressDialog(getString(R.string.wait))
        // This must run before items.clear(), because after the clear the bitmaps can no longer be
        // reached through the list.
        recycleBitmaps()
        items.clear()
        adapter?.reset()
        CoroutineLauncher.launch(LoadLimitListJob(this, null))
    }

    fun updateCount(){
        // txtCount is set in onCreate before the first call here, so the !! holds from then on.
        txtCount!!.text = "${items.size} ${getString(R.string.mLimits)}"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reload happens only for request code 11 with RESULT_OK. Any other result leaves the
        // list as it is.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK){
            loadLimits()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_limit_setup_list)

        txtTitle = findViewById(R.id.textTitle)
        txtTitle.text = ""
        btnBack = findViewById(R.id.buttonBack)
        btnBack.setOnClickListener (LimitListClickListener(this, 0))
        findViewById<Button>(R.id.buttonMore).setOnClickListener (LimitListClickListener(this, 1))
        txtCount = findViewById(R.id.textCount)

        layoutCentralAreaOnly = findViewById(R.id.layoutCentralAreaOnly)
        chkCentralAreaOnly = findViewById(R.id.chkCentralAreaOnly)
        chkCentralAreaOnly.isChecked = appInfo.isUseLimitArea
        // The area-only option is hidden by default and is shown further down only when the
        // "camera" extra is true.
        layoutCentralAreaOnly.visibility = View.GONE
        chkCentralAreaOnly.setOnCheckedChangeListener (CheckChangeDispatcher(this, 1))

        recyclerView = findViewById(R.id.recycleView)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        adapter = ItemListAdapter(this, items)
        recyclerView!!.adapter = adapter

        swipeController = SwipeController(ItemClickHandler(this, 4))
        // Passes 120f to the controller as its swipe threshold.
        swipeController!!.swipeThreshold = 120f

        swipeController!!.addAction(
            SwipeAction(
                1,
                resources.getColor(R.color.openSourceColor, null),
                getString(R.string.copy)
            )
        )
        swipeController!!.addAction(
            SwipeAction(
                0,
                Color.RED,
                getString(R.string.delete)
            )
        )

        // ItemTouchHelper feeds the RecyclerView's swipe gestures to swipeController.
        ItemTouchHelper(swipeController!!).attachToRecyclerView(recyclerView)
        recyclerView!!.addItemDecoration(SwipeDecorationRunnable(this, 4))

        handler = ActivityMessageHandler(this, Looper.getMainLooper(), 1)

        // items is still empty at this point, so the count first reads 0 followed by the mLimits
        // text.
        updateCount()

        try {
            limitKind = intent.getIntExtra("limitKind", 1)
            if (intent.getBooleanExtra("camera", false)){
                layoutCentralAreaOnly.visibility = View.VISIBLE
            }else{
                layoutCentralAreaOnly.visibility = View.GONE
            }
        }catch (e:Exception){
            // If reading the extras throws, the kind falls back to 1, which is the portrait
            // branch.
            limitKind = 1
        }
        // 2: landscape, 3: real-time, 4: reader camera, 5: reader camera real-time, otherwise portrait
        when(limitKind){
            2 -> {
                width = 1280
                height = 720
                limitId = appInfo.limitIdForLandscape
                txtTitle.text = getString(R.string.mLandscapeLimit)
            }
            // Kind 3 only changes the limit id and title, so it keeps the 720x1280 default size.
            3 -> {
                limitId = appInfo.limitIdForRealTime
                txtTitle.text = getString(R.string.mRealTimeLimit)
            }
            4 -> {
                // Kinds 4 and 5 both use a square 720x720 area.
                width = 720
                height = 720
                limitId = appInfo.limitIdForReaderCamera
                txtTitle.text = getString(R.string.mCameraReaderLimit)
            }
            5 -> {
                width = 720
                height = 720
                limitId = appInfo.limitIdForReaderCameraRealTime
                txtTitle.text = getString(R.string.mCameraReaderRealTimeLimit)
            }
            else -> {
                limitId = appInfo.limitIdForPortrait
                txtTitle.text = getString(R.string.mPortraitLimit)
            }
        }
    }

    override fun onDestroy() {
        // Previews are recycled before the base class teardown runs.
        recycleBitmaps()
        super.onDestroy()
    }
}
