/*
 * Lets the user edit one text note passed in the "text" extra and returns it. OK trims the edited
 * text, puts it on the launching intent as "text" and returns RESULT_OK. Cancel returns
 * RESULT_FIRST_USER with no data, so ActOperations, which tests for RESULT_OK, leaves the note
 * unchanged.
 */
package com.zalsara.calcP;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ActText extends Activity implements View.OnClickListener
{
	private Resources res;
	private Intent intent;
	private Button cmdOk;
	private Button cmdCancel;
	
	private EditText txtNote;
	private String text;

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		res= getResources();
		intent = getIntent();
		setTitle(res.getString(R.string.editText));	    
		setContentView(R.layout.text);
		
		text= (String) intent.getCharSequenceExtra("text");
		txtNote=(EditText) findViewById(R.id.textNote);
		txtNote.setText(text);
		
		
		cmdOk = (Button) findViewById(R.id.buttonOk);
		cmdOk.setOnClickListener(this);
		cmdCancel = (Button) findViewById(R.id.buttonCancel);
		cmdCancel.setOnClickListener(this);
	}


	public void onStart()
	{
		super.onStart();
		
	}

	  
	public void onClick(View v) 
	{
		if (v == cmdOk)
		{
			text= txtNote.getText().toString().trim();
			intent.putExtra("text", text);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if (v == cmdCancel)
		{
			setResult(RESULT_FIRST_USER);
			finish();
		}
	}
}
