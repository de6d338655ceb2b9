/*
 * Opens XG_PushManagerActivity the way a notification click would, with an XGPushClickedResult
 * extra whose custom content is a JSON string, and follows the SecondaryActivity it starts. click
 * builds the intent, clicked builds the activity from it, and next checks that the started intent
 * targets SecondaryActivity and builds that activity. One test covers a news id that opens its
 * article page on the server and finishes. The other starts with no click, stays open, and then
 * takes a click on a fragment class name that arrives as a new intent.
 */
package com.cyrevia.horserace.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.fragment.AboutFragment;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XG_PushManagerActivityTest {

	/** The intent a notification click opens XG_PushManagerActivity with, or a plain one. */
	private static Intent click(String customContent) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XG_PushManagerActivity.class);
		// With null no extra is added at all, which gives the plain launch the second test starts
		// from.
		if (customContent != null) {
			// Only the custom content varies; the other fields are fixed values.
			intent.putExtra(XGPushManager.EXTRA_CLICKED_RESULT,
					new XGPushClickedResult(1, "title", "content", customContent, 0));
		}
		return intent;
	}

	private static Activity clicked(String customContent) {
		return Robolectric.buildActivity(XG_PushManagerActivity.class, click(customContent)).setup().get();
	}

	/**
	 * Robolectric records the started intent instead of launching it, so the next screen is built
	 * from it here; if nothing was started this throws.
	 */
	private static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(SecondaryActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
	}

	@Test
	public void aNewsIdOpensItsArticleOnTheServerAndFinishes() {
		// A fresh start: getpostpath has not answered, the setting gives the pages' base.
		Activity push = clicked("{\"newsID\":\"57\",\"title\":\"日本杯赛前分析\"}");
		assertTrue(push.isFinishing());
		Activity article = next(push);
		WebView web = article.findViewById(R.id.webview);
		// The page address is sHost plus the server's post path plus the news id, here 57.
		assertEquals(Cyrevia.sHost + NewsServer.POST_PATH + "57", shadowOf(web).getLastLoadedUrl());
		assertEquals("日本杯赛前分析", ((TextView) article.findViewById(R.id.common_title_text)).getText().toString());
	}

	@Test
	public void withNoClickItStaysAndALaterClickOnAFragmentClassOpensThatFragment() {
		ActivityController<XG_PushManagerActivity> controller =
				Robolectric.buildActivity(XG_PushManagerActivity.class, click(null)).setup();
		Activity push = controller.get();
		assertFalse(push.isFinishing());
		assertNull(shadowOf(push).getNextStartedActivity());

		// A click while it is open arrives as a new intent, between a pause and a resume.
		controller.pause().newIntent(click("{\"className\":\"" + AboutFragment.class.getName() + "\"}")).resume();
		assertTrue(push.isFinishing());
		assertTrue(((SecondaryActivity) next(push)).findFragmentByTag(AboutFragment.class.getName()) instanceof AboutFragment);
	}
}
