/*
 * Checks what UIRequestErrorDialogHelper.showRequestErrorDialog shows on a page for each server
 * error code, and how UIRequestHandler routes a request the server refuses. setUp builds a
 * SecondaryActivity that hosts a WebViewFragment and finds that fragment by its class-name tag;
 * both tests use it as the page. The second test starts the news server on the port of
 * Cyrevia.sHost and sends one list request through a real Volley queue. It then runs the main
 * looper until the handler has routed the answer.
 */
package com.cyrevia.horserace.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyrevia.horserace.AppStart;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.FragmentConstructorParams;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.activity.SecondaryActivity;
import com.cyrevia.horserace.ui.fragment.BaseFragment;
import com.cyrevia.horserace.ui.fragment.WebViewFragment;
import com.cyrevia.horserace.volley.ArgsJsonObjectRequest;
import com.cyrevia.horserace.volley.RequestArgs;
import com.cyrevia.horserace.volley.information.InformationListRequestArags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server error codes as a page shows them: a dialog, a toast of the server's message, or nothing. */
@RunWith(RobolectricTestRunner.class)
public class UIRequestErrorDialogHelperTest {
	/**
	 * Its dialog field holds the common dialog that the helper shows, so each check reads that one
	 * dialog.
	 */
	private SecondaryActivity mActivity;
	private BaseFragment mPage;

	@Before
	public void setUp() {
		FragmentConstructorParams params = new FragmentConstructorParams();
		params.title = "文章";
		// A blank page, so the web view has nothing remote to load while the tests run.
		params.webAddress = "about:blank";
		Intent intent = new Intent(Cyrevia.sContext, SecondaryActivity.class)
				.putExtra(SecondaryActivity.EXTRA_FRAGMENT_PARAMS, params)
				.putExtra(SecondaryActivity.EXTRA_FRAGMENT_CLASS_NAME, WebViewFragment.class.getName());
		mActivity = Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
		// Runs the work that setup left queued on the main looper, so that findFragmentByTag can
		// find the fragment.
		shadowOf(Looper.getMainLooper()).idle();
		mPage = (BaseFragment) mActivity.findFragmentByTag(WebViewFragment.class.getName());
	}

	@Test
	public void codesShowTheirDialogTheServersMessageOrNothing() {
		// 100: a fixed text whatever the server said; its button closes it.
		UIRequestErrorDialogHelper.showRequestErrorDialog(mPage, 100, "任意");
		assertTrue(mActivity.dialog.isShowing());
		assertEquals("服务器连接失败，请稍后再试", hint());
		// The button closes the dialog, so the next code starts with no dialog showing.
		mActivity.dialog.findViewById(R.id.surebutton_common).performClick();
		assertFalse(mActivity.dialog.isShowing());

		// An unlisted code shows the server's message, or a default when it sent none.
		UIRequestErrorDialogHelper.showRequestErrorDialog(mPage, 500, "");
		assertTrue(mActivity.dialog.isShowing());
		assertEquals("系统出错，请稍后再试", hint());
		// Closed from the activity side this time, so the toast checks below start with no dialog
		// up.
		mActivity.dismissDialog();

		// 103 toasts the server's message; 102 and payment codes show nothing.
		UIRequestErrorDialogHelper.showRequestErrorDialog(mPage, 103, "页码有误");
		assertEquals("页码有误", ShadowToast.getTextOfLatestToast());
		UIRequestErrorDialogHelper.showRequestErrorDialog(mPage, 102, "a");
		UIRequestErrorDialogHelper.showRequestErrorDialog(mPage, 305, "b");
		// No dialog and exactly one toast so far: the two dialog cases above showed no toast, so
		// this count of one proves that 102 and 305 showed nothing.
		assertFalse(mActivity.dialog.isShowing());
		assertEquals(1, ShadowToast.shownToastCount());

		// Nothing for a page out of sight.
		mActivity.getSupportFragmentManager().beginTransaction().hide(mPage).commit();
		shadowOf(Looper.getMainLooper()).idle();
		UIRequestErrorDialogHelper.showRequestErrorDialog(mPage, 100, "任意");
		assertFalse(mActivity.dialog.isShowing());
	}

	@Test
	public void aRefusalOfTheServerIsRoutedAsADataErrorAndToastsItsMessage() throws Exception {
		List<Integer> routed = new ArrayList<Integer>();
		// Each route records its own number, so the result tells exactly which route was taken and
		// how many times. Only the data-error route calls showErrorDialog, which for code 103
		// toasts the server's message.
		UIRequestHandler<RequestArgs> handler = new UIRequestHandler<RequestArgs>(mPage) {
			protected void handleEmptyData(RequestArgs args) { routed.add(1000); }
			protected void handleSuccess(RequestArgs args) { routed.add(1001); }
			protected void handleFailedNoNetwork(RequestArgs args) { routed.add(1002); }
			protected void handleFailedErrorNetwork(RequestArgs args) { routed.add(1003); }
			protected void handleFailedErrorData(RequestArgs args) {
				routed.add(1004);
				showErrorDialog(args);
			}
		};
		NewsServer server = NewsServer.start(Uri.parse(Cyrevia.sHost).getPort());
		// A real queue: the request goes over the network to the local server, and Volley posts
		// the answer back to the main looper.
		RequestQueue queue = Volley.newRequestQueue(Cyrevia.sContext);
		try {
			// Page 0 does not exist: the server answers 400 with its message and ErrorCode 103.
			queue.add(new ArgsJsonObjectRequest(1, new InformationListRequestArags(mActivity, 0, false, 0,
					new ArrayList<Article>(), "news"), handler, Request.Priority.NORMAL));
			// Runs the main looper, where Volley delivers, until a route is recorded or 10 s pass.
			AppStart.await(() -> !routed.isEmpty(), 10000);
		} finally {
			// These run even when the wait fails, so neither the queue nor the server outlives
			// this test.
			queue.stop();
			server.stop();
		}
		// Exactly one route, the data-error route: the 400 answer is not treated as a network
		// failure.
		assertEquals(List.of(1004), routed);
		// Only the start of the server's message is checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("PageSize and PageIndex must be 1 or more"));
	}

	private String hint() {
		return ((TextView) mActivity.dialog.findViewById(R.id.txt_hint_common)).getText().toString();
	}
}
