/*
 * Holds one request's state for ArgsJsonObjectRequest. A subclass builds the body in
 * prepareRequestEntry and reads responesData in processSuccessed, while processFailed sorts errors
 * into codes that are sent to the page as Message.what.
 */
package com.cyrevia.horserace.volley;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：所有volley的请求供处理的Bean 无论对于请求和返回都可在这个类里面自定一些发那法进行处理，如processSuccessed可以统一处理返回码
 */
public abstract class RequestArgs {
	/**
	 * Null, so getRequestTag returns no tag unless a subclass overrides it.
	 */
	public static final Integer REQUEST_TAG = null;
	// get data successed
	public static final int GET_DATA_SUCCESS = 1001;
	// none get data,is initial value
	public static final int GET_DATA_NONE = 1000;

	/**
	 * Same value as GET_DATA_FAILED_NO_NETWORK, so a handler cannot tell them apart.
	 */
	@Deprecated
	public static final int GET_DATA_FAILED = 1002;

	// get data failed,caused by network
	public static final int GET_DATA_FAILED_NO_NETWORK = 1002;
	// get data failed,caused by network.
	public static final int GET_DATA_FAILED_ERROR_NETWORK = 1003;
	// get data failed,caused by data
	public static final int GET_DATA_FAILED_ERROR_DATA = 1004;

	public static final int GET_DATA_UNKNOWN = -1002;

	public JSONObject responesData;
	public VolleyError error;
	public String url;

	protected int mCustomSuccessCode;
	protected int mCustomFailCode;// 用户自定义的错误代码，由处理者自行定义含义
	public String errorString;
	public int errorCode = -1;

	// 返回值
	public abstract int processSuccessed();

	/**
	 * 错误的响应
	 */
	public int processFailed() {
		if (null != error) {
			// A networkResponse means the server answered with an error. Its body is read as JSON
			// for Message and ErrorCode, and GET_DATA_FAILED_ERROR_DATA is returned even if
			// parsing fails.
			if (null != error.networkResponse) {
				try {
					String respones = new String(error.networkResponse.data);
					Log.d("RequestArgs",
							"deliverError->error respones = " + respones);
					JSONObject json = new JSONObject(respones);
					if (!json.isNull("Message")) {
						errorString = json.optString("Message");
					}
					if (!json.isNull("ErrorCode")) {
						String code = json.optString("ErrorCode");
						// Example: {"ErrorCode":"12"} sets errorCode to 12; a non-numeric code
						// throws, is caught below, and errorCode keeps -1.
						errorCode = Integer.parseInt(code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				return GET_DATA_FAILED_ERROR_DATA;
			} else {
				Log.d("RequestArgs", "deliverError->error = "
						+ error.getMessage());
				// No response at all, such as after a timeout or lost connection, counts as a
				// network failure.
				return GET_DATA_FAILED_ERROR_NETWORK;
			}
		} else {
			Log.e("RequestArgs",
					"processFailed->error is null, it will never happen");
			return GET_DATA_UNKNOWN;
		}
	}

	// 发送请求数据
	public abstract JSONObject prepareRequestEntry();

	public Integer getRequestTag() {
		return REQUEST_TAG;
	}
}
