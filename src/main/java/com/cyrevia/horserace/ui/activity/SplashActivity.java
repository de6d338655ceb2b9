/*
 * Shows a splash image, starts push registration and then, after a delay, opens either the
 * first-run guide or the main tab screen. The image is the bundled asset unless the Umeng online
 * parameter "SplashImage" gives a URL. onStart queues the main-UI message after 3000 ms when the
 * network is usable, or the settings dialog at once. onStop removes the pending message, and both
 * dialog buttons also lead to loadMainUI or to the settings screen.
 */
package com.cyrevia.horserace.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.view.remoteimage.ImageCache;
import com.cyrevia.horserace.util.common.NetWorkUtil;
import com.cyrevia.horserace.util.image.RemoteImageHelper;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends CommonFragmentActivity {

	private static final int MSG_MAIN_UI = 99901;
	private static final int MSG_NO_NETWORK = 99902;

	private static final String SPLASH_IMAGE_PATH = "splash/start.png";
	private ImageView mSplashImageView;
	/**
	 * Empty means use the bundled asset; umengOnlineParams fills it before the image choice in
	 * onCreate.
	 */
	private String mSplashImageUrl = "";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash_layout);
		// Both calls must run before the image branch below, which reads mSplashImageUrl.
		getCachePath();
		umengOnlineParams();
		mSplashImageView = (ImageView) findViewById(R.id.Splash);
		mSplashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		AssetManager assetManager = getAssets();

		InputStream is = null;
		Drawable drawable = null;

		try {
			is = assetManager.open(SPLASH_IMAGE_PATH, AssetManager.ACCESS_STREAMING);
			// If opening or decoding fails, drawable stays null and the stack trace is printed.
			drawable = Drawable.createFromStream(is, "splash");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// With a URL the decoded asset is not used; the remote image is loaded instead.
		if (TextUtils.isEmpty(mSplashImageUrl)) {
			mSplashImageView.setBackground(drawable);
		} else {
			RemoteImageHelper.loadImageToDisk(mSplashImageView, mSplashImageUrl);
		}
		
		// Push debug logging is on only when sServiceType is 2.
		boolean isDebug = Cyrevia.sServiceType == 2;
		XGPushConfig.enableDebug(this, isDebug);
		
		XGPushManager.registerPush(getApplicationContext());
		Intent service = new Intent(getApplicationContext(), XGPushService.class);
		getApplicationContext().startService(service);
		super.onCreate(savedInstanceState);
	}

	private void umengOnlineParams() {
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		mSplashImageUrl = MobclickAgent.getConfigParams(getApplicationContext(), "SplashImage");
	}

	@Override
	protected void onStart() {
		// For example, with a network the main UI opens 3000 ms after onStart; without one the
		// dialog appears immediately.
		if (NetWorkUtil.networkCanUse()) {
			mHandler.sendEmptyMessageDelayed(MSG_MAIN_UI, DELAY_TIME_MS);
		} else {
			mHandler.sendEmptyMessage(MSG_NO_NETWORK);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// The next start queues it again: a splash left or closed during the delay opens nothing.
		mHandler.removeMessages(MSG_MAIN_UI);
		super.onStop();
	}

	private static final int DELAY_TIME_MS = 3000;

	/**
	 * Created during field setup on the main thread, so messages are handled on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MAIN_UI:
				loadMainUI();
				break;
			case MSG_NO_NETWORK:
				showGoSettingsDialog();
				break;
			}
		}

	};

	/**
	 * mkdir creates only the last path level; the shared cache path, with a trailing separator, is
	 * set only if a directory results.
	 */
	private void getCachePath() {
		File cacheSplashPath = ImageCache.getDiskCacheDir(getApplicationContext(), "others");
		if (!cacheSplashPath.exists()) {
			cacheSplashPath.mkdir();
		}
		if (cacheSplashPath.isDirectory()) {
			Cyrevia.sSplashCachePath = cacheSplashPath.getPath() + File.separator;
		}
	}

	private void loadMainUI() {
		// The flag defaults to false when never stored, so a first launch goes to the guide;
		// finish keeps the splash out of the back stack either way.
		boolean showNavigationPage = Cyrevia.sPreferences.getBoolean("navigation_has_shown", false);
		Intent intent;
		if (!showNavigationPage) {
			intent = new Intent(this, GuideViewActivity.class);
			startActivity(intent);
			finish();
		} else {
			intent = new Intent(this, TabActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void showGoSettingsDialog() {
		// First listener opens network settings; second skips setup and continues to the main UI.
		showDialog("\u7f51\u7edc\u8bbe\u7f6e\u63d0\u793a",
				"\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528,\u662f\u5426\u8fdb\u884c\u8bbe\u7f6e?", "\u8bbe\u7f6e",
				"\u53d6\u6d88", false, false, true, true, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = null;
						// API above 10 uses the settings action; older versions name the wireless
						// settings component directly.
						if (Build.VERSION.SDK_INT > 10) {
							intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							ComponentName cp = new ComponentName("com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(cp);
							intent.setAction("android.intent.action.VIEW");
						}
						// On return from settings onStart runs again and rechecks the network.
						dismissDialog();
						startActivity(intent);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Continues without a network.
						dismissDialog();
						loadMainUI();
					}
				});
	}
}
