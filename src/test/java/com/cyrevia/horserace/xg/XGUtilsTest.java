/*
 * Checks the results XGUtils' push calls broadcast: after each call the test reads the
 * application's latest broadcast and compares its action and result extra. The expected account is
 * the stored UserGuid only when one is stored and registration is asked with true; in every other
 * case it is null.
 */
package com.cyrevia.horserace.xg;

import android.content.Intent;

import com.cyrevia.horserace.Cyrevia;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XGUtilsTest {

	/** The last push result the XG stand-in broadcast: its action's end and its result. */
	private static String lastResult() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// An empty broadcast list throws IndexOutOfBoundsException here.
		Intent last = sent.get(sent.size() - 1);
		// Gives, for example, "UNREGISTER_RESULT null" when the result extra is absent, since a
		// null result concatenates as "null".
		return last.getAction().replace("com.tencent.android.tpush.action.", "") + " "
				+ last.getSerializableExtra(XGPushBaseReceiver.EXTRA_RESULT);
	}

	private static void assertRegistered(String account) {
		String result = lastResult();
		assertTrue(result, result.startsWith("REGISTER_RESULT") && result.endsWith("account=" + account + "]"));
	}

	@Test
	public void registeringBindsTheStoredUserGuidOnlyWhenAskedAndUnregisteringAlwaysUnregisters() {
		XGUtils.XGRegisterPush(true);
		assertRegistered("null");
		XGUtils.XGUnregisterPush(true);
		assertEquals("UNREGISTER_RESULT null", lastResult());

		// commit writes at once, so the next registration sees "guid-1".
		Cyrevia.sPreferences.edit().putString("UserGuid", "guid-1").commit();
		// With false the stored guid is left unbound.
		XGUtils.XGRegisterPush(false);
		assertRegistered("null");
		XGUtils.XGRegisterPush(true);
		assertRegistered("guid-1");
		XGUtils.XGUnregisterPush(true);
		assertEquals("UNREGISTER_RESULT null", lastResult());
		XGUtils.XGRegisterPush(true);
		XGUtils.XGUnregisterPush("guid-1");
		assertEquals("UNREGISTER_RESULT null", lastResult());
	}
}
