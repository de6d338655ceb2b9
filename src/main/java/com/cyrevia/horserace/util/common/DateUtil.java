/*
 * Turns server timestamp strings into Date objects, reading them either in local time or in UTC
 * with a trailing Z, and turns local timestamps into a display string that grows longer the
 * further the time lies from today. A string that fails to parse becomes the current time rather
 * than an error. The three methods are static synchronized, so they share one lock on the class
 * while they use the shared formatters.
 */
package com.cyrevia.horserace.util.common;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	
	private static final String TAG = "DateUtil";
	/**
	 * These formatters use the device's default locale and time zone, so both parsing and display
	 * follow the device settings. SimpleDateFormat is not thread-safe: the methods that use them
	 * are synchronized.
	 */
	private static final DateFormat FORMATOR_YMDHm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final DateFormat FORMATOR_MD = new SimpleDateFormat("MM-dd HH:mm");
	private static final DateFormat FORMATOR_Hm = new SimpleDateFormat("HH:mm");
	/**
	 * The Z is a quoted literal, not a zone field: the formatter is set to UTC, which the Z names.
	 */
	public static final DateFormat FORMATOR_YMDH_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	static {
		FORMATOR_YMDH_TZ.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	public static final DateFormat FORMATOR_YMDH_T = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	public static synchronized Date getDateFromTstr(String tDate){
		Date date = null;
		try {
			date = FORMATOR_YMDH_T.parse(tDate);
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e(TAG, "getDateFromTstr->"+tDate+", error:", e);
			// Because of this fallback, an unparseable string shows up in getFullOrShortDate as
			// the current time of day, not as N/A.
			date = new Date();
		}
		return date;
	}
	
	public static synchronized Date getDateFromTZstr(String tDate){
		Date date = null;
		try {
			date = FORMATOR_YMDH_TZ.parse(tDate);
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e(TAG, "getDateFromTZstr->"+tDate+", error:", e);
			date = new Date();
		}
		return date;
	}
	
	/**
	 * Compares the year, month and day of month with now: the same day gives HH:mm such as 14:05,
	 * another day in the same year gives MM-dd HH:mm, and another year gives the full yyyy-MM-dd
	 * HH:mm.
	 */
	public static synchronized String getFullOrShortDate(String tDate){
		String desStr = "N/A";
		try{
			// 默认为系统当前时间 
			Date date = new Date(); 
			Calendar nowCal  = Calendar.getInstance(Locale.CHINA); 
			nowCal.setTime(date);
			int nowDate = nowCal.get(Calendar.DAY_OF_MONTH); 
			int nowMonth = nowCal.get(Calendar.MONTH); 
			int nowYear = nowCal.get(Calendar.YEAR); 
			// 转换为标准时间对象 
			Date newDate = getDateFromTstr(tDate);
			Calendar paraCal = Calendar.getInstance(Locale.CHINA); 
			paraCal.setTime(newDate); 
			int paraDate = paraCal.get(Calendar.DAY_OF_MONTH); 
			int paraMonth = paraCal.get(Calendar.MONTH); 
			int paraYear = paraCal.get(Calendar.YEAR); 
			
			if (nowYear == paraYear){
				if (nowMonth == paraMonth){
					if (nowDate == paraDate){
						desStr = FORMATOR_Hm.format(newDate);
					}else{
						desStr = FORMATOR_MD.format(newDate);
					}
				}else{
					desStr = FORMATOR_MD.format(newDate);
				}
			}else{
				desStr = FORMATOR_YMDHm.format(newDate);
			}
		}catch (Exception e) {
			Log.e(TAG, "getFullOrShortDate->"+tDate+", error:", e);
			// N/A is reached only when an exception escapes, for example when a null input fails
			// inside the parser.
			return desStr;
		}
		return desStr;
	}
}
