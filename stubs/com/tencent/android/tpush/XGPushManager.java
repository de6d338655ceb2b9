// Stand-in for Tencent XG push's XGPushManager; the real SDK and its push server are not served.
// Registration is kept in this process: each call answers at once with a broadcast that
// XGPushBaseReceiver hands to onRegisterResult / onUnregisterResult.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.UUID;

public class XGPushManager {

    /**
     * The extra of an activity's intent that holds the XGPushClickedResult of the notification
     * that opened it.
     */
    public static final String EXTRA_CLICKED_RESULT = "com.tencent.android.tpush.extra.CLICKED_RESULT";

    private static String sToken = null;
    private static String sAccount = null;

    public static void registerPush(Context context) {
        registerPush(context, null);
    }

    /**
     * Registers this device, bound to account when it is not null.
     */
    public static void registerPush(Context context, String account) {
        XGPushRegisterResult result;
        synchronized (XGPushManager.class) {
            if (sToken == null) {
                sToken = UUID.randomUUID().toString().replace("-", "");
            }
            sAccount = account;
            result = new XGPushRegisterResult(sToken, sAccount);
        }
        send(context, XGPushBaseReceiver.ACTION_REGISTER_RESULT, result);
    }

    public static void unregisterPush(Context context) {
        synchronized (XGPushManager.class) {
            sToken = null;
            sAccount = null;
        }
        send(context, XGPushBaseReceiver.ACTION_UNREGISTER_RESULT, null);
    }

    /**
     * The click result carried by the activity's intent when a notification opened it, else null.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        return intent == null ? null
                : (XGPushClickedResult) intent.getSerializableExtra(EXTRA_CLICKED_RESULT);
    }

    public static void onActivityStoped(Activity activity) {
    }

    private static void send(Context context, String action, Serializable result) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(XGPushBaseReceiver.EXTRA_RESULT, result);
        context.sendBroadcast(intent);
    }
}
