/*
 * Reaches AboutFragment the way the app does, through AboutFragment.startFragment from a blank
 * SecondaryActivity. It builds the started intent into a second SecondaryActivity and checks the
 * title, the version text, the toast on a long press of the logo and that the back arrow finishes
 * the screen.
 */
package com.cyrevia.horserace.ui.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.activity.SecondaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

	@Test
	public void showsTheVersionToastsTheChannelOnALongPressAndBackCloses() {
		Activity from = Robolectric.buildActivity(SecondaryActivity.class).setup().get();
		AboutFragment.startFragment(from);
		Activity about = Robolectric.buildActivity(SecondaryActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();

		assertEquals("关于我们", ((TextView) about.findViewById(R.id.common_title_text)).getText().toString());
		// The manifest's versionName is 1.0.
		assertEquals("赛马网 v1.0", ((TextView) about.findViewById(R.id.about_version_code)).getText().toString());
		// performLongClick returns true only when a long-click listener consumed the press.
		assertTrue(about.findViewById(R.id.about_logo).performLongClick());
		assertEquals("cyrevia", ShadowToast.getTextOfLatestToast()); // the manifest's UMENG_CHANNEL

		about.findViewById(R.id.left_back_button_arrow).performClick();
		assertTrue(about.isFinishing());
	}
}
