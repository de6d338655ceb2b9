package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.view.View;

/**
 * Keeps setting the empty view internally apart from setting the one the adapter view uses.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the Empty View internally.
	 * 
	 * @param newEmptyView
	 *            - Empty View to setEmptyView
	 */
	public void setEmptyViewInternal(View newEmptyView);

	/**
	 * Sets the Empty View to be used by the Adapter View.
	 * 
	 * @param newEmptyView
	 *            - Empty View to be used
	 */
	public void setEmptyView(View newEmptyView);

}
