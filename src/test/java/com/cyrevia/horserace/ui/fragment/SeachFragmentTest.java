/*
 * Drives the search screen, a SeachFragment inside SecondaryActivity, against a NewsServer on a
 * free port that setUp also writes into Cyrevia.sHost. open builds the screen as the tabs do and
 * keeps it in screen, which view, search and the list helpers read, so each test calls open first.
 * Network work is awaited through doAndWait, which turns the looper until the request's progress
 * dialog has closed. The tests cover results and opening an article, paging by scrolling, hot
 * terms from MobclickAgent's online TopSearch param, the saved five-term history, the bar layout
 * SeachActivity shares, and blank or resultless searches.
 */
package com.cyrevia.horserace.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.activity.SeachActivity;
import com.cyrevia.horserace.ui.activity.SecondaryActivity;
import com.cyrevia.horserace.ui.activity.TabScreens;
import com.cyrevia.horserace.ui.view.common.MultiLineRadioGroup;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeachFragmentTest {

	/**
	 * Started per test on a fresh port and stopped in tearDown.
	 */
	private NewsServer server;
	/**
	 * The search screen most recently built; each open call replaces it.
	 */
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		// A free port of its own, so that runs side by side do not collide on the configured one.
		int port;
		// Port 0 lets the system choose a free port; the socket is closed before the server binds
		// that port.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			port = free.getLocalPort();
		}
		server = NewsServer.start(port);
		// From here the app's requests go to this test's port.
		Cyrevia.sHost = "http://localhost:" + port;
	}

	@After
	public void tearDown() {
		server.stop();
		// One test sets TopSearch; clearing it gives the other tests the built-in hot terms.
		MobclickAgent.setOnlineConfigParam("TopSearch", null);
	}

	/** Opens the search screen as the tabs' search button does. */
	private void open() {
		// A blank SecondaryActivity serves as the starting point; the intent it records is then
		// built into the search screen.
		Activity from = Robolectric.buildActivity(SecondaryActivity.class).setup().get();
		SeachFragment.startActiveSeachFragment(from);
		screen = start(shadowOf(from).getNextStartedActivity());
	}

	private static Activity start(Intent intent) {
		return Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
	}

	/**
	 * The caller's target type decides the cast, e.g. EditText, so callers need not cast.
	 */
	private <T extends View> T view(int id) {
		return screen.findViewById(id);
	}

	/** Types word and taps the search button, then waits for the answer. */
	private void search(String word) throws Exception {
		((EditText) view(R.id.seachEditText)).setText(word);
		tapAndWait(view(R.id.right_little_button));
	}

	private static void tapAndWait(View v) throws Exception {
		doAndWait(v::performClick);
	}

	/**
	 * Does action, then runs the main looper until the request's progress dialog has closed and
	 * stayed closed for three rounds; 200 rounds at most.
	 */
	private static void doAndWait(Callable<?> action) throws Exception {
		// Kept so that an old, already closed dialog is not taken for this request's dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		action.call();
		// Each round runs 100 ms of fake looper time and sleeps 20 ms of real time so request
		// threads can answer. quiet counts consecutive rounds with a new, closed dialog and drops
		// back to 0 whenever one shows, e.g. when a second request opens its own dialog.
		for (int i = 0, quiet = 0; i < 200 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			Dialog d = ShadowDialog.getLatestDialog();
			quiet = d != before && !d.isShowing() ? quiet + 1 : 0;
		}
	}

	private List<String> resultTitles() {
		ListAdapter a = ((PullToRefreshListView) view(R.id.seachNewsList)).getRefreshableView().getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount() - 1; i++) { // the last row is the load-more footer
			// getView without a convert view inflates each row fresh, so this reads the adapter's
			// data, not what is on screen.
			titles.add(((TextView) a.getView(i, null, null).findViewById(R.id.info_title)).getText().toString());
		}
		return titles;
	}

	/** Titles of the result rows laid out and shown on screen. */
	private List<String> shownTitles() {
		ListView list = ((PullToRefreshListView) view(R.id.seachNewsList)).getRefreshableView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.info_title);
			// Rows not laid out or clipped out of sight are skipped, so this holds only what a
			// user would see.
			if (title != null && title.isShown() && title.getHeight() > 0) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	private View historyRow(int i) {
		ListView list = view(R.id.historyList);
		// Built from the adapter rather than from the list's children, so every row counts whether
		// or not it is laid out.
		return list.getAdapter().getView(i, null, list);
	}

	private List<String> history() {
		ListView list = view(R.id.historyList);
		List<String> texts = new ArrayList<String>();
		// A list with no adapter yet gives an empty history.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) historyRow(i).findViewById(R.id.searchHistoryText)).getText().toString());
		}
		return texts;
	}

	@Test
	public void typedKeywordListsResultsAndOneOpensTheArticle() throws Exception {
		open();
		search("赛马");
		List<String> titles = resultTitles();
		assertEquals(20, titles.size()); // the first page of the 30 posts holding the word
		List<String> shown = shownTitles();
		// The shown titles must be a prefix of the adapter's titles: the screen lists rows in
		// adapter order from the top.
		assertEquals(titles.subList(0, shown.size()), shown);
		assertEquals("全国速度赛马公开赛武汉站落幕", shown.get(0));
		// Results take the place of the history panel.
		assertEquals(View.GONE, view(R.id.search_historyView).getVisibility());

		// Pointing webHost at the local server makes the opened page's address predictable:
		// webHost plus the article id.
		Cyrevia.webHost = Cyrevia.sHost + NewsServer.POST_PATH;
		ListView list = ((PullToRefreshListView) view(R.id.seachNewsList)).getRefreshableView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewFragment.class.getName(), next.getStringExtra(SecondaryActivity.EXTRA_FRAGMENT_CLASS_NAME));
		WebView web = start(next).findViewById(R.id.webview);
		// 58 is the id of the first result row, the one clicked.
		assertEquals(Cyrevia.webHost + 58, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageAndANewSearchPagesFromTheStart() throws Exception {
		open();
		ListView list = ((PullToRefreshListView) view(R.id.seachNewsList)).getRefreshableView();
		// Two rounds: the second search must start paging again from the first page, so the list
		// again ends with 30 distinct titles.
		for (int round = 0; round < 2; round++) {
			search("赛马");
			// The scroll runs inside doAndWait so the looper keeps turning until the next page's
			// dialog has closed.
			doAndWait(() -> {
				TabScreens.scrollToEnd(list);
				// The footer in sight shows the end of the list was reached.
				assertTrue(view(R.id.load_more_layout).isShown());
				return null;
			});
			List<String> titles = resultTitles();
			assertEquals(30, titles.size());
			// A set of the same size shows no title came twice, so the second page did not repeat
			// the first.
			assertEquals(30, new java.util.HashSet<String>(titles).size());
		}
	}

	@Test
	public void onlineHotTermsReplaceTheBuiltInOnesAndATapSearchesIt() throws Exception {
		// The value holds two terms joined by &&, which the screen turns into two buttons
		// replacing the built-in ones.
		MobclickAgent.setOnlineConfigParam("TopSearch", "沙田&&马球");
		open();
		MultiLineRadioGroup group = view(R.id.content);
		assertEquals(2, group.getChildCount());
		assertEquals("沙田", ((TextView) group.getChildAt(0)).getText().toString());

		tapAndWait(group.getChildAt(1));
		assertEquals("马球", ((EditText) view(R.id.seachEditText)).getText().toString());
		assertEquals(3, shownTitles().size());
		// The tapped term leaves no button checked and becomes the only history entry.
		assertTrue(group.getCheckedValues().isEmpty());
		assertEquals(Arrays.asList("马球"), history());
	}

	@Test
	public void historyKeepsFiveDistinctTermsDropsTheOldestAndCanBeTappedDeletedAndCleared() throws Exception {
		// A fresh screen for each search: the history is what the visits share.
		for (String word : new String[] { "马球", "沙田", "伊犁", "海南", "骑师", "马球", "马会" }) {
			open();
			search(word);
		}
		// A repeated term is not added again and keeps its old place: after six searches 马球 is
		// still the oldest, so adding 马会 as the sixth distinct term drops it.
		assertEquals(Arrays.asList("沙田", "伊犁", "海南", "骑师", "马会"), history());

		// A new visit reads the saved history, and tapping a term searches it.
		open();
		assertEquals(Arrays.asList("沙田", "伊犁", "海南", "骑师", "马会"), history());
		assertEquals(View.VISIBLE, view(R.id.clearButton).getVisibility());
		// Row 2 is the third term, 海南, which the tap searches.
		tapAndWait(historyRow(2).findViewById(R.id.searchHistoryText));
		assertEquals("海南", ((EditText) view(R.id.seachEditText)).getText().toString());
		assertEquals(4, shownTitles().size());

		// Deleting row 1 removes that term both from the list and from the saved searchhistory
		// preference.
		historyRow(1).findViewById(R.id.delButton).performClick();
		assertEquals(Arrays.asList("沙田", "海南", "骑师", "马会"), history());
		assertTrue(Cyrevia.sPreferences.getString("searchhistory", "").contains("海南"));
		assertFalse(Cyrevia.sPreferences.getString("searchhistory", "").contains("伊犁"));

		// Clearing empties both the list and what the next open reads.
		view(R.id.clearButton).performClick();
		assertEquals(0, history().size());
		assertEquals(View.GONE, view(R.id.clearButton).getVisibility());
		open();
		assertEquals(0, history().size());

		// A search then shows its term and the clear button once the field is tapped.
		search("马球");
		// Tapping the field brings back the history panel that the results had hidden.
		view(R.id.seachEditText).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView shown = view(R.id.historyList);
		assertEquals("马球", ((TextView) shown.getChildAt(0).findViewById(R.id.searchHistoryText)).getText().toString());
		assertTrue(shown.getChildAt(0).isShown());
		assertTrue(view(R.id.clearButton).isShown());
	}

	@Test
	public void seachActivityLaysOutItsBarAsTheSearchScreenDoes() {
		open();
		Activity alone = Robolectric.buildActivity(SeachActivity.class).setup().get();
		// The bar around the back button, the field and the search button must have the same sizes
		// on both screens.
		assertEquals(((View) view(R.id.left_back_button).getParent()).getHeight(),
				((View) alone.findViewById(R.id.left_back_button).getParent()).getHeight());
		for (int id : new int[] { R.id.seachEditText, R.id.right_little_button }) {
			View expected = view(id);
			View actual = alone.findViewById(id);
			assertEquals(expected.getWidth(), actual.getWidth());
			assertEquals(expected.getHeight(), actual.getHeight());
		}
	}

	@Test
	public void anEmptyFieldDoesNothingAndNoResultOnlyToasts() throws Exception {
		open();
		((EditText) view(R.id.seachEditText)).setText("  ");
		view(R.id.right_little_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, view(R.id.seachNewsList).getVisibility());

		search("香港马会");
		// A search with no results only toasts: the list stays hidden, the history panel stays
		// shown and no term is saved.
		assertEquals("没有更多的数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(R.id.seachNewsList).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.search_historyView).getVisibility());
		assertEquals(0, history().size());
	}
}
