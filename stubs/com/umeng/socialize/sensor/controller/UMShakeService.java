// Stand-in for Umeng social's UMShakeService (shake-to-share); the real SDK is not served with
// these members. No shake listener is ever registered, so there is nothing to remove.
package com.umeng.socialize.sensor.controller;

import android.app.Activity;

public class UMShakeService {

    public void unregisterShakeListener(Activity activity) {
    }
}
