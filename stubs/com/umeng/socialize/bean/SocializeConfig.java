// Stand-in for Umeng social's SocializeConfig; the real SDK is not served with these members.
// It holds the SSO handlers by the request code their authorization activity is started with.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private final SparseArray<UMSsoHandler> mSsoHandlers = new SparseArray<UMSsoHandler>();

    public void setSsoHandler(int requestCode, UMSsoHandler handler) {
        mSsoHandlers.put(requestCode, handler);
    }

    /**
     * The handler set for requestCode, or null.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return mSsoHandlers.get(requestCode);
    }
}
