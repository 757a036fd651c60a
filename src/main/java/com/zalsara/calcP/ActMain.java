package com.zalsara.calcP;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Scanner;
import java.util.Vector;

/**
 * The calculator: the tape of ActMain.listOperations, the display and the keys. An operation key
 * appends the typed number as a row; each row applies the chain's pending operation, and its own
 * key becomes the pending one until = or % ends the chain.
 */
public class ActMain extends Activity
{
	private static final int MENU_OPERATIONS= 1;
	private static final int MENU_HELP= 2;

	private static final int REQUEST_OPERATIONS= 1;
	private static final int REQUEST_TEXT= 2;

	/** Rows of the tape shown at once. */
	static final int ROWS= 6;
	/** Places an inexact division is cut to. */
	static final int PLACES= 10;
	/** resultType of a row that does not end its chain. */
	static final String SUBTOTAL= "D";
	static final String OPERATIONS= "+-×÷=%";

	/** Keys by row, as keyText indexes. */
	static final int[][] KEYS_PORTRAIT= {
		{19, 18, 22, 23, 25}, {20, 21, 17, 15, 24}, {7, 8, 9, 14}, {4, 5, 6, 13}, {1, 2, 3, 12}, {0, 11, 10, 16} };
	static final int[][] KEYS_LANDSCAPE= {
		{7, 8, 9, 15, 17, 20, 25}, {4, 5, 6, 14, 18, 21, 24}, {1, 2, 3, 13, 19, 22}, {0, 11, 10, 12, 16, 23} };

	static public ActMain main;
	static public Vector<DatOperation> listOperations= new Vector<DatOperation>();

	static public String[] keyText= { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", String.valueOf(Decimal.point), "00",
		"+", "-", "×", "÷", "=", "%", "#", "TX", "←", "±", "▲", "▼", "CE", "AC" };

	static public boolean landscape;
	static public int buttonBackColor= 0;
	static public int[] buttonBackColorGrey= { 0xFFE0E0E0, 0xFFC8C8C8, 0xFFB0B0B0 };
	static public int[] buttonBackColorBlue= { 0xFFB0C8FF, 0xFF90B0F0, 0xFF7898E0 };
	static public int[] buttonBackColorRed= { 0xFFFFA8A8, 0xFFF08888, 0xFFE07070 };

	static public int buttonWidth, buttonHeight, buttonCenter, buttonBaseline;
	static public int inputWidth, inputHeight, inputBaseline, inputMarginLeft, inputMarginRight;
	static public int operationWidth, operationMarginLeft;
	static public int resultWidth, resultHeight, resultBaseline, resultMarginLeft, resultMarginRight, resultLeftAligned;

	static public Paint paintKeyText1= textPaint(0xFF000000, Paint.Align.CENTER);
	static public Paint paintKeyText2= textPaint(0xFF002080, Paint.Align.CENTER);
	static public Paint paintKeyText3= textPaint(0xFF800000, Paint.Align.CENTER);
	static public Paint paintTextInput= textPaint(0xFF000000, Paint.Align.LEFT);
	static public Paint paintTextMedium= textPaint(0xFF000000, Paint.Align.LEFT);
	static public Paint paintRow1= textPaint(0xFFFFFFF0, Paint.Align.LEFT);
	static public Paint paintRow2= textPaint(0xFFE8F0FF, Paint.Align.LEFT);
	static public Paint paintRowSelected= textPaint(0xFFFFD080, Paint.Align.LEFT);

	private ViewOperation[] viewOperations= new ViewOperation[ROWS];
	private ViewResult[] viewResults= new ViewResult[ROWS];
	private ViewInput viewInput;

	/** The number being typed; empty after an operation, while the display shows its result. */
	private String typed= "";
	/** The chain: its running result and the operation its next row applies. */
	private BigDecimal total= BigDecimal.ZERO;
	private String pending= "+";
	/** First tape row shown. */
	private int first= 0;
	/** Set by ActOperations' edit or insert: the row the next operation key replaces or comes before. */
	private int editPosition= -1;
	private boolean insert;

	private static Paint textPaint(int color, Paint.Align align)
	{
		Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextAlign(align);
		return paint;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		main= this;
		DisplayMetrics metrics= getResources().getDisplayMetrics();
		// ViewButton reads this when it is made, before the first setSizes.
		landscape= metrics.widthPixels > metrics.heightPixels;

		ViewWindow window= new ViewWindow(this);
		LinearLayout tape= new LinearLayout(this);
		tape.setOrientation(LinearLayout.VERTICAL);
		for (int i= 0; i < ROWS; ++i)
		{
			LinearLayout row= new LinearLayout(this);
			row.addView(viewOperations[i]= new ViewOperation(this));
			row.addView(viewResults[i]= new ViewResult(this));
			tape.addView(row);
		}
		tape.addView(viewInput= new ViewInput(this));

		LinearLayout keys= new LinearLayout(this);
		keys.setOrientation(LinearLayout.VERTICAL);
		for (int[] line: landscape ? KEYS_LANDSCAPE : KEYS_PORTRAIT)
		{
			LinearLayout row= new LinearLayout(this);
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			for (int key: line)
				row.addView(new ViewButton(this, key));
			keys.addView(row);
		}
		window.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		window.addView(tape);
		window.addView(keys);
		setContentView(window);

		recalculate();
		showLast();
	}

	/**
	 * Sizes every key, the display and the tape rows so that all of them fit width by height.
	 */
	public void setSizes(int width, int height)
	{
		landscape= width > height;
		int[][] keys= landscape ? KEYS_LANDSCAPE : KEYS_PORTRAIT;
		buttonWidth= (landscape ? width * 6 / 10 : width) / keys[0].length;
		if (landscape)
		{
			buttonHeight= height / keys.length;
			inputWidth= width - buttonWidth * keys[0].length;
			inputHeight= height / 5;
		}
		else
		{
			buttonHeight= height / 10;
			inputWidth= width;
			inputHeight= height / 10;
		}
		resultHeight= ((landscape ? height : height - buttonHeight * keys.length) - inputHeight) / ROWS;
		operationWidth= inputWidth / 2;
		resultWidth= inputWidth - operationWidth;
		operationMarginLeft= 2;

		float keySize= Math.min(buttonHeight, buttonWidth) * 0.45f;
		paintKeyText1.setTextSize(keySize);
		paintKeyText2.setTextSize(keySize);
		paintKeyText3.setTextSize(keySize * 0.8f);
		buttonCenter= buttonWidth / 2;
		buttonBaseline= (int)(buttonHeight + keySize * 0.7f) / 2;

		paintTextInput.setTextSize(inputHeight * 0.6f);
		inputBaseline= inputHeight * 3 / 4;
		inputMarginLeft= inputMarginRight= inputHeight / 8;

		paintTextMedium.setTextSize(resultHeight * 0.6f);
		resultBaseline= resultHeight * 3 / 4;
		resultMarginLeft= resultMarginRight= resultHeight / 4;
		resultLeftAligned= resultMarginLeft + resultHeight;

		// The views place their text when it is set, so they are set again at the new sizes.
		viewInput.setText(viewInput.getText());
		showOperations();
	}

	/**
	 * Key index as keyText lists them.
	 */
	public void setKey(int key, boolean repeat)
	{
		String text= keyText[key];
		if (key <= 11)
			setValue(typed + text);
		else if (key == 20)
			setValue(typed.length() > 0 ? typed.substring(0, typed.length() - 1) : typed);
		else if (key == 21)
			setValue(typed.startsWith("-") ? typed.substring(1) : "-" + typed);
		else if (key == 24)
			setValue("");
		else if (key == 25)
		{
			clear();
			setValue("");
		}
		else if (key == 22)
			onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		else if (key == 23)
			onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		else if (key == 18)
		{
			listOperations.add(new DatOperation(text, typed, "", ""));
			setValue("");
			showLast();
		}
		else if (key == 19)
		{
			Intent intent= new Intent(this, ActText.class);
			intent.putExtra("text", "");
			startActivityForResult(intent, REQUEST_TEXT);
		}
		else
			operation(text);
	}

	/**
	 * Appends the typed number as a row of the given operation, or puts it at editPosition.
	 */
	private void operation(String operation)
	{
		BigDecimal value= Decimal.parse(typed);
		if (typed.length() == 0 || value.compareTo(Decimal.ERROR) == 0)
		{
			Toast.makeText(this, R.string.msgOperation, Toast.LENGTH_SHORT).show();
			return;
		}
		DatOperation datOperation= new DatOperation(operation, Decimal.format(value), "", "");
		boolean done;
		if (editPosition < 0)
		{
			done= calculate(datOperation);
			if (done)
				listOperations.add(datOperation);
		}
		else if (insert)
		{
			listOperations.add(editPosition, datOperation);
			done= recalculate();
			if (!done)
			{
				listOperations.remove(editPosition);
				recalculate();
			}
		}
		else
		{
			DatOperation old= listOperations.elementAt(editPosition);
			listOperations.set(editPosition, datOperation);
			done= recalculate();
			if (!done)
			{
				listOperations.set(editPosition, old);
				recalculate();
			}
		}
		if (!done)
		{
			Toast.makeText(this, R.string.msgOperation, Toast.LENGTH_SHORT).show();
			return;
		}
		editPosition= -1;
		typed= "";
		viewInput.setText(datOperation.result);
		showLast();
	}

	/**
	 * Applies one row to the chain and sets its result and resultType. False, with nothing changed,
	 * for a number that Decimal.parse rejects or a division by zero.
	 */
	private boolean calculate(DatOperation datOperation)
	{
		BigDecimal value= Decimal.parse(datOperation.value);
		if (value.compareTo(Decimal.ERROR) == 0)
			return false;
		boolean end= datOperation.operation.equals("=") || datOperation.operation.equals("%");
		BigDecimal result;
		try
		{
			if (datOperation.operation.equals("%"))
				// + and - take v% of the running result; × and ÷ take v% itself.
				value= pending.equals("+") || pending.equals("-") ? total.multiply(value).divide(Decimal.HUNDRED) : value.divide(Decimal.HUNDRED);
			if (pending.equals("+"))
				result= total.add(value);
			else if (pending.equals("-"))
				result= total.subtract(value);
			else if (pending.equals("×"))
				result= total.multiply(value);
			else
				result= divide(total, value);
		}
		catch (ArithmeticException e)
		{
			return false;
		}
		datOperation.result= Decimal.format(Decimal.fixPoint ? Decimal.round(result) : result);
		datOperation.resultType= end ? "=" : SUBTOTAL;
		total= end ? BigDecimal.ZERO : result;
		pending= end ? "+" : datOperation.operation;
		return true;
	}

	private static BigDecimal divide(BigDecimal dividend, BigDecimal divisor)
	{
		try
		{
			return dividend.divide(divisor);
		}
		catch (ArithmeticException e)
		{
			// Not exact: cut. A zero divisor throws again.
			return dividend.divide(divisor, PLACES, RoundingMode.DOWN);
		}
	}

	/**
	 * Gives every row of the tape its result again, from a new chain. Rows that are not + - × ÷ = %
	 * get no result. False when a row could not be calculated.
	 */
	private boolean recalculate()
	{
		boolean done= true;
		total= BigDecimal.ZERO;
		pending= "+";
		for (DatOperation datOperation: listOperations)
		{
			if (datOperation.operation.length() == 1 && OPERATIONS.contains(datOperation.operation))
				done&= calculate(datOperation);
			else
				datOperation.result= datOperation.resultType= "";
		}
		return done;
	}

	/**
	 * Empties the tape and starts a new chain.
	 */
	private void clear()
	{
		listOperations.clear();
		editPosition= -1;
		recalculate();
		showLast();
	}

	public void setValue(String value)
	{
		typed= value;
		viewInput.setText(value);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			if (first > 0)
				--first;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			if (first + ROWS < listOperations.size())
				++first;
		}
		else
			return super.onKeyDown(keyCode, event);
		showOperations();
		return true;
	}

	/**
	 * Scrolls the tape so that its last rows show.
	 */
	private void showLast()
	{
		first= Math.max(0, listOperations.size() - ROWS);
		showOperations();
	}

	private void showOperations()
	{
		for (int i= 0; i < ROWS; ++i)
		{
			int index= first + i;
			DatOperation datOperation= index < listOperations.size() ? listOperations.elementAt(index) : null;
			viewOperations[i].setOperation(index, datOperation);
			viewResults[i].setOperation(index, datOperation);
			viewOperations[i].invalidate();
			viewResults[i].invalidate();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_OPERATIONS, 0, R.string.operations).setIcon(android.R.drawable.ic_menu_agenda);
		menu.add(0, MENU_HELP, 0, R.string.help).setIcon(android.R.drawable.ic_menu_help);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case MENU_OPERATIONS:
			startActivityForResult(new Intent(this, ActOperations.class), REQUEST_OPERATIONS);
			return true;
		case MENU_HELP:
			showHelp(this, "ActMain");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TEXT)
		{
			if (resultCode == RESULT_OK)
			{
				listOperations.add(new DatOperation(data.getStringExtra("text")));
				showLast();
			}
			return;
		}
		editPosition= -1;
		int position= resultCode == RESULT_OK ? data.getIntExtra("position", -1) : -1;
		// RESULT_OK without a position is ActOperations' clear.
		if (resultCode == RESULT_OK && position < 0)
			listOperations.clear();
		String resultType= position >= 0 ? listOperations.elementAt(position).resultType : "";
		if (resultType.equals("delete"))
			listOperations.remove(position);
		else if (resultType.equals("edit") || resultType.equals("insert"))
		{
			editPosition= position;
			insert= resultType.equals("insert");
			if (!insert)
				setValue(listOperations.elementAt(position).value);
		}
		recalculate();
		if (position >= 0 && editPosition < 0 && !resultType.equals("delete"))
		{
			// A chosen row is scrolled into view.
			first= Math.max(0, Math.min(position, listOperations.size() - ROWS));
			showOperations();
		}
		else
			showLast();
	}

	public void sendEmail()
	{
		Intent intent= new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subjectEmail));
		if (Files.emailTo.length() > 0)
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { Files.emailTo });
		intent.putExtra(Intent.EXTRA_TEXT, Files.emailType == 0 ? Files.getText() : Files.getTextSpannable());
		startActivity(Intent.createChooser(intent, getString(R.string.titleSendEmail)));
	}

	/**
	 * Shows the help text of one screen, the asset helpDir/name.txt.
	 */
	static public void showHelp(Activity activity, String name)
	{
		String text;
		try
		{
			InputStream in= activity.getAssets().open(activity.getString(R.string.helpDir) + "/" + name + ".txt");
			text= new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
		}
		catch (Exception e)
		{
			text= e.toString();
		}
		new AlertDialog.Builder(activity).setTitle(R.string.help).setMessage(text)
			.setPositiveButton(android.R.string.ok, null).show();
	}
}
