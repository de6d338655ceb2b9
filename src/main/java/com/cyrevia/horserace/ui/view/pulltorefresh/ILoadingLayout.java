/*
 * Setters a loading header or footer provides to change its pull, release, refreshing and
 * last-updated labels, its loading drawable and its typeface.
 */
package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);
	
	public void setPullLabel(CharSequence pullLabel);
	
	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setLoadingDrawable(Drawable imageDrawable);
	
	public void setTextTypeface(Typeface tf);
	
}
