// Stand-in for Tencent XG push's XGPushService (the push connection service); the real SDK and its
// push server are not served, so the service holds no connection and allows no binding.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
