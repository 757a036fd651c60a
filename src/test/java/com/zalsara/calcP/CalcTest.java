package com.zalsara.calcP;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts ActMain as the launcher does and works its keys as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CalcTest
{
	protected ActMain main;

	@Before
	public void start()
	{
		ActMain.listOperations.clear();
		Intent launch= new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zalsara.calcP");
		List<ResolveInfo> found= RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		main= (ActMain) Robolectric.buildActivity(ActMain.class, launch).setup().get();
	}

	/** Touches the keys with these labels, one after another. */
	protected void press(String... labels)
	{
		List<View> buttons= new ArrayList<View>();
		collect(main.getWindow().getDecorView(), ViewButton.class, buttons);
		List<String> order= new ArrayList<String>();
		for (int[] line: ActMain.landscape ? ActMain.KEYS_LANDSCAPE : ActMain.KEYS_PORTRAIT)
			for (int key: line)
				order.add(ActMain.keyText[key]);
		for (String label: labels)
			touch(buttons.get(order.indexOf(label)), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
	}

	protected static void touch(View view, int... actions)
	{
		for (int action: actions)
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	protected static void collect(View view, Class<?> type, List<View> found)
	{
		if (type.isInstance(view))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i= 0; i < ((ViewGroup) view).getChildCount(); ++i)
				collect(((ViewGroup) view).getChildAt(i), type, found);
	}

	protected static String row(int index)
	{
		DatOperation d= ActMain.listOperations.get(index);
		return d.operation + " " + d.value + " " + d.resultType + " " + d.result;
	}
}
