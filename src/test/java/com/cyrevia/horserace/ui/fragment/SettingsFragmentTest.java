/*
 * Drives the settings screen under Robolectric: each check opens a fresh SecondaryActivity showing
 * SettingsFragment, clicks a view, then reads back the shared preferences, the broadcasts recorded
 * on the application's shadow, or the activity the click started. Broadcasts pile up over the
 * whole test method, so the push switch test compares the running list of actions rather than the
 * latest one.
 */
package com.cyrevia.horserace.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.activity.SecondaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

	/**
	 * Builds a first SecondaryActivity only so startFragment has something to launch from, then
	 * sets up a second SecondaryActivity from the intent that call started, so the returned screen
	 * is the one that intent describes.
	 */
	private static Activity open() {
		Activity from = Robolectric.buildActivity(SecondaryActivity.class).setup().get();
		SettingsFragment.startFragment(from);
		return Robolectric.buildActivity(SecondaryActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The actions of the push results the XG stand-in has broadcast so far. */
	private static String pushResults() {
		StringBuilder actions = new StringBuilder();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (Intent intent : sent) {
			// Strips the common action prefix, so two results read as "UNREGISTER_RESULT
			// REGISTER_RESULT".
			actions.append(intent.getAction().replace("com.tencent.android.tpush.action.", "")).append(' ');
		}
		// Trimming drops the trailing space; with no broadcast at all the result is the empty
		// string.
		return actions.toString().trim();
	}

	@Test
	public void thePushSwitchUnregistersAndRegistersAndKeepsItsState() {
		CheckBox push = open().findViewById(R.id.settings_push_switch);
		assertTrue(push.isChecked());
		// Opening the screen with the switch on has sent nothing yet.
		assertEquals("", pushResults());

		push.performClick();
		// The read defaults to true, so this passes only if false was actually written, not if the
		// key is missing.
		assertFalse(Cyrevia.sPreferences.getBoolean("push_enabled", true));
		assertEquals("UNREGISTER_RESULT", pushResults());

		// A later visit shows it off, and showing it registers nothing.
		push = open().findViewById(R.id.settings_push_switch);
		// This activity is new, so the unchecked state can only have come from the stored
		// preference.
		assertFalse(push.isChecked());
		push.performClick();
		assertTrue(Cyrevia.sPreferences.getBoolean("push_enabled", false));
		// The earlier unregister is still first because the recorded list is not cleared within
		// the test.
		assertEquals("UNREGISTER_RESULT REGISTER_RESULT", pushResults());
	}

	@Test
	public void theServiceRowOpensTheDialerWithTheServicePhone() {
		Activity settings = open();
		settings.findViewById(R.id.settings_service).performClick();
		Intent dial = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}
