package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyrevia.horserace.AppStart;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.activity.TabActivity;
import com.cyrevia.horserace.ui.activity.TabScreens;
import com.cyrevia.horserace.ui.adapter.ViewPagerAdapterWithPTRList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's first group, "news" (25 posts): pull-down, load-more and their failures. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListsTest {
	private static final int PORT = Uri.parse(Cyrevia.sHost).getPort();
	private NewsServer mServer;
	private PullToRefreshAdapterViewBase mPtr;
	private ListView mList;

	@Before
	public void setUp() throws Exception {
		mServer = NewsServer.start(PORT);
		// As on a phone in hand: out of touch mode a list keeps a selected row and jumps back to it.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class,
				new Intent(Cyrevia.sContext, TabActivity.class)).setup().get();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.vp_list);
		mPtr = ((ViewPagerAdapterWithPTRList) pager.getAdapter()).getInnerViews().get(0).getPTRListView();
		mList = (ListView) mPtr.getRefreshableView();
		assertTrue(waitFor(() -> rows() == 20, 10000));
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	@Test
	public void loadMoreFailsRetriesOnTapStopsAtTheEndAndAPullDownRefreshes() throws Exception {
		mServer.stop();
		scrollToEnd();
		assertTrue(waitFor(() -> "连接网络失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("点击加载更多", footerText());
		assertEquals(20, rows());

		mServer = NewsServer.start(PORT);
		// After a failure only the retry button loads, not scrolling.
		mList.setSelection(0);
		scrollToEnd();
		idle(500);
		assertEquals(20, rows());
		mList.findViewById(R.id.load_more_layout).performClick();
		assertEquals("正在加载…", footerText());
		assertTrue(waitFor(() -> rows() == 25, 10000));
		assertEquals("点击加载更多", footerText());

		// That was the last page: neither a scroll to the end nor the footer asks for another.
		mServer.stop();
		ShadowToast.reset();
		scrollToEnd();
		mList.findViewById(R.id.load_more_layout).performClick();
		idle(1000);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("点击加载更多", footerText());
		assertEquals(25, rows());
		mServer = NewsServer.start(PORT);

		// A real drag down from the top: the header follows, and release reloads page 1.
		mList.setSelection(0);
		idle(200);
		long t = SystemClock.uptimeMillis();
		mPtr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		mPtr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 80, 0));
		mPtr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		assertEquals("松开刷新", headerText());
		mPtr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		assertEquals("正在刷新...", headerText());
		assertTrue(waitFor(() -> rows() == 20, 10000));
		assertEquals("下拉刷新", headerText());
		// Paging starts over after the refresh.
		scrollToEnd();
		assertTrue(waitFor(() -> rows() == 25, 10000));
	}

	@Test
	public void withoutNetworkAPullDownToastsAndKeepsTheList() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) Cyrevia.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		mPtr.autoRefresh();
		idle(500);
		assertEquals("暂无网络连接，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("下拉刷新", headerText());
		assertEquals(20, rows());
	}

	/** Posts shown: the list's rows less the carousel row and the load-more footer. */
	private int rows() {
		return mList.getAdapter().getCount() - 2;
	}

	/** Scrolls to the end as a user would; a late carousel answer may lay the list out anew. */
	private void scrollToEnd() throws Exception {
		TabScreens.scrollToEnd(mList);
		idle(100);
	}

	private String footerText() {
		return ((TextView) mList.findViewById(R.id.load_more_title)).getText().toString();
	}

	private String headerText() {
		return ((TextView) ((ViewGroup) mPtr.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	private static void idle(long ms) throws InterruptedException {
		waitFor(() -> false, ms);
	}

	/** Idles the main looper while the server's answers arrive, until done or ms pass. */
	private static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
		return AppStart.await(done, ms);
	}
}
