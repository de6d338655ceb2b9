/*
 * Follows the start-up screens: SplashActivity launched as the launcher would start it, then
 * GuideViewActivity on a first run, then TabActivity. Time is passed with TabScreens.idle, given
 * in ms. The first test shows that the splash hands over after more than 2900 ms and by 3100 ms.
 * The "navigation_has_shown" preference decides whether the guide comes first, and guideShown sets
 * it. The last test fakes a disconnected network to bring up the splash's settings dialog.
 */
package com.cyrevia.horserace.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.cyrevia.horserace.ui.activity.TabScreens.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, then the guide on a first run, then the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private static ActivityController<SplashActivity> controller() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(Cyrevia.sContext, SplashActivity.class.getName());
		// Runs the activity through create, start and resume, as a launch from the launcher would.
		return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
	}

	private static SplashActivity launch() {
		return controller().get();
	}

	private static String next(Activity activity) {
		// Robolectric removes the intent it returns here, so a later call sees only activities
		// started after this one.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void guideShown() {
		// Marks the guide as seen, so the splash goes straight to the tabs.
		Cyrevia.sPreferences.edit().putBoolean("navigation_has_shown", true).commit();
	}

	@Test
	public void firstRunGoesAfterTheDelayThroughTheGuideToTheTabs() {
		SplashActivity splash = launch();
		// At 2900 ms nothing has started yet. After 200 ms more, 3100 ms in all, the guide has
		// started.
		idle(2900);
		assertNull(next(splash));
		idle(200);
		Intent guideIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideViewActivity.class.getName(), guideIntent.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The guide's entry button is on its last page.
		GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, guideIntent).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.pager);
		// Three pages; the entry button is on the last one, at index 2.
		assertEquals(3, pages.getAdapter().getCount());
		pages.setCurrentItem(2);
		idle(500);
		guide.findViewById(R.id.NavigationPageButton).performClick();
		// The click stores the flag that skips the guide next time, then opens the tabs.
		assertTrue(Cyrevia.sPreferences.getBoolean("navigation_has_shown", false));
		assertEquals(TabActivity.class.getName(), next(guide));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void onceTheGuideWasShownTheSplashGoesToTheTabs() {
		guideShown();
		SplashActivity splash = launch();
		idle(3100);
		assertEquals(TabActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theSplashLeftDuringTheDelayOpensTheTabsOnceOnReturnAndBackClosesItForGood() {
		guideShown();
		ActivityController<SplashActivity> controller = controller();
		SplashActivity splash = controller.get();
		idle(1000);
		// The splash is left and returned to after 1000 ms of the delay.
		controller.pause().stop().restart().resume();
		idle(2100);
		// Nothing has started by 3100 ms from launch. The tabs start 1000 ms later, so on return
		// the delay counts again from the resume instead of finishing at 3000 ms from launch.
		assertNull(next(splash));
		idle(1000);
		assertEquals(TabActivity.class.getName(), next(splash));
		idle(3100);
		// Another 3100 ms brings no second start: the tabs open once.
		assertNull(next(splash));

		controller = controller();
		splash = controller.get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		// A back press during the delay finishes the splash. Even after the full delay passes once
		// it is destroyed, nothing starts.
		controller.pause().stop().destroy();
		idle(3100);
		assertNull(next(splash));
	}

	@Test
	public void withoutNetworkTheSettingsDialogWaitsAndItsButtonsGoOn() {
		guideShown();
		ConnectivityManager cm = (ConnectivityManager) Cyrevia.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An active network that is not connected, so the app finds no usable network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		SplashActivity splash = launch();
		// At 4000 ms, past the usual delay, the dialog is still waiting and nothing has started.
		idle(4000);
		assertTrue(splash.dialog.isShowing());
		assertNull(next(splash));
		splash.dialog.findViewById(R.id.cancelbutton_common).performClick();
		assertFalse(splash.dialog.isShowing());
		assertEquals(TabActivity.class.getName(), next(splash));

		// Its other button opens the system's network settings instead.
		SplashActivity again = launch();
		again.dialog.findViewById(R.id.surebutton_common).performClick();
		assertFalse(again.dialog.isShowing());
		// This button opens the wireless settings, and the splash stays open rather than
		// finishing.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
		assertFalse(again.isFinishing());
	}
}
