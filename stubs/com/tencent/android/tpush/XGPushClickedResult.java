// Stand-in for Tencent XG push's XGPushClickedResult; the real SDK and its push server are not
// served. XGPushManager.onActivityStarted reads it from the opened activity's intent.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {

    private final long mMsgId;
    private final String mTitle;
    private final String mContent;
    private final String mCustomContent;
    private final long mActionType;

    /**
     * actionType 0 is a click on the notification.
     */
    public XGPushClickedResult(long msgId, String title, String content, String customContent,
            long actionType) {
        mMsgId = msgId;
        mTitle = title;
        mContent = content;
        mCustomContent = customContent;
        mActionType = actionType;
    }

    /** The notification's key-value pairs as a JSON object's text. */
    public String getCustomContent() {
        return mCustomContent;
    }

    public long getActionType() {
        return mActionType;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + mMsgId + ", title=" + mTitle + ", content="
                + mContent + ", customContent=" + mCustomContent + ", actionType=" + mActionType
                + "]";
    }
}
