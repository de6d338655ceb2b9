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

/**
 * Receives XG push callbacks; the callbacks with empty bodies ignore their results.
 */
public class XGMessageCustomerReceiver extends XGPushBaseReceiver {
    // 请求队列
    public RequestQueue mQueue = null;

    @Override
    public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
    }

    /**
     * 通知展示的回调
     */
    @Override
    public void onNotifactionShowedResult(Context arg0, XGPushShowedResult notifiRsult) {
        // Only logs the shown notification and its custom content.
        Log.d("-----", "---onNotifactionShowedResult---" + notifiRsult.toString() + "---"
                + notifiRsult.getCustomContent().toString());
    }

    /**
     * 获取点击通知栏的结果：content内容为string，cumtomContext为JSONObject数据
     */
    @Override
    public void onNotifactionClickedResult(Context arg0, XGPushClickedResult arg1) {
        // Either argument being null ends the callback silently.
        if (arg0 == null || arg1 == null) {
            return;
        }
        try {
            // 获取自定义key-value
            long action = arg1.getActionType();
            // Only action type 0 has its custom content parsed; other types are ignored.
            if (action == 0L) {
                // A malformed or empty custom content string throws JSONException, caught below.
                JSONObject json = new JSONObject(arg1.getCustomContent());
                Log.d("---push----", "push=" + json.toString());
                // isNull is true both when newsID is missing and when it is JSON null.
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
    public void onTextMessage(Context arg0, XGPushTextMessage arg1) {
        Log.d("-----", "---onTextMessage---" + arg1.toString());

    }

    @Override
    public void onUnregisterResult(Context arg0, int arg1) {
    }

    @Override
    public void onSetTagResult(Context arg0, int arg1, String arg2) {
    }

    /**
     * Sends the click report as a POST through mQueue; any failure while building or queueing is
     * only printed.
     */
    private void notifuPushCilck(String pushID, String Token) {
        ArgsJsonObjectRequest request = null;
        NotifuPushCilckRequestArgs args = new NotifuPushCilckRequestArgs(pushID, Token);
        try {
            request = new ArgsJsonObjectRequest(Request.Method.POST, args, null);
            mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
