package com.cyrevia.horserace.volley.information;

import com.cyrevia.horserace.volley.RequestArgs;

import org.json.JSONObject;

/**
 * Fetches a single Path string into mWebViewhost.
 */
public class WebViewHostRequestArags extends RequestArgs {

    private static final String TAG = WebViewHostRequestArags.class.getSimpleName();
    public String mWebViewhost = "";

    public WebViewHostRequestArags() {
        url = "/racing/getpostpath";
    }

    @Override
    public JSONObject prepareRequestEntry() {
        // The request carries an empty object with no Data field.
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        return json;
    }

    @Override
    public int processSuccessed() {
        int s = 1000;
        if (responesData == null) {
            return s = 1004;
        }
        mWebViewhost = responesData.optString("Path");
        // optString yields "" when Path is absent, which reports 1000 and leaves mWebViewhost
        // empty.
        if ("".equals(mWebViewhost)) {
            s = 1000;
        } else {
            s = 1001;
        }
        return s;
    }
}
