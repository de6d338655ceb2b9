/*
 * Caches content strings, one per section, in a single private preferences file, with a save and a
 * get method for each section key plus saveNews and getNews, which take any key. Each save opens a
 * fresh editor, puts one string and commits it synchronously. Each get returns an empty string
 * when nothing has been stored, so callers cannot tell an empty save from a missing one.
 */
package com.cyrevia.horserace.util.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	
	/**
	 * Name of the preferences file; changing it makes every get return an empty string until the
	 * sections are saved again, because the file under the old name is no longer read.
	 */
	public static final String SPF = "HorseRace";
	
	/**
	 * Each key names one stored entry, so saveNews and getNews called with one of these constants
	 * touch the same entry as the dedicated method; for example, saveNews(context, s, KEY_VIDEO)
	 * is read back by getVideo.
	 */
	public static final String KEY_HOT = "hot";
	public static final String KEY_VIDEO = "video";
	public static final String KEY_NEWS = "news";
	public static final String KEY_GUONEI = "guonei";
	public static final String KEY_GUOWAI = "guowai";
	public static final String KEY_BISAI = "bisai";
	public static final String KEY_RILI = "rili";
	public static final String KEY_SUDU = "sudu";
	public static final String KEY_MASHU = "mashu";
	public static final String KEY_MAQIU = "maqiu";
	public static final String KEY_OTHER = "other";
	public static final String KEY_MAJING = "majing";
	public static final String KEY_LIANGMA = "liangma";
	public static final String KEY_MAZHU = "mazhu";
	public static final String KEY_MACHANG = "machang";
	public static final String KEY_QISHI = "qishi";
	public static final String KEY_MAHUI = "mahui";
	public static final String KEY_XIMA = "xima";
	public static final String KEY_LISHI = "lishi";
	public static final String KEY_SHUJI = "shuji";
	
	/**
	 * MODE_PRIVATE keeps the file to this app, and the platform returns one shared instance per
	 * file name within the process, so every method here works on the same store.
	 */
	public static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(SPF, Context.MODE_PRIVATE);
	}
	
	/**
	 * Each call yields a new editor, so the puts and the commit must go through the same editor
	 * object, as the save methods do.
	 */
	public static SharedPreferences.Editor getEditor(Context context){
		return getSharedPreferences(context).edit();
	}
	/**
	 * 保存热门新闻
	 */
	public static void saveHot(Context context, String news){
		// There is no dedicated getter for this entry; read it back with getNews(context,
		// KEY_HOT).
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_HOT,news);
		// commit blocks until the value is written to storage, so a save called on the main thread
		// waits for the write.
		editor.commit();
	}
	
	/**
	 * 按指定键保存新闻
	 */
	public static void saveNews(Context context, String news,String key){
		// key may be any string; a key outside the constants above is stored only here and can be
		// read only through getNews.
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key,news);
		editor.commit();
	}

	/**
	 * 保存视频
	 */
	public static void saveVideo(Context context, String news){
		// Overwrites whatever was stored under KEY_VIDEO, including a value written through
		// saveNews with that key.
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_VIDEO,news);
		editor.commit();
	}
	
	/**
	 * 保存国内
	 */
	public static void saveGuonei(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_GUONEI,news);
		editor.commit();
	}
	
	/**
	 * 保存国外
	 */
	public static void saveGuowai(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_GUOWAI,news);
		editor.commit();
	}
	
	/**
	 * 保存比赛
	 */
	public static void saveBisai(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_BISAI,news);
		editor.commit();
	}
	
	/**
	 * 保存日历
	 */
	public static void saveRili(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_RILI,news);
		editor.commit();
	}
	
	/**
	 * 保存速度
	 */
	public static void saveSudu(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_SUDU,news);
		editor.commit();
	}
	
	/**
	 * 保存 mashu 栏目
	 */
	public static void saveMashu(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_MASHU,news);
		editor.commit();
	}
	
	/**
	 * 保存 maqiu 栏目
	 */
	public static void saveMaqiu(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_MAQIU,news);
		editor.commit();
	}
	
	/**
	 * 保存其他新闻
	 */
	public static void saveOther(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_OTHER,news);
		editor.commit();
	}
	
	/**
	 * 保存马经
	 */
	public static void saveMajing(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		// Like every save here, it replaces the whole stored string for its key rather than
		// appending to it.
		editor.putString(KEY_MAJING,news);
		editor.commit();
	}
	
	/**
	 * 保存 liangma 栏目
	 */
	public static void saveLiangma(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_LIANGMA,news);
		editor.commit();
	}
	
	/**
	 * 保存 mazhu 栏目
	 */
	public static void saveMazhu(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_MAZHU,news);
		editor.commit();
	}
	
	/**
	 * 保存 machang 栏目
	 */
	public static void saveMachang(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_MACHANG,news);
		editor.commit();
	}
	
	/**
	 * 保存 qishi 栏目
	 */
	public static void saveQishi(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_QISHI,news);
		editor.commit();
	}
	
	/**
	 * 保存 mahui 栏目
	 */
	public static void saveMahui(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_MAHUI,news);
		editor.commit();
	}

	/**
	 * 保存 xima 栏目
	 */
	public static void saveXima(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_XIMA,news);
		editor.commit();
	}
	
	/**
	 * 保存历史
	 */
	public static void saveLishi(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_LISHI,news);
		editor.commit();
	}
	
	/**
	 * 保存 shuji 栏目
	 */
	public static void saveShuji(Context context, String news){
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_SHUJI,news);
		editor.commit();
	}
	
	
	public static String getNews(Context context, String key) {
		// The empty-string default passed to getString is what a caller gets for a key that was
		// never saved.
		return getSharedPreferences(context).getString(key,"");
	}
	
	public static String getVideo(Context context) {
		// Returns the stored string as it was saved; the other section getters below follow the
		// same pattern with their own key.
		return getSharedPreferences(context).getString(KEY_VIDEO,"");
	}
	
	public static String getGuonei(Context context) {
		return getSharedPreferences(context).getString(KEY_GUONEI,"");
	}
	
	public static String getGuowai(Context context) {
		return getSharedPreferences(context).getString(KEY_GUOWAI,"");
	}
	
	public static String getBisai(Context context) {
		return getSharedPreferences(context).getString(KEY_BISAI,"");
	}
	
	public static String getRili(Context context) {
		return getSharedPreferences(context).getString(KEY_RILI,"");
	}
	
	public static String getSudu(Context context) {
		return getSharedPreferences(context).getString(KEY_SUDU,"");
	}
	
	public static String getMashu(Context context) {
		return getSharedPreferences(context).getString(KEY_MASHU,"");
	}
	
	public static String getMaqiu(Context context) {
		return getSharedPreferences(context).getString(KEY_MAQIU,"");
	}
	
	public static String getOther(Context context) {
		return getSharedPreferences(context).getString(KEY_OTHER,"");
	}
	
	public static String getMajing(Context context) {
		return getSharedPreferences(context).getString(KEY_MAJING,"");
	}
	
	public static String getLiangma(Context context) {
		return getSharedPreferences(context).getString(KEY_LIANGMA,"");
	}
	
	public static String getMazhu(Context context) {
		return getSharedPreferences(context).getString(KEY_MAZHU,"");
	}
	
	public static String getMachang(Context context) {
		return getSharedPreferences(context).getString(KEY_MACHANG,"");
	}
	
	public static String getQishi(Context context) {
		return getSharedPreferences(context).getString(KEY_QISHI,"");
	}
	
	public static String getMahui(Context context) {
		return getSharedPreferences(context).getString(KEY_MAHUI,"");
	}
	
	public static String getXima(Context context) {
		return getSharedPreferences(context).getString(KEY_XIMA,"");
	}
	
	public static String getLishi(Context context) {
		// Reads the entry written by saveLishi, or by saveNews with KEY_LISHI.
		return getSharedPreferences(context).getString(KEY_LISHI,"");
	}
	
	public static String getShuji(Context context) {
		// Reads the entry written by saveShuji; like every getter here, it opens the shared file
		// on each call instead of caching the value.
		return getSharedPreferences(context).getString(KEY_SHUJI,"");
	}
}
