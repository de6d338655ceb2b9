package com.cyrevia.horserace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrevia.horserace.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does Android's part under Robolectric, as the launcher would. It starts the news
 * server stand-in, launches SplashActivity, runs the main looper past the splash delay and follows
 * each activity the app starts; each screen is saved under target/screens/ and its texts printed.
 * Not a test: run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		NewsServer server = NewsServer.start(Uri.parse(Cyrevia.sHost).getPort());
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(Cyrevia.sContext, SplashActivity.class.getName());
			Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
			int screen = 0;
			while (activity != null) {
				run(4000);
				show(activity, ++screen);
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next == null && activity.findViewById(R.id.pager) != null) {
					// The guide waits for its entry button on the last page, as a new user swipes
					// there and taps it.
					((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
					run(500);
					show(activity, ++screen);
					activity.findViewById(R.id.NavigationPageButton).performClick();
					next = shadowOf(activity).getNextStartedActivity();
				}
				activity = next == null ? null : start(next);
			}
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper for ms, letting the server's answers arrive on their threads. */
	static void run(long ms) throws InterruptedException {
		await(() -> false, ms);
	}

	/** Runs the main looper, as run does, until done or ms pass; tells whether done. */
	public static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + file);
		printTexts(root);
	}

	static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
