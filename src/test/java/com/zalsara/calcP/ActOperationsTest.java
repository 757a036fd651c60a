/*
 * Opens the operations list from the calculator's menu and checks what each choice does once
 * control is back in the calculator. Edit hands a row's value to the display so the next operation
 * key replaces the row; insert puts the next operation before the row. Delete and clear change the
 * tape and recalculate, and a clicked row is scrolled into view. Notes are written in ActText,
 * from the TX key or the list's menu, and changed or deleted there. Send builds a chooser around a
 * plain-text mail intent, and help shows each screen's own text.
 */
package com.zalsara.calcP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * ActOperations as ActMain's menu starts it, and what comes back to the calculator.
 */
public class ActOperationsTest extends CalcTest
{
	private ActOperations operations()
	{
		menu(main, R.string.operations);
		return next(main, ActOperations.class);
	}

	private void tape()
	{
		// The tape becomes + 10 D 10, + 5 D 15 and = 2 = 17.
		press("1", "0", "+", "5", "+", "2", "=");
	}

	@Test
	public void editReplacesTheRowWithTheNextOperation()
	{
		tape();
		ActOperations operations= operations();
		contextMenu(operations, 1, R.string.menu_edit);
		back(main, operations);
		// Edit only puts the row's value in the display; the row is unchanged until an operation
		// key is pressed.
		assertEquals("5", display());
		assertEquals("+ 5 D 15", row(1));
		press("←", "7", "×");
		assertEquals(3, ActMain.listOperations.size());
		// × with value 7 replaces the row and applies the + pending from row 0: 10 + 7 = 17; ×
		// then becomes pending, so the = row gives 17 × 2 = 34.
		assertEquals("× 7 D 17", row(1));
		assertEquals("= 2 = 34", row(2));
	}

	@Test
	public void insertPutsTheNextOperationBeforeTheRow()
	{
		tape();
		ActOperations operations= operations();
		contextMenu(operations, 1, R.string.menu_insert);
		back(main, operations);
		press("3", "-");
		assertEquals("- 3 D 13", row(1));
		assertEquals("+ 5 D 8", row(2));
		// Put before row 1, - 3 applies the + pending from row 0: 10 + 3 = 13; - then becomes
		// pending, so 13 - 5 = 8, and 8 + 2 = 10.
		assertEquals("= 2 = 10", row(3));
	}

	@Test
	public void deleteRemovesTheRowAndRecalculates()
	{
		tape();
		ActOperations operations= operations();
		contextMenu(operations, 0, R.string.menu_delete);
		back(main, operations);
		assertEquals(2, ActMain.listOperations.size());
		assertEquals("+ 5 D 5", row(0));
		// Without the 10 row the chain starts at 5: 5 + 2 = 7.
		assertEquals("= 2 = 7", row(1));
	}

	@Test
	public void editThatDividesByZeroIsRefused()
	{
		press("1", "0", "÷", "5", "=");
		ActOperations operations= operations();
		contextMenu(operations, 1, R.string.menu_edit);
		back(main, operations);
		// Editing the = row to 0 divides 10 by zero, so operation puts the old row back and
		// recalculates, leaving 10 ÷ 5 = 2.
		press("CE", "0", "=");
		assertEquals(main.getString(R.string.msgOperation), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ActMain.listOperations.size());
		assertEquals("= 5 = 2", row(1));
		// The row can still be edited with another number.
		press("CE", "4", "=");
		assertEquals(2, ActMain.listOperations.size());
		// A refused operation leaves editPosition set, so this = still replaces row 1: 10 ÷ 4 =
		// 2.5.
		assertEquals("= 4 = 2,5", row(1));
	}

	@Test
	public void chosenRowIsScrolledIntoView()
	{
		press("1", "+", "2", "+", "3", "+", "4", "+", "5", "+", "6", "+", "7", "+", "8", "+");
		ActOperations operations= operations();
		ListView list= operations.getListView();
		// Clicking row 1 sends its position back, and the calculator scrolls to first = min(1, 8 -
		// ROWS) = 1, so the top view holds the row with value 2.
		list.performItemClick(list.getChildAt(1), 1, 1);
		back(main, operations);
		touch(views(ViewOperation.class).get(0), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		assertEquals("2", display());
	}

	@Test
	public void clearEmptiesTheTapeAndStartsANewChain()
	{
		press("1", "0", "×");
		ActOperations operations= operations();
		// Clear comes back as RESULT_OK without a position, which empties the tape.
		menu(operations, R.string.clear);
		back(main, operations);
		assertEquals(0, ActMain.listOperations.size());
		press("4", "=");
		// The new chain starts from zero with + pending.
		assertEquals("= 4 = 4", row(0));
	}

	private static void write(ActText text, String note, int button)
	{
		((EditText) text.findViewById(R.id.textNote)).setText(note);
		text.findViewById(button).performClick();
	}

	@Test
	public void textKeyAddsANoteAndCancelNothing()
	{
		press("TX");
		ActText text= next(main, ActText.class);
		// The surrounding spaces and the newline do not reach the stored value, as the assertion
		// below shows.
		write(text, " note \n", R.id.buttonOk);
		back(main, text);
		press("TX");
		text= next(main, ActText.class);
		write(text, "other", R.id.buttonCancel);
		back(main, text);
		// Cancel adds nothing, so only the first note is on the tape.
		assertEquals(1, ActMain.listOperations.size());
		assertEquals(DatOperation.TYPE_TEXT, ActMain.listOperations.get(0).type);
		assertEquals("note", ActMain.listOperations.get(0).value);
	}

	@Test
	public void notesAreInsertedEditedAndDeletedInTheList()
	{
		press("1", "+");
		ActOperations operations= operations();
		contextMenu(operations, 0, R.string.menu_insert_text);
		ActText text= next(operations, ActText.class);
		write(text, "first", R.id.buttonOk);
		back(operations, text);
		assertEquals("first", ActMain.listOperations.get(0).value);

		ListView list= operations.getListView();
		// The main looper is idled so that the list has laid out its rows before getChildAt is
		// called.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		text= next(operations, ActText.class);
		assertEquals("first", ((EditText) text.findViewById(R.id.textNote)).getText().toString());
		write(text, "changed", R.id.buttonOk);
		back(operations, text);
		assertEquals(2, ActMain.listOperations.size());
		assertEquals("changed", ActMain.listOperations.get(0).value);

		contextMenu(operations, 0, R.string.menu_delete_text);
		// Deleting a note keeps the list open, and the calculator row stays with its result 1.
		assertFalse(operations.isFinishing());
		assertEquals(1, ActMain.listOperations.size());
		assertEquals("+ 1 D 1", row(0));
	}

	@Test
	public void sendMailsTheTapeAsPlainOrFormattedText()
	{
		press("1", "2", "×", "3", "=");
		ActOperations operations= operations();
		// emailTo is static, so the finally block resets it.
		Files.emailTo= "tape@example.org";
		try
		{
			menu(operations, R.string.sendCalc);
			Intent chooser= shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals(main.getString(R.string.titleSendEmail), chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent send= chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals(main.getString(R.string.subjectEmail), send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals("tape@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertEquals(Files.getText(), send.getStringExtra(Intent.EXTRA_TEXT));
			// The plain text is Files.getText, in the same column layout as the exported file.
			assertTrue(Files.getText().startsWith("×                 12     D                  12\n"));

			Files.emailTo= "";
			Files.emailType= 1;
			menu(operations, R.string.sendCalc);
			send= shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			// With an empty address no EXTRA_EMAIL is put, and emailType 1 sends Spannable text
			// whose characters still equal getText.
			assertFalse(send.hasExtra(Intent.EXTRA_EMAIL));
			assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT) instanceof Spannable);
			assertEquals(Files.getText(), send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		}
		finally
		{
			Files.emailTo= "";
			// Both settings are static and are reset so that later tests send plain text to no
			// address.
			Files.emailType= 0;
		}
	}

	@Test
	public void helpShowsTheTextOfEachScreen()
	{
		menu(main, R.string.help);
		AlertDialog dialog= (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Each screen shows the help text named after it.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("The calculator prints every operation"));
		menu(operations(), R.string.help);
		dialog= (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("The list shows every row of the tape."));
	}
}
