/*
 * Activity that lists two action-mode choices, take photo and preview, in a vertical RecyclerView
 * through ItemListAdapter. The back key and the trigger both simulate a tap on btnBack, so all
 * three take the same listener path. modeIndex is derived in onCreate from appInfo.isRealTimeMode
 * before the list is built.
 */
package com.eltalia.barcodestotext.data.choice

import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera3.ItemListAdapter
import app.choice.ChoiceClickListener
import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.common.BaseActivity

class ActionModeChoiceDialog : BaseActivity() {
    lateinit var btnBack: Button
    lateinit var recyclerView: RecyclerView

    val choices: ArrayList<String> = ArrayList()

    var modeIndex = 0

    /**
     * callOnClick runs the ChoiceClickListener attached in onCreate; before onCreate sets btnBack,
     * the lateinit access throws.
     */
    override fun handleBackKey() {
        btnBack.callOnClick()
    }

    override fun onTriggerPressed() {
        btnBack.callOnClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_mode_choice)

        btnBack = findViewById(R.id.btnBack)
        // btnBack and btnOK get separate ChoiceClickListener instances that differ only in their
        // integer argument.
        btnBack.setOnClickListener(ChoiceClickListener(this, 0))

        val btnOK : Button = findViewById(R.id.btnOK)
        btnOK.setOnClickListener(ChoiceClickListener(this, 1))

        // The add order fixes the positions: take photo is 0 and preview is 1, which matches the
        // modeIndex values below.
        choices.add(getString(R.string.text_take_photo_action_mode))
        choices.add(getString(R.string.text_preview_action_mode))

        modeIndex = if(appInfo.isRealTimeMode) {
            1
        } else {
            0
        }

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        val adapter = ItemListAdapter(this, choices)
        recyclerView.adapter = adapter
    }
}
