/*
 * Fetches a single Path string from the server with an empty request body and keeps it in
 * mWebViewhost. Success is reported only when that string is non-empty.
 */
package com.cyrevia.horserace.volley.information;

import com.cyrevia.horserace.volley.RequestArgs;

import org.json.JSONObject;

public class WebViewHostRequestArags extends RequestArgs {

    private static final String TAG = WebViewHostRequestArags.class.getSimpleName();
    /**
     * Starts empty and stays empty unless processSuccessed finds a Path, including when
     * responesData is null.
     */
    public String mWebViewhost = "";

    public WebViewHostRequestArags() {
        url = "/racing/getpostpath";
    }

    @Override
    public JSONObject prepareRequestEntry() {
        return new JSONObject();
    }

    @Override
    public int processSuccessed() {
        int result = GET_DATA_NONE;
        if (responesData == null) {
            return GET_DATA_FAILED_ERROR_DATA;
        }
        mWebViewhost = responesData.optString("Path");
        // optString yields "" when Path is absent, which reports GET_DATA_NONE and leaves
        // mWebViewhost empty.
        if ("".equals(mWebViewhost)) {
            result = GET_DATA_NONE;
        } else {
            result = GET_DATA_SUCCESS;
        }
        return result;
    }
}
