// Stand-in for Umeng's UmengUpdateAgent (app update check); the real SDK is not served with these
// members. There is no update server, so no update is ever found.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static boolean sDeltaUpdate = true;

    public static void setDeltaUpdate(boolean deltaUpdate) {
        sDeltaUpdate = deltaUpdate;
    }

    public static void update(Context context) {
    }
}
