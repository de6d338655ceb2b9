package com.cyrevia.horserace.util.view;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtil {

	/**
	 * The metrics of the activity's display, sized in px.
	 */
	public static DisplayMetrics getWindowMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
