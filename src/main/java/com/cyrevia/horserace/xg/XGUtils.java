/*
 * Switches push registration on and off through XGPushManager, using the static context and
 * preferences held in Cyrevia. Registration binds the device to the stored UserGuid when asked and
 * a guid is present; otherwise it registers without one. Every method returns early with a warning
 * when the context is null. The two unregister variants differ only in where the guid for the log
 * message comes from.
 */
package com.cyrevia.horserace.xg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevia.horserace.Cyrevia;
import com.tencent.android.tpush.XGPushManager;

/**
 * [信鸽推送注册状态的切换]
 */
public class XGUtils {

    /**
     * [注册]
     * 
     * @param isBind 是否绑定用户guid
     */
    public static void XGRegisterPush(boolean isBind) {
        Context context = Cyrevia.sContext;
        if (context == null) {
            Log.w("XGUtils", "context is null, can not registerPush");
            return;
        }
        // Without binding, the guid is not read at all, so isBind false registers without a guid
        // even if UserGuid is stored.
        if (!isBind) {
            XGPushManager.registerPush(context);
            Log.d("XGUtils", "registerPush");
        } else {
            // Binding falls back to plain registration, with a warning, in two cases: preferences
            // are not available, or no non-empty UserGuid is stored.
            if (Cyrevia.sPreferences != null) {
                String userBaseGuid = Cyrevia.sPreferences.getString("UserGuid", "");
                if (!TextUtils.isEmpty(userBaseGuid)) {
                    // The stored guid is passed as the second argument, which is what separates a
                    // bound registration from the plain call.
                    XGPushManager.registerPush(context, userBaseGuid);
                    Log.d("XGUtils", "registerPush userGuid = " + userBaseGuid);
                } else {
                    XGPushManager.registerPush(context);
                    Log.w("XGUtils", "registerPush, has no userGuid, can not bind userGuid");
                }
            } else {
                XGPushManager.registerPush(context);
                Log.w("XGUtils", "registerPush, can not bind with userGuid");
            }
        }
    }

    /**
     * [注销]
     * 
     * @param isBind 是否绑定用户guid
     */
    public static void XGUnregisterPush(boolean isBind) {
        Context context = Cyrevia.sContext;
        if (context == null) {
            Log.w("XGUtils", "context is null, can not unregisterPush");
            return;
        }
        // Every branch calls the same unregisterPush(context); isBind and the stored guid only
        // change what gets logged.
        if (!isBind) {
            XGPushManager.unregisterPush(context);
            Log.d("XGUtils", "unregisterPush");
        } else {
            if (Cyrevia.sPreferences != null) {
                String userBaseGuid = Cyrevia.sPreferences.getString("UserGuid", "");
                if (!TextUtils.isEmpty(userBaseGuid)) {
                    XGPushManager.unregisterPush(context);
                    Log.d("XGUtils", "unregisterPush userGuid = " + userBaseGuid);
                } else {
                    XGPushManager.unregisterPush(context);
                    Log.w("XGUtils", "unregisterPush, has no userGuid, can not unbind userGuid");
                }
            } else {
                XGPushManager.unregisterPush(context);
                Log.w("XGUtils", "unregisterPush, can not unbind with userGuid");
            }
        }
    }

    /**
     * [注销用户并取消绑定]
     * 
     * @param userGuid 用户的guid
     */
    public static void XGUnregisterPush(String userGuid) {
        Context context = Cyrevia.sContext;
        if (context == null) {
            Log.w("XGUtils", "context is null, can not unregisterPush");
            return;
        }
        // userGuid is taken from the caller, not from preferences, and like the other variant it
        // only changes which message is logged; null and empty both take the warning branch.
        if (!TextUtils.isEmpty(userGuid)) {
            XGPushManager.unregisterPush(context);
            Log.d("XGUtils", "unregisterPush userGuid = " + userGuid);
        } else {
            XGPushManager.unregisterPush(context);
            Log.w("XGUtils", "unregisterPush, has no userGuid, can not unbind userGuid");
        }
    }
}
