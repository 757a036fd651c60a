package com.zalsara.calcP;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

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
		List<View> buttons= views(ViewButton.class);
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void collect(View view, Class<?> type, List<View> found)
	{
		if (type.isInstance(view))
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i= 0; i < ((ViewGroup) view).getChildCount(); ++i)
				collect(((ViewGroup) view).getChildAt(i), type, found);
	}

	/** The views of this type on the calculator's screen, in their order. */
	protected List<View> views(Class<?> type)
	{
		List<View> found= new ArrayList<View>();
		collect(main.getWindow().getDecorView(), type, found);
		return found;
	}

	protected String display()
	{
		return ((ViewInput) views(ViewInput.class).get(0)).getText();
	}

	/** Starts the activity that from started last, as Android does. */
	protected static <T extends Activity> T next(Activity from, Class<T> type)
	{
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Hands the result that to finished with back to from, which started it. */
	protected static void back(Activity from, Activity to)
	{
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	/** Chooses the options menu item with this title. */
	protected static void menu(Activity activity, int title)
	{
		RoboMenu menu= new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i= 0; i < menu.size(); ++i)
			if (menu.getItem(i).getTitle().equals(activity.getString(title)))
				activity.onOptionsItemSelected(menu.getItem(i));
	}

	/** Long-presses a row of the list and chooses the context menu item with this title. */
	protected static void contextMenu(ListActivity activity, int position, int title)
	{
		shadowOf(Looper.getMainLooper()).idle();
		ListView list= activity.getListView();
		list.showContextMenuForChild(list.getChildAt(position));
		AlertDialog dialog= (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items= dialog.getListView().getAdapter();
		for (int i= 0; i < items.getCount(); ++i)
			if (items.getItem(i).toString().equals(activity.getString(title)))
				shadowOf(dialog).clickOnItem(i);
	}

	protected static String row(int index)
	{
		DatOperation d= ActMain.listOperations.get(index);
		return d.operation + " " + d.value + " " + d.resultType + " " + d.result;
	}
}
