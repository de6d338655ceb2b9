package com.cyrevia.horserace.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevia.horserace.AppStart;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.adapter.ViewPagerAdapterWithPTRList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the flow tests (not a test): the tab screen, its shown page, waiting for the server. */
public class TabScreens {

	public static ActivityController<TabActivity> controller() {
		return Robolectric.buildActivity(TabActivity.class, new Intent(Cyrevia.sContext, TabActivity.class));
	}

	/** Runs the main looper up to 10 s (fake time) until done, letting the server's answers arrive. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		AppStart.await(done, 10000);
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The one tab fragment's view that shows, failing if none or more than one does. */
	public static View shownPage(TabActivity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.tab_content);
		View shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				if (shown != null) {
					throw new AssertionError("two tabs show");
				}
				shown = content.getChildAt(i);
			}
		}
		return shown;
	}

	public static String title(View page) {
		return ((TextView) page.findViewById(R.id.common_title_text)).getText().toString();
	}

	public static ViewPager groups(View page) {
		return (ViewPager) page.findViewById(R.id.vp_list);
	}

	/** The list adapter of group page index of a tab's pager. */
	public static BaseAdapter list(ViewPager groups, int index) {
		return ((ViewPagerAdapterWithPTRList) groups.getAdapter()).mCallback.getAdapter(index);
	}

	public static View page(ViewPager groups, int index) {
		return ((ViewPagerAdapterWithPTRList) groups.getAdapter()).getInnerViews().get(index);
	}

	/** Texts of the views with that id under view, as they are laid out. */
	public static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		if (view.getId() == id) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
			}
		}
		return texts;
	}

	/**
	 * As a user would: brings the end of list in sight, then drags it a little and lets go. An
	 * answer that lands meanwhile lays the list out where it was: the end is brought in sight again.
	 */
	public static void scrollToEnd(ListView list) throws InterruptedException {
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.setSelection(list.getCount() - 2); // the last row: the footer can't be selected
			AppStart.await(() -> false, 100);
		}
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 130, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 130, 0));
	}
}
