package com.cyrevia.horserace;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.cyrevia.horserace.ui.view.remoteimage.ImageFetcher;
import com.cyrevia.horserace.util.common.ApplicationUtil;
import com.cyrevia.horserace.util.common.DeviceIDUtil;
import com.cyrevia.horserace.util.common.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: onCreate fills the statics the whole app reads.
 */
public class Cyrevia extends Application {

	/** Width of the design in px; every size in the layouts is scaled by screen width / this. */
	private static final float DESIGN_WIDTH = 750f;

	/**
	 * Base64 of the modulus and exponent of the RSA public key that SecureRSA encrypts the device
	 * id with. The key pair was made for this project; its private half was not kept, as the news
	 * server stand-in does not read the device id.
	 */
	public static final String RSA_MODULUS = "AND5qv90j6BeQNjTmOzyWPpqKlLJmCA+83Eqc2T1oDEoeK/AVBCDDY/w/BWm5x6+gx4bl0ykELvTSASlFSx/bttBSlijc8EieSZAVxAysrVcx2CJA9op5zThwVymzGLEkoaaHtTRjTF0rAJJ/8YYgI/AXnTRYH5pqb8gAw2NriGz";
	public static final String RSA_EXPONENT = "AQAB";

	public static Context sContext;
	public static SharedPreferences sPreferences;
	public static float sScreenWidthScale;
	/** 2 turns push debugging on: set for a debuggable build, 1 otherwise. */
	public static int sServiceType;
	public static String sSplashCachePath = "";
	public static ImageFetcher sSmallImageFetcher;
	public static ImageFetcher sBigImageFetcher;
	/** Fetchers kept across TabActivity instances: 0 small thumbs, 1 big thumbs. */
	public static Map<Integer, ImageFetcher> sImageFetcherMap;
	/** The UMENG_CHANNEL meta-data of the manifest. */
	public static String sChannelId;
	/** Base of the article pages: R.string.web_host until getpostpath answers. */
	public static String webHost = "";
	/** The news server, from R.string.server_host. */
	public static String sHost;
	public static String sAndroidId;
	public static String sMerchantName = "HorseRace";
	public static int sVersionCode;

	/** Auto-scroll state of the carousel, changed while a finger is on it. */
	public boolean isRun;
	public boolean isDown;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
		sPreferences = SharedPreferencesUtil.getSharedPreferences(this);
		sScreenWidthScale = getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
		sServiceType = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 2 : 1;
		sSplashCachePath = "";
		sImageFetcherMap = new HashMap<Integer, ImageFetcher>();
		ApplicationInfo appInfo = ApplicationUtil.getApplicationMetaInfo(this);
		sChannelId = appInfo == null || appInfo.metaData == null ? ""
				: String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
		sHost = getString(R.string.server_host);
		webHost = getString(R.string.web_host);
		// After sPreferences: the last fallback of the device id is a UUID kept there.
		sAndroidId = DeviceIDUtil.getDiviceId(this);
		PackageInfo packageInfo = ApplicationUtil.getPackageConfigInfo(this);
		sVersionCode = packageInfo == null ? 0 : packageInfo.versionCode;
	}
}
