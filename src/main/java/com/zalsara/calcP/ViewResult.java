/*
 * The result column of a history row, showing the result type label and the right-aligned result
 * of a DatOperation. It has the same tap-to-transfer and drag-to-move handling as ViewOperation,
 * but passes result to ActMain.setValue. Its stripe paints are swapped relative to
 * ViewOperation's.
 */
package com.zalsara.calcP;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class ViewResult extends View {

	private DatOperation datOperation = null;
	private ActMain activity;
	private int row, yPos;
	private boolean selected;
	private float xLeft;


	public ViewResult(Context context) {
		super(context);
		activity = (ActMain)context;
	}

	protected void setOperation(int row, DatOperation datOperation) {
		this.datOperation = datOperation;
		if (datOperation == null) return;
		this.row = row;
		if (datOperation.resultType.length() == 0) {
			xLeft = ActMain.resultLeftAligned;
		} else {
			float [] widths = new float[1];
			ActMain.paintTextMedium.breakText(this.datOperation.result, true, ActMain.resultWidth, widths);    			
			// For example, resultWidth 200, resultMarginRight 8 and a measured result width of 60
			// give xLeft 132.
			xLeft = ActMain.resultWidth - ActMain.resultMarginRight - widths[0];
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(ActMain.resultWidth, ActMain.resultHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (datOperation != null) {
			if (selected) {
				// The background stops operationMarginLeft short of the view's right edge.
				canvas.drawRect(0, 0, ActMain.resultWidth - ActMain.operationMarginLeft, ActMain.resultHeight, ActMain.paintRowSelected);
			} else {
				// Odd rows paint with paintRow2 and even rows with paintRow1.
				if (row % 2 == 1) {
					canvas.drawRect(0, 0, ActMain.resultWidth - ActMain.operationMarginLeft, ActMain.resultHeight, ActMain.paintRow2);
				} else {
					canvas.drawRect(0, 0, ActMain.resultWidth - ActMain.operationMarginLeft, ActMain.resultHeight, ActMain.paintRow1);
				}
			}

			// Display result type and value
			if (datOperation.resultType.length() > 0) {
				canvas.drawText(datOperation.resultType, ActMain.resultMarginLeft, ActMain.resultBaseline, ActMain.paintTextMedium);
				canvas.drawText(datOperation.result, xLeft, ActMain.resultBaseline, ActMain.paintTextMedium);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (datOperation == null) return true;

		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			selected = true;
			yPos = (int)event.getY();
		} else {
			// A move of a full resultHeight from yPos cancels the pending tap. Each whole row
			// dragged sends one DPAD key, with down drags giving DPAD_UP and up drags DPAD_DOWN.
			// yPos advances one row per key, so any partial distance carries over.
			boolean down = (int)event.getY() - yPos >= ActMain.resultHeight;
			boolean up = yPos - (int)event.getY() >= ActMain.resultHeight;
			if (selected && (down || up)) {
				selected = false;
			}
			// Move selection up or down
			if (action == MotionEvent.ACTION_MOVE) {
				if (down) {
					while ((int)event.getY() - yPos >= ActMain.resultHeight) {
						activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
						yPos += ActMain.resultHeight;
					}
				} else if (up) {
					while (yPos - (int)event.getY() >= ActMain.resultHeight) {
						activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
						yPos -= ActMain.resultHeight;
					}
				}

				// Transfer current selection to calculator display
			} else if (action == MotionEvent.ACTION_UP) {
				if (selected) {
					selected = false;
					// Only a tap that never moved a full row transfers the result.
					activity.setValue(datOperation.result);
				}
			}
		}
		invalidate();
		return true;
	}

}
