/*
 * Broadcasts each XG push callback action at the app's own package, as the push service would, and
 * idles the main looper so the manifest-registered receiver handles each one before the next is
 * sent. The test passes when no delivery throws; the clicked results vary their custom content
 * between JSON with a newsID, cut-off JSON and plain text.
 */
package com.cyrevia.horserace.xg;

import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XGMessageCustomerReceiverTest {

	/** Broadcasts a push callback as the XG service would; the manifest's receiver gets it. */
	private static void send(String action, Serializable result) {
		// setPackage keeps delivery to this app's receivers.
		Intent intent = new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.putExtra(XGPushBaseReceiver.EXTRA_RESULT, result);
		intent.putExtra(XGPushBaseReceiver.EXTRA_TAG, "tag");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Runs the queued onReceive now, so an exception surfaces within this send.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void everyCallbackIsTakenAndABadClickedContentDoesNotCrash() {
		// Proves a receiver is registered; otherwise the sends below would pass by reaching
		// nothing.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
				new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED)));
		send(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED, new XGPushClickedResult(1, "t", "c", "{\"newsID\":\"57\"}", 0));
		send(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED, new XGPushClickedResult(2, "t", "c", "{newsID:", 0));
		send(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED, new XGPushClickedResult(3, "t", "c", "not json", 2));
		send(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED, new XGPushShowedResult(4, "t", "c", "{}"));
		send(XGPushBaseReceiver.ACTION_TEXT_MESSAGE, new XGPushTextMessage("t", "c", "{}"));
		// The result actions carry a null result extra.
		send(XGPushBaseReceiver.ACTION_REGISTER_RESULT, null);
		send(XGPushBaseReceiver.ACTION_UNREGISTER_RESULT, null);
		send(XGPushBaseReceiver.ACTION_SET_TAG_RESULT, null);
		send(XGPushBaseReceiver.ACTION_DELETE_TAG_RESULT, null);
	}
}
