/*
 * Drives TabActivity under Robolectric against a local NewsServer started on the port written in
 * Cyrevia.sHost. Each test builds the activity through TabScreens.controller(), acts by clicks,
 * new intents or key events, and advances the main looper with idle or await before checking what
 * shows. setUp resets the static TabActivity.sJumpToPage to -1 and installs a SecurityManager that
 * turns System.exit into a SecurityException. tearDown restores the earlier manager and stops the
 * server. shownTab ties the visible fragment's title to the checked bottom button, and the back
 * tests cover the exit toast, the two-press timing and the image-cache cleanup on exit.
 */
package com.cyrevia.horserace.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.fragment.AboutFragment;
import com.cyrevia.horserace.ui.fragment.SettingsFragment;
import com.cyrevia.horserace.ui.view.remoteimage.ImageCache;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.Permission;

import newsserver.NewsServer;

import static com.cyrevia.horserace.ui.activity.TabScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The tab screen: bottom tabs, jumps asked by a new intent, the side menu and the exit. */
@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {
	/**
	 * Text of the toast that the first back press shows, compared with ShadowToast's latest toast.
	 */
	private static final String EXIT_TOAST = "再按一次退出程序...";
	/**
	 * Started fresh in each setUp and stopped in tearDown, so no test sees another test's server.
	 */
	private NewsServer mServer;
	/**
	 * Page titles in tab order: index i is the title of tab page i, which is how shownTab and the
	 * tests map titles to tabs and TabActivity.PAGE_* constants.
	 */
	private String[] mTitles;
	/**
	 * The manager that was in place before setUp, put back in tearDown so the exit-blocking one
	 * does not outlive the test.
	 */
	private SecurityManager mSecurityManager;

	@Before
	public void setUp() throws Exception {
		mServer = NewsServer.start(Uri.parse(Cyrevia.sHost).getPort());
		mTitles = Cyrevia.sContext.getResources().getStringArray(R.array.page_title);
		// sJumpToPage is static and so survives between tests; -1 means no jump is asked for, the
		// value the jump test also expects after a jump is consumed.
		TabActivity.sJumpToPage = -1;
		// The exit calls System.exit(0): keep it from ending the tests' JVM.
		mSecurityManager = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, so only exits are blocked.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				// The message carries the status, which backExits checks is exactly "exit 0".
				throw new SecurityException("exit " + status);
			}
		});
	}

	@After
	public void tearDown() {
		System.setSecurityManager(mSecurityManager);
		mServer.stop();
	}

	/**
	 * Runs 100 ms of fake looper time after the click, so posted work such as a fragment switch is
	 * done before the caller checks.
	 */
	private static void click(TabActivity tabs, int id) {
		tabs.findViewById(id).performClick();
		idle(100);
	}

	/** The shown tab's title, checking that its bottom button is the checked one. */
	private String shownTab(TabActivity tabs) {
		String title = title(shownPage(tabs));
		int checked = ((RadioGroup) tabs.findViewById(R.id.tabs_rg)).getCheckedRadioButtonId();
		int[] buttons = { R.id.tab_news, R.id.tab_race, R.id.tab_information, R.id.tab_culture };
		// indexOf gives the title's tab index, e.g. the race title at 1 selects R.id.tab_race; a
		// title missing from mTitles gives -1 and an ArrayIndexOutOfBoundsException. The title
		// doubles as the failure message.
		assertEquals(title, buttons[java.util.Arrays.asList(mTitles).indexOf(title)], checked);
		return title;
	}

	@Test
	public void eachTabButtonShowsItsFragment() {
		TabActivity tabs = controller().setup().get();
		assertEquals(mTitles[0], shownTab(tabs));
		// Starting from home, each click moves one tab on and the last returns to news, so button
		// i shows title (i + 1) % 4: race 1, information 2, culture 3, then news 0.
		int[] buttons = { R.id.tab_race, R.id.tab_information, R.id.tab_culture, R.id.tab_news };
		for (int i = 0; i < buttons.length; i++) {
			click(tabs, buttons[i]);
			assertEquals(mTitles[(i + 1) % 4], shownTab(tabs));
		}
	}

	@Test
	public void aNewIntentOpensTheAskedTabOnceAndOtherwiseHome() {
		ActivityController<TabActivity> controller = controller().setup();
		TabActivity tabs = controller.get();
		Intent again = new Intent(tabs, TabActivity.class);
		// The jump is read from the static field, not from the intent, so it is set before
		// newIntent delivers a bare intent.
		TabActivity.sJumpToPage = TabActivity.PAGE_INFO;
		controller.newIntent(again);
		idle(100);
		assertEquals(mTitles[TabActivity.PAGE_INFO], shownTab(tabs));
		// The activity resets the field once it has jumped, so a later intent does not repeat the
		// jump.
		assertEquals(-1, TabActivity.sJumpToPage);

		// Out of range above and below: home.
		for (int page : new int[] { 7, -2 }) {
			// Moving off home first makes the fallback visible: if an out-of-range jump were
			// ignored, race would stay shown and the assert would fail.
			click(tabs, R.id.tab_race);
			TabActivity.sJumpToPage = page;
			controller.newIntent(again);
			idle(100);
			assertEquals("jump " + page, mTitles[TabActivity.PAGE_HOME], shownTab(tabs));
			assertEquals(-1, TabActivity.sJumpToPage);
		}
	}

	@Test
	public void theTitleButtonTogglesTheMenuWhoseItemsOpenTheirPages() {
		TabActivity tabs = controller().setup().get();
		MenuDrawer drawer = tabs.mMenuDrawer;
		// In the shown page's title bar this arrow is the menu button.
		View menuButton = shownPage(tabs).findViewById(R.id.left_back_button_arrow);
		menuButton.performClick();
		// 1000 ms of fake time lets the drawer's animation finish before its state is read.
		idle(1000);
		assertEquals(MenuDrawer.STATE_OPEN, drawer.getDrawerState());
		menuButton.performClick();
		idle(1000);
		assertEquals(MenuDrawer.STATE_CLOSED, drawer.getDrawerState());

		// Each item closes the menu; race: the race tab's calendar page, video: home's page 3.
		int[][] pages = { { R.id.menu_race, TabActivity.PAGE_RACE, 1 }, { R.id.menu_vedio, TabActivity.PAGE_HOME, 3 },
				{ R.id.menu_home, TabActivity.PAGE_HOME, 0 } };
		// Each row holds the menu item id, the expected tab index and the expected current item of
		// that tab's group pager.
		for (int[] page : pages) {
			drawer.openMenu();
			idle(1000);
			click(tabs, page[0]);
			idle(1000);
			assertEquals(MenuDrawer.STATE_CLOSED, drawer.getDrawerState());
			assertEquals(mTitles[page[1]], shownTab(tabs));
			assertEquals(page[2], groups(shownPage(tabs)).getCurrentItem());
		}

		// About and settings open in a SecondaryActivity.
		Class<?>[] screens = { AboutFragment.class, SettingsFragment.class };
		int[] items = { R.id.menu_about, R.id.menu_settings };
		for (int i = 0; i < items.length; i++) {
			click(tabs, items[i]);
			// Robolectric records started activities instead of launching them, so the intent is
			// built into a SecondaryActivity here. The fragment is then found by its class name
			// used as the tag.
			Intent intent = shadowOf(tabs).getNextStartedActivity();
			assertEquals(SecondaryActivity.class.getName(), intent.getComponent().getClassName());
			SecondaryActivity secondary = Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
			Fragment shown = secondary.getSupportFragmentManager().findFragmentByTag(screens[i].getName());
			assertTrue(screens[i].isInstance(shown) && shown.isVisible());
		}
	}

	private static void back(TabActivity tabs) {
		// Only ACTION_DOWN is sent; the activity receives it through dispatchKeyEvent.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Presses back, expecting System.exit(0), which the security manager turns into an exception. */
	private static void backExits(TabActivity tabs) {
		try {
			back(tabs);
			// Reached only if the press did not call System.exit.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}
	}

	/**
	 * Creates or reuses a file named test in the named disk-cache dir and sets its length without
	 * writing data, so a large size costs little disk.
	 */
	private static File cacheFile(TabActivity tabs, String dir, long length) throws Exception {
		File file = new File(ImageCache.getDiskCacheDir(tabs, dir), "test");
		file.getParentFile().mkdirs();
		RandomAccessFile sparse = new RandomAccessFile(file, "rw");
		sparse.setLength(length);
		sparse.close();
		return file;
	}

	@Test
	public void backToastsAndOnlyASecondPressWithinTwoSecondsExits() throws Exception {
		TabActivity tabs = controller().setup().get();
		// 100000000 bytes in the thumbs dir, a file the exit must leave in place.
		File kept = cacheFile(tabs, "thumbs", 100000000L);
		back(tabs);
		assertEquals(EXIT_TOAST, ShadowToast.getTextOfLatestToast());
		tabs.mFirstTime -= 2100; // that press was 2.1 s ago
		back(tabs);
		// A press more than two seconds after the first counts as a first press again and toasts a
		// second time instead of exiting.
		assertEquals(2, ShadowToast.shownToastCount());
		// This third press follows at once, within two seconds of the second, so it exits.
		backExits(tabs);
		assertTrue("cache under the limit kept", kept.exists());
		// Removed here because the exit left it in place.
		kept.delete();
	}

	@Test
	public void exitClearsImageCachesOverTheLimit() throws Exception {
		TabActivity tabs = controller().setup().get();
		// The list rows load their pictures through the "http" cache.
		await(() -> ImageCache.getDiskCacheDir(tabs, "http").exists());
		// Created only after the app has made the http dir. At 102400001 bytes, this file is one
		// the exit must delete.
		File big = cacheFile(tabs, "http", 102400001L);
		back(tabs);
		backExits(tabs);
		assertFalse(big.exists());
	}
}
