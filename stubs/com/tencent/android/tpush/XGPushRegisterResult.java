// Stand-in for Tencent XG push's XGPushRegisterResult; the real SDK and its push server are not
// served.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushRegisterResult implements Serializable {

    private final String mToken;
    private final String mAccount;

    public XGPushRegisterResult(String token, String account) {
        mToken = token;
        mAccount = account;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + mToken + ", account=" + mAccount + "]";
    }
}
