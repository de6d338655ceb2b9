/*
 * Produces a device identifier by trying sources in a chain: Android ID, then Wi-Fi MAC address,
 * then IMEI, then SIM serial number, then a random UUID kept in the app's shared preferences. Each
 * step moves on only when the previous source returns null, or for Android ID the fixed shared
 * value, so an empty string is returned as the ID.
 */
package com.cyrevia.horserace.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyrevia.horserace.Cyrevia;

import java.util.UUID;

/**
 * 获取设备唯一标识
 */
public class DeviceIDUtil {
	
	/**
	 * The value that getAndroid_Id treats as not unique and replaces with the next source in the
	 * chain.
	 */
	private static String theSameAndroidID = "9774d56d682e549c";
	
	/**
	 * 获取设备唯一标识，使用 ANDROID ID 的方式
	 */
	public static String getDiviceId(Context context) {
		return getAndroid_Id(context);
	}
	
	/**
	 * ANROID ID 
	 */
	public static String getAndroid_Id(Context context) {
		String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID); 
		// 为空或为多台设备共用的固定值时，改用mac地址
		if ( android_id==null || android_id.equals(theSameAndroidID)){
			android_id = getMacAddress(context);
		}
		return android_id;
	}
	/** 返回当前MAC，取不到时改用IMEI */
	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		String wifiMac = wifiInfo.getMacAddress();
		if (wifiMac==null) {
			return getIMEI(context);
		}
		return wifiMac;
	}
	/**
	 * 返回IMEI，取不到时改用 SIM 卡序列号
	 */
	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		if (imei==null) {
			return getSimSerialNumber(context);
		}
		return imei;
	}
	
	/**
	 * @return 当 SIM 卡存在时, 返回 SIM 卡序列号, 否则返回保存的 UUID
	 */
	public static String getSimSerialNumber(Context context) {
	        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String simSerialNumber = tm.getSimSerialNumber();
		if (simSerialNumber==null) {
			return getUUID(context);
		}
		return simSerialNumber;
	}
	
	/**
	 * 生成一个UUID保存到SharedPreferences中，作为设备唯一标识
	 */
	public static String getUUID(Context context) {
		// If Cyrevia.sPreferences is null, nothing is read or saved, so each call returns a new
		// random UUID.
		String uuid = "";
		SharedPreferences preferences = Cyrevia.sPreferences;
		if (preferences != null) {
			uuid = preferences.getString("uuid", "");
		}
		if (uuid.equals("")){
			uuid = UUID.randomUUID().toString();
			if (preferences != null) {
				// commit writes synchronously, so later calls read back this UUID and the ID stays
				// the same across launches.
				preferences.edit().putString("uuid", uuid).commit();
			}
		}
		return uuid;
	}
}
