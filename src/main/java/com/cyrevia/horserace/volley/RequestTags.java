/*
 * Fixed numeric tags for the information-list and hot-list requests.
 */
package com.cyrevia.horserace.volley;

public class RequestTags {
	/**
	 * 资讯列表请求标记
	 */
	public static final int INFORMATION_LIST_REQUEST = 9999999;
	public static final int HOT_LIST_REQUEST = 9999998;
}
