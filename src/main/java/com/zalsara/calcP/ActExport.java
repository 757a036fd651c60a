/*
 * Lets the user pick a storage place and a file name, then exports the calculator tape to that
 * file or imports a file into the tape. The "action" extra, read once when the screen is made,
 * picks which, and it sets both the title and the label of the one button. A negative count from
 * Files shows an error toast and keeps the screen open so the name can be changed. Any other count
 * is toasted and the screen finishes with RESULT_OK.
 */
package com.zalsara.calcP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Exports ActMain.listOperations to a text file, or imports one into it, as the "action" extra
 * says ("export" or "import"). On success it finishes with RESULT_OK and its launching intent.
 */
public class ActExport extends Activity implements View.OnClickListener
{
	/**
	 * [0] is the app's private storage; the others are folders under "/".
	 */
	static public String[] exportDirs= { "private", "sdcard" };

	private Intent intent;
	private boolean export;
	private Spinner spinnerStorage;
	private EditText textFileName;
	private Button cmdExport;
	private Button cmdCancel;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		intent= getIntent();
		// Any action other than exactly "export", a missing extra included, means import.
		export= "export".equals(intent.getStringExtra("action"));
		setTitle(export ? R.string.exportCalc : R.string.importCalc);
		setContentView(R.layout.export);

		// The spinner shows the exportDirs strings as they are, so its selected item is the
		// exportDirs entry that Files receives.
		ArrayAdapter<String> adapter= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, exportDirs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerStorage= (Spinner) findViewById(R.id.spinnerStorage);
		spinnerStorage.setAdapter(adapter);
		textFileName= (EditText) findViewById(R.id.textFileName);

		cmdExport= (Button) findViewById(R.id.buttonExport);
		cmdExport.setText(export ? R.string.exportCalc : R.string.importCalc);
		cmdExport.setOnClickListener(this);
		cmdCancel= (Button) findViewById(R.id.buttonCancel);
		cmdCancel.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		if (v == cmdExport)
		{
			String type= (String) spinnerStorage.getSelectedItem();
			// Trimmed so that spaces typed around the name do not become part of the file name.
			String name= textFileName.getText().toString().trim();
			int count= export ? Files.exportCalc(this, type, name) : Files.importCalc(this, type, name);
			if (count < 0)
			{
				Toast.makeText(this, export ? R.string.msgFileWrite : R.string.msgFileRead, Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(this, getString(export ? R.string.itemsExported : R.string.itemsImported, count), Toast.LENGTH_LONG).show();
			// The launching intent is handed back as the result data, so the caller gets the same
			// extras it sent.
			setResult(RESULT_OK, intent);
			finish();
		}
		else if (v == cmdCancel)
			finish();
	}
}
