// Stand-in for Umeng social's UMSsoHandler (single sign-on with a share platform); the real SDK
// is not served with these members.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /**
     * Takes the result of the platform's authorization activity.
     */
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
