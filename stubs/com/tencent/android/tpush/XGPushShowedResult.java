// Stand-in for Tencent XG push's XGPushShowedResult; the real SDK and its push server are not
// served.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushShowedResult implements Serializable {

    private final long mMsgId;
    private final String mTitle;
    private final String mContent;
    private final String mCustomContent;

    public XGPushShowedResult(long msgId, String title, String content, String customContent) {
        mMsgId = msgId;
        mTitle = title;
        mContent = content;
        mCustomContent = customContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [msgId=" + mMsgId + ", title=" + mTitle + ", content="
                + mContent + ", customContent=" + mCustomContent + "]";
    }
}
