/*
 * Receives callbacks from the XGPush library. Notification display and pass-through text messages
 * are only logged. A click with action type 0 parses the custom content as JSON and reads newsID
 * when present. Registration and tag callbacks are empty. notifuPushCilck wraps a
 * NotifuPushCilckRequestArgs in a POST ArgsJsonObjectRequest and adds it to mQueue.
 */
package com.cyrevia.horserace.xg;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.cyrevia.horserace.volley.ArgsJsonObjectRequest;
import com.cyrevia.horserace.volley.push.NotifuPushCilckRequestArgs;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageCustomerReceiver extends XGPushBaseReceiver {
    // 请求队列
    public RequestQueue mQueue = null;

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tag) {
    }

    /**
     * 通知展示的回调
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiRsult) {
        Log.d("-----", "---onNotifactionShowedResult---" + notifiRsult.toString() + "---"
                + notifiRsult.getCustomContent().toString());
    }

    /**
     * 获取点击通知栏的结果：content内容为string，cumtomContext为JSONObject数据
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
        // Both arguments are checked first because the parse below needs the click result; a null
        // in either ends the callback silently.
        if (context == null || clickedResult == null) {
            return;
        }
        try {
            // 获取自定义key-value
            long action = clickedResult.getActionType();
            // Action type 0 is the only case handled; other values fall through without any work.
            if (action == 0L) {
                // The custom content is parsed as a JSON object string; malformed text raises
                // JSONException, which is caught below and printed.
                JSONObject json = new JSONObject(clickedResult.getCustomContent());
                Log.d("---push----", "push=" + json.toString());
                // isNull is true both for a missing key and for an explicit JSON null, so only a
                // present, non-null newsID is read.
                if (!json.isNull("newsID")) {
                    String key = json.optString("newsID");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }

    /**
     * 透传消息的回调
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Log.d("-----", "---onTextMessage---" + message.toString());

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tag) {
    }

    private void notifuPushCilck(String pushID, String token) {
        ArgsJsonObjectRequest request = null;
        NotifuPushCilckRequestArgs args = new NotifuPushCilckRequestArgs(pushID, token);
        try {
            request = new ArgsJsonObjectRequest(Request.Method.POST, args, null);
            mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
