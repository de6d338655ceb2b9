/*
 * Reports a notification click to the server. The constructor stores the push id and token, and
 * prepareRequestEntry sends them under Data together with a DeviceType of "1".
 */
package com.cyrevia.horserace.volley.push;

import com.cyrevia.horserace.volley.RequestArgs;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifuPushCilckRequestArgs extends RequestArgs {

    /**
     * The constructor overwrites both defaults with its arguments. A null argument drops that key
     * from the body, because JSONObject.put with a null value removes the mapping.
     */
    private String pushId = "0"; // 推送任务ID
    private String externalPlayerId = "";// 推送唯一Token

    public NotifuPushCilckRequestArgs(String pushID, String eTocken) {
        url = "/game/notifupushcilck";
        pushId = pushID;
        externalPlayerId = eTocken;
    }

    @Override
    public JSONObject prepareRequestEntry() {
        JSONObject json = null;
        try {
            JSONObject data = new JSONObject();
            data.put("DeviceType", "1");
            data.put("PushId", pushId);
            data.put("ExternalPlayerId", externalPlayerId);
            json = new JSONObject();
            json.put("Data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    @Override
    public int processSuccessed() {
        // Always GET_DATA_SUCCESS; the response body is never examined.
        return GET_DATA_SUCCESS;
    }

}
