/*
 * A keypad button view drawn from the platform's default button drawable, tinted by key index and
 * ActMain.buttonBackColor, and sized and labelled from ActMain's static fields. A tap sends its
 * key to the owning ActMain through setKey when the finger lifts. A press that another event finds
 * held for CLICK_FEEDBACK_DURATION or longer is cancelled and sends nothing.
 */
package com.zalsara.calcP;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class ViewButton extends View {

	/** Number of milliseconds to show click feedback */
	static final int CLICK_FEEDBACK_DURATION = 1000;
	
	/**
	 * Index into ActMain.keyText; the ranges above 11 and from 24 up also choose the tint and the
	 * label paint.
	 */
	private int key;

	private Drawable drawable;
	private static final int [] PRESSED_STATE_SET = {android.R.attr.state_window_focused, android.R.attr.state_enabled, android.R.attr.state_pressed};
	private static final int [] NORMAL_STATE_SET = {android.R.attr.state_enabled};

	/** A helper to manage the click feedback */
	private long timePressed = 0;

	private ActMain activity;

	public ViewButton(Context context, int key) {
		super(context);
		// The context must be an ActMain, otherwise this cast throws ClassCastException.
		activity = (ActMain)context;
		this.key = key;
		drawable = getResources().getDrawable(android.R.drawable.btn_default);
		drawable.setState(NORMAL_STATE_SET);
		// A buttonBackColor of 3 or more leaves the drawable untinted; below that it indexes the
		// colour arrays. In landscape, keys 24 and up take the red set; other keys above 11 take
		// the blue set, and the rest take grey.
		if (ActMain.buttonBackColor < 3) {
			if (ActMain.landscape && key >= 24) { 
				drawable.setColorFilter(ActMain.buttonBackColorRed[ActMain.buttonBackColor], PorterDuff.Mode.MULTIPLY);
			} else if (key > 11) { 
				drawable.setColorFilter(ActMain.buttonBackColorBlue[ActMain.buttonBackColor], PorterDuff.Mode.MULTIPLY);
			} else {
				drawable.setColorFilter(ActMain.buttonBackColorGrey[ActMain.buttonBackColor], PorterDuff.Mode.MULTIPLY);
			}
		}		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(ActMain.buttonWidth, ActMain.buttonHeight);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		drawable.setBounds(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawable.draw(canvas);
		if (key >= 24) {
			canvas.drawText(ActMain.keyText[key], ActMain.buttonCenter, ActMain.buttonBaseline, ActMain.paintKeyText3);
		} else if (key > 11) {
			canvas.drawText(ActMain.keyText[key], ActMain.buttonCenter, ActMain.buttonBaseline, ActMain.paintKeyText2);
		} else {
			canvas.drawText(ActMain.keyText[key], ActMain.buttonCenter, ActMain.buttonBaseline, ActMain.paintKeyText1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
				drawable.setState(PRESSED_STATE_SET);
				timePressed = System.currentTimeMillis();
		} else if (action == MotionEvent.ACTION_UP) {
			drawable.setState(NORMAL_STATE_SET);
			// timePressed is zero here if the hold was cancelled below, so that release sends no
			// key.
			if (timePressed > 0) {
				activity.setKey(key, false);
				timePressed = 0;
			}
		} else if (timePressed > 0) {
			// The hold time is only checked when some other event, such as a move, arrives. For
			// example, a press at 5000 ms followed by a move at 6000 ms reaches 1000 and cancels
			// the key.
			if (System.currentTimeMillis() - timePressed >= CLICK_FEEDBACK_DURATION) {
				drawable.setState(NORMAL_STATE_SET);
				timePressed = 0;
			}
		}
		invalidate();
		return true;
	}
}
