/*
 * Runs the calculator through its keys and touches, then checks the display and the tape rows as
 * row() gives them: operation, value, result type and result. It covers chains ending at = and
 * starting again from zero, and % under each pending operation. It also covers inexact division
 * cut or rounded, refused keys, the editing keys, the # row, touches on the display and the tape,
 * scrolling, and the landscape layout. The expected strings use a decimal comma and a point
 * between thousands.
 */
package com.zalsara.calcP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class ActMainTest extends CalcTest
{
	@Test
	public void chainEndsAtEqualsAndTheNextStartsFromZero()
	{
		press("1", "0", "-", "3", "×", "2", "=");
		// 10 - 3 gives 7, then 7 × 2 gives 14; the = row ends the chain.
		assertEquals("14", display());
		press("5", "+");
		assertEquals("- 10 D 10", row(0));
		assertEquals("× 3 D 7", row(1));
		assertEquals("= 2 = 14", row(2));
		// After =, total is zero and + is pending, so 5 + starts the new chain at 5.
		assertEquals("+ 5 D 5", row(3));
	}

	@Test
	public void percentAppliesThePendingOperation()
	{
		press("2", "0", "0", "+", "1", "0", "%", "2", "0", "0", "-", "1", "0", "%");
		press("2", "0", "0", "×", "1", "0", "%", "2", "0", "0", "÷", "1", "0", "%");
		// With + pending, 10% is taken of the running 200, which is 20, and added: 220.
		assertEquals("% 10 = 220", row(1));
		assertEquals("% 10 = 180", row(3));
		// With × pending, 10% is 0.1 itself, so 200 × 0.1 gives 20.0, whose scale keeps the one
		// decimal.
		assertEquals("% 10 = 20,0", row(5));
		// With ÷ pending: 200 ÷ 0.1 gives 2000.
		assertEquals("% 10 = 2.000", row(7));
	}

	@Test
	public void inexactDivisionIsCutAndFixPointRounds()
	{
		press("2", "÷", "3", "=");
		// 2 ÷ 3 is not exact, so divide cuts it to PLACES, ten digits, rounding down.
		assertEquals("= 3 = 0,6666666666", row(1));
		Decimal.fixPoint= true;
		try
		{
			press("2", "÷", "3", "=");
			// With fixPoint the result goes through Decimal.round, which gives two places here.
			assertEquals("= 3 = 0,67", row(3));
		}
		finally
		{
			// Decimal.fixPoint is static, so it is reset to keep it from carrying into later
			// tests.
			Decimal.fixPoint= false;
		}
	}

	@Test
	public void refusedOperationsAddNoRow()
	{
		press("+");
		// The typed "1,2," is rejected by Decimal.parse, so this + is the second refusal.
		press("1", ",", "2", ",", "+");
		// 5 ÷ makes the one row, and 0 = then divides by zero, which calculate refuses without
		// changing the tape.
		press("CE", "5", "÷", "0", "=");
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(main.getString(R.string.msgOperation), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ActMain.listOperations.size());
		assertEquals("÷ 5 D 5", row(0));
	}

	@Test
	public void editingKeysChangeTheTypedNumber()
	{
		press("1", "2", "3", "←", "±", "00", ",", "5");
		// 123 ← gives 12, ± makes it -12, 00 gives -1200, and ,5 ends it.
		assertEquals("-1200,5", display());
		press("+");
		assertEquals("+ -1.200,5 D -1.200,5", row(0));
		press("7", "CE");
		assertEquals("", display());
	}

	@Test
	public void numberRowLeavesTheChainAlone()
	{
		press("1", "+", "4", "2", "#", "2", "=");
		// The # row gets no result, and the chain's 1 + carries past it: 1 + 2 = 3.
		assertEquals("# 42  ", row(1));
		assertEquals("= 2 = 3", row(2));
	}

	@Test
	public void displayTouchClearsTheNumberAndLongPressTheTape() throws Exception
	{
		press("1", "0", "×", "7");
		View input= views(ViewInput.class).get(0);
		// A touch down on the display clears the typed 7 but keeps the tape.
		touch(input, MotionEvent.ACTION_DOWN);
		assertEquals("", display());
		assertEquals(1, ActMain.listOperations.size());
		// Waiting out the feedback time and drawing once before UP makes the touch a long press,
		// which empties the tape.
		Thread.sleep(ViewInput.CLICK_FEEDBACK_DURATION);
		input.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		touch(input, MotionEvent.ACTION_UP);
		assertEquals(0, ActMain.listOperations.size());
		press("4", "=");
		assertEquals("= 4 = 4", row(0));
	}

	@Test
	public void tapeShowsItsLastRowsScrollsAndHandsARowToTheDisplay()
	{
		press("1", "+", "2", "+", "3", "+", "4", "+", "5", "+", "6", "+", "7", "+", "8", "+");
		View operation= views(ViewOperation.class).get(0);
		View result= views(ViewResult.class).get(0);
		touch(operation, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		// Eight rows and ROWS 6 make first 8 - 6 = 2, so the top operation view holds the row with
		// value 3.
		assertEquals("3", display());
		press("▲");
		touch(operation, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		// ▲ lowers first to 1.
		assertEquals("2", display());
		press("▼", "▼");
		// Only one ▼ moves, since first + ROWS may not reach the 8 rows, so first is 2 again; the
		// result view hands over that row's result, 1 + 2 + 3 = 6.
		touch(result, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		assertEquals("6", display());
		// A drag two rows down shows two earlier rows and copies nothing.
		result.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		result.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1 + 2 * ActMain.resultHeight, 0));
		result.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1 + 2 * ActMain.resultHeight, 0));
		assertEquals("6", display());
		touch(result, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		// After the drag, first is 0, and the top row's result is 1.
		assertEquals("1", display());
		press("+");
		// The typed 1 continues the chain 1 + … + 8 = 36, giving 37 in row 8.
		assertEquals("+ 1 D 37", row(8));
	}

	@Test
	@Config(qualifiers= "land")
	public void landscapePutsTheKeysBesideTapeAndDisplay()
	{
		assertTrue(ActMain.landscape);
		View window= main.getWindow().getDecorView();
		// In landscape the display takes only the width the key columns leave, so together they
		// fit the window.
		assertTrue(ActMain.inputWidth + ActMain.KEYS_LANDSCAPE[0].length * ActMain.buttonWidth <= window.getWidth());
		press("1", "+", "2", "=");
		assertEquals("= 2 = 3", row(1));
	}
}
