/*
 * Shows the calculation tape in ActMain.listOperations as a list and lets the user act on its
 * entries. Tapping an operation row, or choosing edit, insert or delete from its context menu,
 * returns RESULT_OK to the launching activity with a "position" extra. Text rows are edited in
 * ActText through startActivityForResult, and onActivityResult writes the returned text into the
 * datOperation field. The datOperation and position fields carry the chosen entry from the menu or
 * click handler to that later callback. refresh rebuilds the adapter after each list change.
 */
package com.zalsara.calcP;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ActOperations extends ListActivity implements View.OnCreateContextMenuListener 
{
	private static final String LOG = "ActOperations"; 

	private static final int MENU_HELP= 1;
	private static final int MENU_EXPORT= 2;
	private static final int MENU_IMPORT= 3;
	private static final int MENU_SEND= 4;
	private static final int MENU_CLEAR= 5;

	private static final int MENU_ITEM_EDIT= 1;
	private static final int MENU_ITEM_DELETE= 2;
	private static final int MENU_ITEM_INSERT= 3;
	private static final int MENU_ITEM_INSERT_TEXT= 4;
	private static final int MENU_ITEM_DELETE_TEXT= 5;
	private static final int MENU_ITEM_EDIT_TEXT= 6;
	
	/**
	 * Launching intent; result extras are put on it and returned through setResult. The export and
	 * import options replace it with their own intent.
	 */
	private Intent intent;
	private Resources res;
	private ItemListAdapter mAdapter;
	private ListView mList;
	private LayoutInflater mInflater;

	/**
	 * Entry last chosen by the context menu or a tap. position holds its index only when it came
	 * from the context menu.
	 */
	private DatOperation datOperation;
	private int position;

	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    intent = getIntent();
	    
		res= getResources();
	    setTitle(res.getString(R.string.operations));
	    setContentView(R.layout.list_operations);

		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mList= (ListView) findViewById(android.R.id.list);
		mList.setFocusable(true);
		mList.setOnCreateContextMenuListener(this);
		
		refresh();
	}

	/**
	 * A new adapter over ActMain.listOperations makes rows added or removed since the last call
	 * appear.
	 */
	public void refresh()
	{
		mAdapter = new ItemListAdapter(this);
		mList.setAdapter(mAdapter);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		AdapterView.AdapterContextMenuInfo info;
		try 
		{
			// Menu info of any other type is logged, and the menu gets no items.
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) 
		{
			Log.e(LOG, "bad menuInfo", e);
			return;
		}
		position= info.position;
		datOperation= mAdapter.getItem(info.position);
		if (datOperation == null) 
			return;

		menu.setHeaderTitle(datOperation.operation + " " + datOperation.value);
		
		// Text rows are edited and deleted inside this activity, while edit and delete on
		// operation rows are passed back to the caller.
		if (datOperation.type == DatOperation.TYPE_TEXT)
		{
			menu.add(0, MENU_ITEM_INSERT, 0, R.string.menu_insert);
			menu.add(0, MENU_ITEM_INSERT_TEXT, 0,  R.string.menu_insert_text);
			menu.add(0, MENU_ITEM_EDIT_TEXT, 0,  R.string.menu_edit_text);
			menu.add(0, MENU_ITEM_DELETE_TEXT, 0,  R.string.menu_delete_text);
		}
		else
		{
			menu.add(0, MENU_ITEM_EDIT, 0, R.string.menu_edit);
			menu.add(0, MENU_ITEM_DELETE, 0,  R.string.menu_delete);
			menu.add(0, MENU_ITEM_INSERT, 0,  R.string.menu_insert);
			menu.add(0, MENU_ITEM_INSERT_TEXT, 0,  R.string.menu_insert_text);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		// Edit, insert and delete write the action name into resultType of the element in
		// ActMain.listOperations and clear its result. They then return its position and close.
		case MENU_ITEM_EDIT: 
			datOperation.resultType= "edit";	
			datOperation.result= "";
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case MENU_ITEM_INSERT: 
			datOperation.resultType= "insert";	
			datOperation.result= "";
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case MENU_ITEM_INSERT_TEXT: 
		{
			// A new, empty text item whose result is null is not in the list yet. onActivityResult
			// inserts it at position, ahead of the long-pressed row, once ActText returns OK.
			datOperation= new DatOperation("");
			datOperation.result= null;
		    Intent intent = new Intent();
		    intent.setClassName(getBaseContext(), "com.zalsara.calcP.ActText");
		    
		    intent.putExtra("text", datOperation.value);
			startActivityForResult(intent, 0);
			break;
		}
		case MENU_ITEM_EDIT_TEXT: 
		{
		    // Editing reuses the chosen item, whose result is not null, so onActivityResult only
		    // replaces its text in place.
		    Intent intent = new Intent();
		    intent.setClassName(getBaseContext(), "com.zalsara.calcP.ActText");
		    
		    intent.putExtra("text", datOperation.value);
			startActivityForResult(intent, 0);
			break;
		}
		case MENU_ITEM_DELETE_TEXT: 
			// Text deletion changes the shared list directly and stays in this activity.
			ActMain.listOperations.remove(position);
			refresh();
			break;
		case MENU_ITEM_DELETE: 
			datOperation.resultType= "delete";
			datOperation.result= "";
			intent.putExtra("position", position);
    		setResult(RESULT_OK, intent);
			finish();
			return true;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);

		menu.add(0, MENU_HELP, 0, R.string.help).setShortcut('1', 'h').setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, MENU_CLEAR, 0, R.string.clear).setShortcut('2', 'c').setIcon(android.R.drawable.ic_menu_delete);
		menu.add(0, MENU_IMPORT, 0, R.string.importCalc).setShortcut('3', 'r').setIcon(android.R.drawable.ic_menu_upload);
		menu.add(0, MENU_EXPORT, 0, R.string.exportCalc).setShortcut('4', 'w').setIcon(android.R.drawable.ic_menu_save);
		menu.add(0, MENU_SEND, 0, R.string.sendCalc).setShortcut('5','e').setIcon(android.R.drawable.ic_menu_send);

		return true;
	}

	  @Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
	    {
	    case MENU_SEND:
			ActMain.main.sendEmail();
	        break;
	    case MENU_HELP:
			ActMain.showHelp(ActOperations.this, "ActOperations");
	        break;
	    case MENU_EXPORT:
		    // Export and import both open ActExport and are told apart by the "action" extra. Only
		    // import waits for a result.
		    intent = new Intent();
		    intent.putExtra("action", "export");
		    intent.setClassName(getBaseContext(), "com.zalsara.calcP.ActExport");
		    startActivity(intent);
	        break;
	    case MENU_IMPORT:
		    intent = new Intent();
		    intent.putExtra("action", "import");
		    intent.setClassName(getBaseContext(), "com.zalsara.calcP.ActExport");
		    
			startActivityForResult(intent, 0);
	        break;
	    case MENU_CLEAR:
    		setResult(RESULT_OK, intent);
	        finish();
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	}

	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		// The position parameter shadows the field, so only datOperation is stored. An operation
		// row sends its index back and closes, and a text row opens ActText.
		datOperation = mAdapter.getItem(position);
		
		if (datOperation == null) 
			return;
		
		if (datOperation.type == DatOperation.TYPE_TEXT)
		{
		    Intent intent = new Intent();
		    intent.setClassName(getBaseContext(), "com.zalsara.calcP.ActText");
		    intent.putExtra("text", datOperation.value);
			startActivityForResult(intent, 0);
		}
		else
		{
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
		}
	} 

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any RESULT_OK that carries a "text" extra updates datOperation. Other results only lead
		// to the refresh below.
		if (resultCode == RESULT_OK)
		{
			String text= (String) data.getSerializableExtra("text");
			if (text != null)
			{
				datOperation.value= text;
				// A null result marks an item created by insert text. Setting it to "" before
				// inserting means editing it later won't insert it again.
				if (datOperation.result == null)
				{
					datOperation.result= "";
					ActMain.listOperations.add(position, datOperation);
				}
			}
		}
		refresh();
	}
	
	/**
	 * Adapter over the shared ActMain.listOperations. The resource id is 0 because getView
	 * inflates its own row layouts.
	 */
	private final class ItemListAdapter extends ArrayAdapter<DatOperation> 
	{
		public ItemListAdapter(Context context) 
		{
			super(context, 0, ActMain.listOperations);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			 View view;
			 // Each call inflates a new row instead of reusing convertView, and the entry's type
			 // picks item_text or item_operation.
			 DatOperation datOperation= ActMain.listOperations.elementAt(position);
			 
			 if (datOperation.type == DatOperation.TYPE_TEXT)
			 {
				 view= mInflater.inflate(R.layout.item_text, parent, false);
				 ((TextView) view.findViewById(R.id.text)).setText(datOperation.value);
			 }
			 else
			 {
				 view= mInflater.inflate(R.layout.item_operation, parent, false);
				 ((TextView) view.findViewById(R.id.operation)).setText(datOperation.operation); 
				 ((TextView) view.findViewById(R.id.operand)).setText(datOperation.value); 
				 
				 // The type and result fields are filled only when resultType is non-empty. For
				 // example, "+ 123.45" with resultType "D" and result "1250" fills all four
				 // fields.
				 if (datOperation.resultType.length() > 0)
				 {
					 ((TextView) view.findViewById(R.id.type)).setText(datOperation.resultType); 
					 ((TextView) view.findViewById(R.id.result)).setText(datOperation.result); 
				 }
			 }
			 return (view);
		}
	}
}
