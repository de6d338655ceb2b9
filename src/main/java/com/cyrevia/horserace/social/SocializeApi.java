package com.cyrevia.horserace.social;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sensor.controller.UMShakeService;

/**
 * Shake-to-share over Umeng. BaseFragment keeps one but never creates it.
 */
public class SocializeApi {
	private static final String DESCRIPTOR = "com.umeng.share";

	private final UMShakeService mShakeService = UMServiceFactory.getShakeService(DESCRIPTOR);

	public UMShakeService getShakeService() {
		return mShakeService;
	}

	/**
	 * Turns shake-to-share on for the shown screen. The shake stand-in has no listener to
	 * register, so this does nothing here.
	 */
	public void setShakeShare() {
	}
}
