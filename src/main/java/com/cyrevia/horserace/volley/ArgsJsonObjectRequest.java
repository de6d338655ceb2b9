/*
 * Wraps a RequestArgs in a Volley JSON request. The body comes from prepareRequestEntry with
 * device and merchant fields added, and the URL either gets Cyrevia.sHost prefixed or is used as
 * given. Volley's success and error callbacks each start a new thread that stores the response or
 * error on the args and runs processSuccessed or processFailed. That thread then posts a Message
 * to the caller's Handler, with the returned code as what and the args as obj. Priority and an
 * optional tag from the args let the queue order and cancel requests.
 */
package com.cyrevia.horserace.volley;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.util.common.SecureRSA;

import java.util.Map;

import org.json.JSONObject;

public class ArgsJsonObjectRequest extends JsonObjectRequest {
	private static final String TAG = "JsonObjectRequest";
	/**
	 * Returned by getPriority, which Volley's queue uses to order pending requests; only the
	 * priority-taking constructors change it.
	 */
	protected Priority mPriority = Priority.NORMAL;
	/**
	 * Stays null unless the args supply a tag, in which case cancelLastRequest can cancel by it.
	 */
	protected Integer mRequestTag = null;

	
	
	
	/**
	 * The URL is Cyrevia.sHost plus requestArgs.url. prepareRequestEntry() is called twice for the
	 * body and again for the log, so it must give the same content each time. put() adds DeviceID,
	 * MerchantName and Version to the returned object itself.
	 */
	public ArgsJsonObjectRequest(int method, final RequestArgs requestArgs,
			final Handler uiHandler) throws Exception {
		super(method, Cyrevia.sHost + requestArgs.url,
				null == requestArgs.prepareRequestEntry()?null:
					requestArgs.prepareRequestEntry().put("DeviceID", SecureRSA.rsaEncrypt(Cyrevia.sAndroidId)).put("MerchantName", Cyrevia.sMerchantName).put("Version", Cyrevia.sVersionCode),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						// Response handling runs on a new thread, so processSuccessed must not
						// touch views; results reach the UI only through uiHandler.
						new Thread() {
							public void run() {
								requestArgs.responesData = response;
								if (null != requestArgs.responesData) {
									Log.d(TAG, "response body : "
											+ requestArgs.responesData
													.toString());
								} else {
									Log.d(TAG, "response body : none ");
								}
								final int result = requestArgs
										.processSuccessed();
								if (null != uiHandler) {
									// The handler sees responesData as null, so processSuccessed
									// must copy what the page needs into other fields of the args.
									// Without a handler the data stays set.
									requestArgs.responesData = null;// 数据处理完毕，发送给页面前置空
									Message msg = Message.obtain();
									msg.what = result;
									msg.obj = requestArgs;
									uiHandler.sendMessage(msg);
								}
							};
						}.start();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(final VolleyError error) {
						new Thread() {
							public void run() {
								requestArgs.error = error;
								final int result = requestArgs.processFailed();
								// A null error yields GET_DATA_UNKNOWN, which is not posted; other
								// failure codes reach the handler when one is given.
								if (RequestArgs.GET_DATA_UNKNOWN != result
										&& null != uiHandler) {
									Message msg = Message.obtain();
									msg.what = result;
									msg.obj = requestArgs;
									uiHandler.sendMessage(msg);
								}
							};
						}.start();
					}
				});
		if (null != requestArgs.getRequestTag()) {
			mRequestTag = requestArgs.getRequestTag();
			this.setTag(mRequestTag);
		}
		// 5000 ms timeout per attempt, one retry, default backoff multiplier.
		setRetryPolicy(new DefaultRetryPolicy(
				5000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		Log.d(TAG, "request url = " + Cyrevia.sHost+ requestArgs.url);
		
		// prepareRequestEntry is called again here, and the result gets DeviceID and MerchantName
		// but not Version, so the logged body can differ from the one sent.
		Log.d(TAG,
				"request body = "
						+ (null == requestArgs.prepareRequestEntry()?" none": (requestArgs.prepareRequestEntry().put("DeviceID",
																			SecureRSA
																					.rsaEncrypt(Cyrevia.sAndroidId))
																	.put("MerchantName",
																			Cyrevia.sMerchantName)).toString()));
	}
	
	/**
	 * requestArgs.url is used as a full URL with no host prefix, the body gets DeviceID and
	 * MerchantName but no Version, and no retry policy is set here.
	 */
	public ArgsJsonObjectRequest(boolean isAddhost,int method, final RequestArgs requestArgs,
			final Handler uiHandler) throws Exception {
		super(method, requestArgs.url,
				null == requestArgs.prepareRequestEntry()?null:
					requestArgs.prepareRequestEntry().put("DeviceID", SecureRSA.rsaEncrypt(Cyrevia.sAndroidId)).put("MerchantName", Cyrevia.sMerchantName),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject response) {
						new Thread() {
							public void run() {
								requestArgs.responesData = response;
								if (null != requestArgs.responesData) {
									Log.d(TAG, "response body : "
											+ requestArgs.responesData
													.toString());
								} else {
									Log.d(TAG, "response body : none ");
								}
								final int result = requestArgs
										.processSuccessed();
								if (null != uiHandler) {
									requestArgs.responesData = null;
									Message msg = Message.obtain();
									msg.what = result;
									msg.obj = requestArgs;
									uiHandler.sendMessage(msg);
								}
							};
						}.start();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(final VolleyError error) {
						new Thread() {
							public void run() {
								requestArgs.error = error;
								final int result = requestArgs.processFailed();
								if (RequestArgs.GET_DATA_UNKNOWN != result
										&& null != uiHandler) {
									Message msg = Message.obtain();
									msg.what = result;
									msg.obj = requestArgs;
									uiHandler.sendMessage(msg);
								}
							};
						}.start();
					}
				});
		if (null != requestArgs.getRequestTag()) {
			mRequestTag = requestArgs.getRequestTag();
			this.setTag(mRequestTag);
		}
		Log.d(TAG, "request url = " + requestArgs.url);
		Log.d(TAG,
				"request body = "
						+ (null == requestArgs.prepareRequestEntry()?" none": (requestArgs.prepareRequestEntry().put("DeviceID",
																			SecureRSA
																					.rsaEncrypt(Cyrevia.sAndroidId))
																	.put("MerchantName",
																			Cyrevia.sMerchantName)).toString()));
	}

	public ArgsJsonObjectRequest(int method, RequestArgs args, Handler handler,
			Priority priority) throws Exception {
		this(method, args, handler);
		setRetryPolicy(new DefaultRetryPolicy(
				5000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Set after delegation, so it replaces the NORMAL default before the request is queued.
		mPriority = priority;
	}
	public ArgsJsonObjectRequest(boolean isAddHost,int method, RequestArgs args, Handler handler,
			Priority priority) throws Exception {
		this(isAddHost,method, args, handler);
		// This path keeps Volley's default retry policy, since neither isAddHost constructor sets
		// one.
		mPriority = priority;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return super.getHeaders();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		// Headers and status code are only logged; parsing of the body is left to
		// JsonObjectRequest.
		Map<String, String> strHash = response.headers;
		Log.d(TAG, "parseNetworkResponse->strHash = " + strHash.toString());
		Log.d(TAG, "parseNetworkResponse->Content-Length = "
				+ strHash.get("Content-Length"));
		Log.d(TAG, "parseNetworkResponse->statusCode= " + response.statusCode);

		return super.parseNetworkResponse(response);
	}

	@Override
	public Priority getPriority() {
		return mPriority;
	}

	/**
	 * 当不断的进行网络 请求时，取消上次的 的网络请求
	 */
	public void cancelLastRequest(RequestQueue queue) {
		// Cancels every queued request carrying this request's tag, including this one if it is
		// still pending; with no tag or no queue, nothing happens.
		if (null != mRequestTag && null != queue) {
			queue.cancelAll(mRequestTag);
		}
	}
}
