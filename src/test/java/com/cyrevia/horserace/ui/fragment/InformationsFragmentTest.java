package com.cyrevia.horserace.ui.fragment;

import android.database.DataSetObserver;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.activity.TabActivity;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshListView;
import com.cyrevia.horserace.util.common.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

import static com.cyrevia.horserace.ui.activity.TabScreens.*;
import static org.junit.Assert.*;

/** The tab lists as they fill from the news server stand-in (posts.json: news 25, video 3, ...). */
@RunWith(RobolectricTestRunner.class)
public class InformationsFragmentTest {
	private NewsServer mServer;

	@Before
	public void startServer() throws Exception {
		mServer = NewsServer.start(Uri.parse(Cyrevia.sHost).getPort());
	}

	@After
	public void stopServer() {
		mServer.stop();
	}

	private static boolean filled(ViewPager groups, int... counts) {
		for (int i = 0; i < counts.length; i++) {
			if (list(groups, i).getCount() != counts[i]) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void homeFillsItsGroupsTheHotCarouselAndTheVideoPage() throws Exception {
		TabActivity tabs = controller().setup().get();
		View home = shownPage(tabs);
		final ViewPager groups = groups(home);
		final TextView hotTitle = (TextView) home.findViewById(R.id.hotTitle);
		// The carousel's first post shows with its dot marked, before it turns.
		await(() -> hotTitle.length() > 0);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.dots_container);
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		// A page of 20 news under the carousel row, then guonei 13, guowai 12 and video 3.
		await(() -> filled(groups, 21, 13, 12, 3));
		assertTrue(filled(groups, 21, 13, 12, 3));

		// The carousel: the first five "hot" posts, titled by the one it shows.
		assertEquals(5, dots.getChildCount());
		BaseAdapter news = list(groups, 0);
		List<String> hot = new ArrayList<String>();
		for (int i = 1; i < news.getCount(); i++) {
			Article post = (Article) news.getItem(i);
			if (post.tags.contains("hot")) {
				hot.add(post.title);
			}
		}
		assertTrue(hotTitle.getText() + " not hot", hot.contains(hotTitle.getText().toString()));

		// It turns on its own, and again after a touch that the list takes over and cancels.
		ViewPager slides = (ViewPager) home.findViewById(R.id.promotion_activity_vp);
		int slide = slides.getCurrentItem();
		await(() -> slides.getCurrentItem() == slide + 1);
		long t = SystemClock.uptimeMillis();
		slides.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		slides.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 100, 100, 0));
		await(() -> slides.getCurrentItem() == slide + 2);
		assertEquals(slide + 2, slides.getCurrentItem());

		// The video page lays out video rows.
		List<String> videos = texts(page(groups, 3), R.id.vedio_title);
		assertFalse(videos.isEmpty());
		for (String video : videos) {
			assertTrue(video, video.startsWith("视频"));
		}
	}

	@Test
	public void cachedNewsShowFirstAndAreThenRefreshedFromTheServer() throws Exception {
		StringBuilder posts = new StringBuilder();
		for (int i = 1; i <= 6; i++) {
			posts.append(i > 1 ? "," : "").append("{\"ID\":").append(900 + i).append(",\"Title\":\"cached ")
					.append(i).append("\",\"Date\":\"2020-01-01T00:00:00\",\"Tags\":[\"news\"]}");
		}
		SharedPreferencesUtil.saveNews(Cyrevia.sContext, "{\"Posts\":[" + posts + "],\"Count\":6}", "news");

		// The pages are built at the first layout, once the window shows: watch the news list before.
		ActivityController<TabActivity> controller = controller().create().start().postCreate(null).resume();
		final BaseAdapter news = list(groups(shownPage(controller.get())), 0);
		final List<String> firstRows = new ArrayList<String>();
		news.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				if (news.getCount() > 1) {
					firstRows.add(((Article) news.getItem(1)).title);
				}
			}
		});
		controller.visible();
		await(() -> news.getCount() == 21);
		assertEquals("cached 1", firstRows.get(0));
		assertEquals(21, news.getCount());
		assertFalse(((Article) news.getItem(1)).title.startsWith("cached"));
	}

	@Test
	public void raceInformationAndCultureTabsFillFromTheServer() throws Exception {
		TabActivity tabs = controller().setup().get();
		RadioGroup tabButtons = (RadioGroup) tabs.findViewById(R.id.tabs_rg);
		int[][] counts = { { 3, 3, 2, 2, 2, 2 }, { 2, 2, 2, 2, 2 }, { 2, 2, 2, 2 } };
		ViewPager race = null;
		for (int tab = TabActivity.PAGE_RACE; tab <= TabActivity.PAGE_CULTURE; tab++) {
			tabButtons.getChildAt(tab).performClick();
			idle(100);
			final ViewPager groups = groups(shownPage(tabs));
			final int[] expected = counts[tab - 1];
			await(() -> filled(groups, expected));
			assertTrue("tab " + tab, filled(groups, expected));
			if (tab == TabActivity.PAGE_RACE) {
				race = groups;
			}
		}

		// The race calendar ("rili") lays out its race rows: title and summary.
		View calendar = page(race, 1);
		List<String> summaries = texts(calendar, R.id.info_summary);
		assertEquals(3, summaries.size());
		assertEquals(3, texts(calendar, R.id.info_title).size());
		assertTrue(summaries.get(0).length() > 0);

		// Each tab pages its own groups: race's sixth group refreshes after the smaller tabs were built.
		tabButtons.getChildAt(TabActivity.PAGE_RACE).performClick();
		race.setCurrentItem(5);
		final boolean[] refreshed = { false };
		list(race, 5).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshed[0] = true;
			}
		});
		((PullToRefreshListView) page(race, 5).findViewById(R.id.ptr_list)).setRefreshing();
		await(() -> refreshed[0]);
		assertEquals(2, list(race, 5).getCount());
	}
}
