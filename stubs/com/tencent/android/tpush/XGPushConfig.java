// Stand-in for Tencent XG push's XGPushConfig; the real SDK and its push server are not served.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    private static boolean sDebug = false;

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }
}
