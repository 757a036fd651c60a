/*
 * A LinearLayout that hands each measure pass's available width and height to
 * ActMain.main.setSizes before measuring its children normally.
 */
package com.zalsara.calcP;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ViewWindow extends LinearLayout {

	public ViewWindow(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ActMain.main.setSizes(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
