package com.cyrevia.horserace.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevia.horserace.AppStart;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.FragmentConstructorParams;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.activity.SecondaryActivity;
import com.cyrevia.horserace.ui.activity.TabActivity;
import com.cyrevia.horserace.ui.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening an article from the home list: its page in SecondaryActivity's WebViewFragment. */
@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest {

	@Test
	public void aRowAndTheCarouselOpenTheirArticleWhosePageShowsUnderItsTitle() throws Exception {
		NewsServer server = NewsServer.start(Uri.parse(Cyrevia.sHost).getPort());
		try {
			TabActivity tabs = Robolectric.buildActivity(TabActivity.class,
					new Intent(Cyrevia.sContext, TabActivity.class)).setup().get();
			ViewPager groups = (ViewPager) tabs.findViewById(R.id.vp_list);
			ListView list = (ListView) ((ViewPagerAdapterWithPTRList) groups.getAdapter())
					.getInnerViews().get(0).getPTRListView().getRefreshableView();
			ViewGroup hot = (ViewGroup) list.getItemAtPosition(0);
			TextView hotTitle = (TextView) hot.findViewById(R.id.hotTitle);
			assertTrue(waitFor(() -> list.getCount() == 22 && hotTitle.length() > 0));

			// Row 1 is the first post, below the carousel.
			Article first = (Article) list.getItemAtPosition(1);
			list.performItemClick(list.getChildAt(1), 1, 1);
			Intent intent = shadowOf(tabs).getNextStartedActivity();
			assertArticle(first, intent);

			// The carousel turns on its own; the slide in sight then opens the article whose title
			// it shows. Turns made before the carousel's first layout leave its title behind.
			ViewPager slides = (ViewPager) hot.findViewById(R.id.promotion_activity_vp);
			assertTrue(waitFor(() -> shown(slides) != null));
			int before = slides.getCurrentItem();
			assertTrue(waitFor(() -> slides.getCurrentItem() != before && shown(slides) != null));
			String title = hotTitle.getText().toString();
			shown(slides).performClick();
			Intent hotIntent = shadowOf(tabs).getNextStartedActivity();
			Article shownHot = null;
			for (int i = 1; i < list.getCount() - 1; i++) {
				Article article = (Article) list.getItemAtPosition(i);
				shownHot = article.title.equals(title) ? article : shownHot;
			}
			assertArticle(shownHot, hotIntent);

			// Built from its intent, the activity shows the title and loads the page; back closes.
			SecondaryActivity page = Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(first.title, ((TextView) page.findViewById(R.id.common_title_text)).getText().toString());
			WebView web = (WebView) page.findViewById(R.id.webview);
			assertEquals(Cyrevia.webHost + first.id, shadowOf(web).getLastLoadedUrl());
			page.findViewById(R.id.left_back_button_arrow).performClick();
			assertTrue(page.isFinishing());
		} finally {
			server.stop();
		}
	}

	private static void assertArticle(Article article, Intent intent) {
		assertEquals(SecondaryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(WebViewFragment.class.getName(),
				intent.getStringExtra(SecondaryActivity.EXTRA_FRAGMENT_CLASS_NAME));
		assertEquals(Cyrevia.sHost + NewsServer.POST_PATH + article.id, params(intent).webAddress);
		assertEquals(article.title, params(intent).title);
	}

	private static FragmentConstructorParams params(Intent intent) {
		return intent.getParcelableExtra(SecondaryActivity.EXTRA_FRAGMENT_PARAMS);
	}

	/**
	 * The slide that fills the carousel, once no slide is under way. Robolectric draws no frames,
	 * so this takes a frame's step: a turning slide moves on, and at its end the title follows.
	 */
	private static View shown(ViewPager slides) {
		slides.computeScroll();
		for (int i = 0; i < slides.getChildCount(); i++) {
			if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
				return slides.getChildAt(i);
			}
		}
		return null;
	}

	/** Idles the main looper while the server's answers arrive, until done or 10 s pass. */
	private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		return AppStart.await(done, 10000);
	}
}
