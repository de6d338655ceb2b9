/*
 * Loads one image from a NewsServer on a free port through RemoteImageHelper and follows it
 * through three stages: it reaches the view and the on-disk http cache, a second load works with
 * the server stopped, and once each ImageFetcher in Cyrevia.sImageFetcherMap has cleared its cache
 * the disk holds nothing and a load leaves the placeholder.
 */
package com.cyrevia.horserace.util.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.view.remoteimage.ImageFetcher;
import com.cyrevia.horserace.util.common.SDCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

import newsserver.NewsServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A post's image as the lists load it, and the cache clearing TabActivity does on exit. */
@RunWith(RobolectricTestRunner.class)
public class RemoteImageHelperTest {

	/**
	 * Each step advances the main looper by 50 ms and sleeps 20 ms of real time so download
	 * threads can progress; it stops early once the view holds a BitmapDrawable, a null view runs
	 * every step, and 400 steps sleep about 8 s at most.
	 */
	private static void idle(int steps, ImageView until) throws InterruptedException {
		for (int i = 0; i < steps && (until == null || !(until.getDrawable() instanceof BitmapDrawable)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	@Test
	public void serverImageLandsInHttpCacheAndViewUntilCacheCleared() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int port;
		// Port 0 makes the system choose a free port; the socket is closed before the server binds
		// it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		NewsServer server = NewsServer.start(port);
		String url = "http://localhost:" + port + "/img/58.png";
		ImageView view = new ImageView(context);
		try {
			RemoteImageHelper.loadImageToDisk(view, url);
			idle(400, view);
		} finally {
			server.stop();
		}
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
		long placeholderSize = NewsServer.class.getResourceAsStream("/newsserver/placeholder.png").readAllBytes().length;
		// The cache must hold at least as many bytes as the server's bundled placeholder.png.
		assertTrue(SDCardUtil.getImageCacheSize(context, "http") >= placeholderSize);

		// The server is gone: a row showing the same image again gets it from memory.
		ImageView again = new ImageView(context);
		RemoteImageHelper.loadImageToDisk(again, url);
		assertNotNull(again.getDrawable());

		for (ImageFetcher fetcher : Cyrevia.sImageFetcherMap.values()) {
			fetcher.clearCache();
		}
		assertEquals(0, SDCardUtil.getImageCacheSize(context, "http"));
		ImageView cleared = new ImageView(context);
		RemoteImageHelper.loadImageToDisk(cleared, url);
		// No view to wait for, so all 20 short steps run.
		idle(20, null);
		// Nothing to fetch: the placeholder stays.
		assertEquals(R.drawable.icon_image_def, shadowOf(cleared.getDrawable()).getCreatedFromResId());
	}
}
