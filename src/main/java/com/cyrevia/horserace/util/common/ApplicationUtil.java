/*
 * Looks up this app's own package records in the PackageManager by the application context's
 * package name, and returns null when the lookup fails, so callers must check for null.
 */
package com.cyrevia.horserace.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ApplicationUtil {
	
	private final static String TAG = "ApplicationUtil";
	
	/**
	 * 获取 Package Config 信息
	 */
	public static PackageInfo getPackageConfigInfo(Context context){
		PackageInfo packageInfo = null;
		try {
			// GET_CONFIGURATIONS fills in the configuration preferences of the returned
			// PackageInfo; any exception, not only a missing package, is logged and gives null.
			packageInfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(),PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			Log.w(TAG, "getPackageConfigInfo->error:", e);
		}
		return packageInfo;
	}
	
	/**
	 * 获取 Application MetaData 信息
	 */
	public static ApplicationInfo getApplicationMetaInfo(Context context){
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "getApplicationMetaInfo->error:", e);
		}
		return applicationInfo;
	}
}
