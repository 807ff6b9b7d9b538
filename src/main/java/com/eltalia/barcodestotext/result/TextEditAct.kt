/*
 * Shows a text-editing screen prefilled from the launching intent's "text" and "row_index" extras.
 * The back and ok buttons share TextEditClickListener and are told apart by the codes 0 and 1.
 */
package com.eltalia.barcodestotext.result

import app.result.TextEditClickListener

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.eltalia.barcodestotext.R
import com.eltalia.barcodestotext.common.BaseActivity

public class TextEditAct: BaseActivity() 
{
 	/**
 	 * Stays -1 when the intent has no "row_index" extra.
 	 */
 	@JvmField var rowIndex: Int = -1
 	@JvmField var originalText: String = ""

  	lateinit var backButton: Button
  	lateinit var okButton: Button

  	lateinit var editText: EditText

  	override fun onCreate(savedInstanceState: Bundle?) 
  	{
		super.onCreate(savedInstanceState)
		this.setContentView(R.layout.text_edit)
		this.backButton = this.findViewById(R.id.back)
		this.okButton = this.findViewById(R.id.ok)
		this.editText = this.findViewById(R.id.edit_text)

		this.backButton.setOnClickListener(TextEditClickListener(this, 0))
		this.okButton.setOnClickListener(TextEditClickListener(this, 1))

 		this.editText.setText("")
 		try
 		{
 			val intent: Intent? = this.getIntent()
 			if (intent != null)
 			{
	 			this.rowIndex = intent.getIntExtra("row_index", -1)
 				var text: String? = intent.getStringExtra("text")
 				if (text == null)
 				{
	 				text = ""
 				}

 		  		// The unedited text is kept beside the editable copy; a null extra becomes "".
 		  		this.originalText = text
 				this.editText.setText(text)
 			}
 		}
 		catch (ignored: Exception)
 		{
 		}
  	}

  	override fun handleBackKey()
  	{
	  	this.backButton.callOnClick()
  	}

  	override fun onTriggerPressed()
  	{
	  	this.backButton.callOnClick()
  	}

  	/**
  	 * A reload only moves focus back to the edit field.
  	 */
  	override fun onReload(reload: Boolean)
  	{
 		if (reload)
	    {
	      this.editText.requestFocus()
	    }
  	}
}
