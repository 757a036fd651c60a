/*
 * The calculator's input display, which shows a string right-aligned against ActMain's input
 * geometry and also acts as a button. Touching it sends key 24 to ActMain at once. While the press
 * lasts, onDraw re-posts itself every CLICK_FEEDBACK_INTERVAL, and once CLICK_FEEDBACK_DURATION
 * has passed it sends key 25 and shows the selected state. Releasing clears timePressed, which
 * stops the polling.
 */
package com.zalsara.calcP;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class ViewInput extends View {

	/** Number of milliseconds to show click feedback */
	static final int CLICK_FEEDBACK_DURATION = 1000;
	static final int CLICK_FEEDBACK_INTERVAL = 100;

	private String value = "";
	private float xLeft;

	private Drawable drawable;
	private static final int [] PRESSED_STATE_SET = {android.R.attr.state_window_focused, android.R.attr.state_enabled, android.R.attr.state_pressed};
	private static final int [] LONGPRESSED_STATE_SET = {android.R.attr.state_window_focused, android.R.attr.state_enabled, android.R.attr.state_selected};
	private static final int [] NORMAL_STATE_SET = {android.R.attr.state_window_focused, android.R.attr.state_enabled};

	/** A helper to manage the click feedback */
	private long timePressed = 0;

	private ActMain activity;

	public ViewInput(Context context) {
		super(context);
		activity = (ActMain)context;
		drawable = getResources().getDrawable(android.R.drawable.btn_default);
		drawable.setState(NORMAL_STATE_SET);
		drawable.setColorFilter(0xFFEEEEEE, PorterDuff.Mode.SRC_ATOP);
	}

	public void setText(String text) {
		value = text;
		float [] widths = new float[1];
		// breakText writes into widths[0] the width of the part of the text that fits in
		// inputWidth.
		ActMain.paintTextInput.breakText(value, true, ActMain.inputWidth, widths);    			
		// Example: inputWidth 300, margins of 10 and 10 and a text width of 100 give xLeft 180.
		xLeft = ActMain.inputWidth - ActMain.inputMarginLeft - ActMain.inputMarginRight - widths[0];
		invalidate();
	}
	
	public String getText() {
		return value;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(ActMain.inputWidth, ActMain.inputHeight);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		drawable.setBounds(0, 0, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Polling in onDraw rather than on touch events lets the long press fire while the finger
		// stays still. Once it fires, timePressed is zero, so it fires only once per press.
		if (timePressed > 0) {
			if (System.currentTimeMillis() - timePressed >= CLICK_FEEDBACK_DURATION) {
				// Long press sends key 25 to the activity
				drawable.setState(LONGPRESSED_STATE_SET);
				activity.setKey(25, false);
				timePressed = 0;
			}
			else {
				postInvalidateDelayed(CLICK_FEEDBACK_INTERVAL);
			}
		}				
		drawable.draw(canvas);
		canvas.drawText(value, xLeft, ActMain.inputBaseline, ActMain.paintTextInput);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
				// A touch sends key 24 to the activity
				drawable.setState(PRESSED_STATE_SET);
				activity.setKey(24, false);
				timePressed = System.currentTimeMillis();
				postInvalidateDelayed(CLICK_FEEDBACK_INTERVAL);
		} else if (action == MotionEvent.ACTION_UP) {
			drawable.setState(NORMAL_STATE_SET);
			// Zeroing timePressed before the 1000 ms mark means onDraw stops polling and never
			// sends key 25.
			timePressed = 0;
		}
		invalidate();
		return true;
	}

}
