/*
 * One row of the history list, showing an operation text and its value on a striped or selected
 * background. It stays blank and swallows touches until setOperation gives it a non-null
 * DatOperation. A tap passes the value to ActMain.setValue, while dragging by whole row heights
 * sends DPAD key presses to ActMain.onKeyDown to move the selection.
 */
package com.zalsara.calcP;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class ViewOperation extends View {

	private DatOperation datOperation = null;
	private ActMain activity;
	private int row, yPos;
	private boolean selected;
	private float xLeft;


	public ViewOperation(Context context) {
		super(context);
		activity = (ActMain)context;
	}

	protected void setOperation(int row, DatOperation datOperation) {
		this.datOperation = datOperation;
		if (datOperation == null) return;
		this.row = row;
		// A text row shows no operation text, so its value starts at the left margin. With an empty
		// resultType the value is placed at resultLeftAligned. Otherwise it is right-aligned
		// within operationWidth.
		if (datOperation.type == DatOperation.TYPE_TEXT) {
			xLeft = ActMain.resultMarginLeft;
		} else {
			if (datOperation.resultType.length() == 0) {
				xLeft = ActMain.resultLeftAligned;
			} else {
				float [] widths = new float[1];
				ActMain.paintTextMedium.breakText(datOperation.value, true, ActMain.operationWidth, widths);    			
				// The value is right-aligned within operationWidth. For example, operationWidth
				// 400, resultMarginRight 8 and a value width of 120 give xLeft 272.
				xLeft = ActMain.operationWidth - ActMain.resultMarginRight - widths[0];
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(ActMain.operationWidth, ActMain.resultHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (datOperation != null) {
			if (selected) {
				canvas.drawRect(ActMain.operationMarginLeft, 0, ActMain.operationWidth, ActMain.resultHeight, ActMain.paintRowSelected);
			} else if (row % 2 == 1) {
				canvas.drawRect(ActMain.operationMarginLeft, 0, ActMain.operationWidth, ActMain.resultHeight, ActMain.paintRow1);
			} else {
				canvas.drawRect(ActMain.operationMarginLeft, 0, ActMain.operationWidth, ActMain.resultHeight, ActMain.paintRow2);
			}

			// Display operation and value
			if (datOperation.type != DatOperation.TYPE_TEXT) {
				canvas.drawText(datOperation.operation, ActMain.resultMarginLeft, ActMain.resultBaseline, ActMain.paintTextMedium);
			}
			canvas.drawText(datOperation.value, xLeft, ActMain.resultBaseline, ActMain.paintTextMedium);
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
			// Distances are measured from yPos, the last anchored y; a move of less than one
			// resultHeight counts as neither up nor down.
			boolean down = (int)event.getY() - yPos >= ActMain.resultHeight;
			boolean up = yPos - (int)event.getY() >= ActMain.resultHeight;
			// Once the finger drifts a full row the tap is cancelled, so the later ACTION_UP
			// transfers nothing.
			if (selected && (down || up)) {
				selected = false;
			}

			// Move selection up or down
			if (action == MotionEvent.ACTION_MOVE) {
				if (down) {
					// Dragging down sends DPAD_UP. Each step consumes one resultHeight and carries
					// the remainder: with resultHeight 40, moving from y 10 to 95 sends two keys
					// and leaves yPos at 90.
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
					activity.setValue(datOperation.value);
				}
			}
		}
		invalidate();
		return true;
	}

}
