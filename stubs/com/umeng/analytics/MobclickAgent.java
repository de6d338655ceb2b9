// Stand-in for Umeng analytics' MobclickAgent (page statistics and online config parameters);
// the real SDK is not served with these members. Statistics are dropped; online parameters are
// held in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobclickAgent {

    private static final Map<String, String> sOnlineParams = new ConcurrentHashMap<String, String>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /**
     * The online value of key, or "" when it has none; never null.
     */
    public static String getConfigParams(Context context, String key) {
        String value = sOnlineParams.get(key);
        return value == null ? "" : value;
    }

    /**
     * Gives key an online value, as the Umeng console would; null removes it. Only tests call this.
     */
    public static void setOnlineConfigParam(String key, String value) {
        if (value == null) {
            sOnlineParams.remove(key);
        } else {
            sOnlineParams.put(key, value);
        }
    }
}
