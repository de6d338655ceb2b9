// Stand-in for Umeng social's WXCallbackActivity (the WeChat callback screen); the real SDK is not
// served. Without WeChat there is nothing to hand on, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
