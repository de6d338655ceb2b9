/*
 * Sends each RequestArgs subclass through ArgsJsonObjectRequest and a real Volley queue to a
 * NewsServer on a free port, then checks the message code the handler gets and the fields the args
 * object has filled in. setUp points Cyrevia.sHost at that server, so URLs built from it reach the
 * test server. The paging tests hand one args object's list to the next, so the order of sends
 * within a test matters.
 */
package com.cyrevia.horserace.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.util.common.Base64;
import com.cyrevia.horserace.util.common.SharedPreferencesUtil;
import com.cyrevia.horserace.volley.information.HotListRequestArags;
import com.cyrevia.horserace.volley.information.InformationListRequestArags;
import com.cyrevia.horserace.volley.information.WebViewHostRequestArags;
import com.cyrevia.horserace.volley.push.NotifuPushCilckRequestArgs;
import com.cyrevia.horserace.volley.search.SearchRequestArags;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import newsserver.NewsServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The request args as the fragments send them through ArgsJsonObjectRequest to the news server. */
@RunWith(RobolectricTestRunner.class)
public class RequestArgsTest {
	private Context context;
	private NewsServer server;
	private RequestQueue queue;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		int port;
		// A free port of its own, so that other runs on this machine don't collide with it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = NewsServer.start(port);
		// Must be set before any request is built, since request URLs start with sHost.
		Cyrevia.sHost = "http://localhost:" + port;
		queue = Volley.newRequestQueue(context);
	}

	@After
	public void tearDown() {
		// The queue's threads are stopped before the server they talk to.
		queue.stop();
		server.stop();
	}

	/** Sends args as BaseFragment does (POST) and returns what its handler got, 0 for nothing. */
	private int send(RequestArgs args) throws Exception {
		// A one-element array lets the anonymous handler write back; 0 stands for no message yet.
		final int[] what = {0};
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Records the code of the latest message.
				what[0] = msg.what;
			}
		};
		queue.add(new ArgsJsonObjectRequest(Request.Method.POST, args, handler, Request.Priority.NORMAL));
		// Volley delivers results through the main looper, so it is idled 50 ms at a time; up to
		// 400 rounds with a 20 ms sleep each wait about 8 s of real time at most.
		for (int i = 0; i < 400 && what[0] == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		return what[0];
	}

	/**
	 * A set, so an article repeated across pages counts once and would lower the total.
	 */
	private static Set<Integer> ids(ArrayList<Article> articles) {
		Set<Integer> ids = new HashSet<Integer>();
		for (Article article : articles) {
			ids.add(article.id);
		}
		return ids;
	}

	@Test
	public void everyRequestGoesToHostWithEncryptedDeviceMerchantAndVersion() throws Exception {
		// Only built, with no handler and not queued, so its URL and body can be read directly.
		ArgsJsonObjectRequest request = new ArgsJsonObjectRequest(Request.Method.POST,
				new NotifuPushCilckRequestArgs("42", "token-7"), null, Request.Priority.NORMAL);
		assertEquals(Cyrevia.sHost + "/game/notifupushcilck", request.getUrl());
		JSONObject body = new JSONObject(new String(request.getBody(), StandardCharsets.UTF_8));
		// SecureRSA's block of the device id, not the plain id.
		assertEquals(128, Base64.decode(body.getString("DeviceID")).length);
		assertEquals("HorseRace", body.getString("MerchantName"));
		assertEquals(Cyrevia.sVersionCode, body.getInt("Version"));
		JSONObject data = body.getJSONObject("Data");
		// DeviceType goes as the string "1", not a number.
		assertEquals("1", data.get("DeviceType"));
		assertEquals("42", data.get("PushId"));
		assertEquals("token-7", data.get("ExternalPlayerId"));
	}

	@Test
	public void informationListPagesThroughSlugsAndCachesUnderTheSlugText() throws Exception {
		// A refresh starts over at page 1 whatever page it is given.
		InformationListRequestArags first = new InformationListRequestArags(context, 0, true, 7,
				new ArrayList<Article>(), "guonei,guowai");
		assertEquals(RequestArgs.GET_DATA_SUCCESS, send(first));
		assertEquals(20, first.infos.size());
		// 25 posts in pages of 20, rounded up, make 2.
		assertEquals(2, first.pageCount); // 13 + 12 posts
		// The cache key is the whole comma-joined slug text; a single slug has no entry and reads
		// back as "".
		assertEquals(20, new JSONObject(SharedPreferencesUtil.getNews(context, "guonei,guowai"))
				.getJSONArray("Posts").length());
		assertEquals("", SharedPreferencesUtil.getNews(context, "guonei"));

		// Load-more appends page 2 to the list the fragment holds.
		ArrayList<Article> shown = first.infos;
		InformationListRequestArags more = new InformationListRequestArags(context, 0, false, 2, shown,
				"guonei,guowai");
		assertEquals(RequestArgs.GET_DATA_SUCCESS, send(more));
		// The same list object is extended, not replaced.
		assertSame(shown, more.infos);
		// 20 from page 1 plus 5 from page 2, all distinct.
		assertEquals(25, ids(shown).size());

		// A slug the server has no posts for leaves the last cache as it was.
		SharedPreferencesUtil.saveNews(context, "{\"Posts\":[]}", "nosuch");
		InformationListRequestArags none = new InformationListRequestArags(context, 0, true, 1,
				new ArrayList<Article>(), "nosuch");
		// No posts gives GET_DATA_NONE, and the cached text saved just above is left unchanged.
		assertEquals(RequestArgs.GET_DATA_NONE, send(none));
		assertEquals("{\"Posts\":[]}", SharedPreferencesUtil.getNews(context, "nosuch"));
	}

	@Test
	public void hotListTakesTheFiveNewestHotPostsAndCachesThem() throws Exception {
		HotListRequestArags hot = new HotListRequestArags(context, null, "hot");
		assertEquals(RequestArgs.GET_DATA_SUCCESS, send(hot));
		assertEquals(5, hot.infos.size());
		// Article 58 comes first among the five.
		assertEquals(58, hot.infos.get(0).id);
		for (Article article : hot.infos) {
			assertTrue(article.tags.contains("hot"));
		}
		assertEquals(5, new JSONObject(SharedPreferencesUtil.getNews(context, "hot"))
				.getJSONArray("Posts").length());
	}

	@Test
	public void searchLoadsMoreUntilAPageBringsNothing() throws Exception {
		// Page 3 with refresh set still returns the first 20 results.
		SearchRequestArags page1 = new SearchRequestArags(true, 3, null, "赛马");
		assertEquals(RequestArgs.GET_DATA_SUCCESS, send(page1));
		assertEquals(20, page1.infos.size());
		// 30 results in pages of 20, rounded up, make 2.
		assertEquals(2, page1.pageCount); // 30 found
		assertTrue(page1.isCanLoadMore);

		SearchRequestArags page2 = new SearchRequestArags(false, 2, page1.infos, "赛马");
		assertEquals(RequestArgs.GET_DATA_SUCCESS, send(page2));
		assertEquals(30, ids(page2.infos).size());
		// Still true after the last full page; it turns false only once a page comes back empty.
		assertTrue(page2.isCanLoadMore);

		SearchRequestArags page3 = new SearchRequestArags(false, 3, page2.infos, "赛马");
		// Its result code is not checked, only that paging stops and the list keeps its 30.
		send(page3);
		assertFalse(page3.isCanLoadMore);
		assertEquals(30, page3.infos.size());

		// A refresh that finds nothing gives GET_DATA_NONE and no load-more.
		SearchRequestArags nothing = new SearchRequestArags(true, 1, null, "没有这个词");
		assertEquals(RequestArgs.GET_DATA_NONE, send(nothing));
		assertFalse(nothing.isCanLoadMore);
	}

	@Test
	public void articleHostAndPushClickAreAccepted() throws Exception {
		WebViewHostRequestArags host = new WebViewHostRequestArags();
		assertEquals(RequestArgs.GET_DATA_SUCCESS, send(host));
		// The article host is sHost followed by the server's post path.
		assertEquals(Cyrevia.sHost + NewsServer.POST_PATH, host.mWebViewhost);
		assertEquals(RequestArgs.GET_DATA_SUCCESS, send(new NotifuPushCilckRequestArgs("42", "token-7")));
	}

	@Test
	public void refusedRequestIsDataErrorWithServerMessageAndNoServerIsNetworkError() throws Exception {
		// No KeyWord: the server answers 400 {"Message":...,"ErrorCode":"103"}.
		SearchRequestArags refused = new SearchRequestArags(true, 1, null, null);
		assertEquals(RequestArgs.GET_DATA_FAILED_ERROR_DATA, send(refused));
		// The ErrorCode string "103" is read into the int field.
		assertEquals(103, refused.errorCode);
		assertEquals("Missing field KeyWord", refused.errorString);

		server.stop();
		// With the server stopped the connection fails, which maps to a network error, not a data
		// error.
		assertEquals(RequestArgs.GET_DATA_FAILED_ERROR_NETWORK, send(new WebViewHostRequestArags()));
	}

	@Test
	public void processFailedWithBodyNotJsonOrNoError() {
		RequestArgs args = new WebViewHostRequestArags();
		args.error = new VolleyError(new NetworkResponse("<html>502</html>".getBytes()));
		// A body that is not JSON still counts as a data error, with no message and errorCode -1.
		assertEquals(RequestArgs.GET_DATA_FAILED_ERROR_DATA, args.processFailed());
		assertNull(args.errorString);
		assertEquals(-1, args.errorCode);

		args.error = null;
		// No error at all gives GET_DATA_UNKNOWN.
		assertEquals(RequestArgs.GET_DATA_UNKNOWN, args.processFailed());
	}
}
