/*
 * Load-more listener: starts loading, reports whether more data can load, and handles clicks.
 */
package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.view.View;

/**
 * 滑动加载更多回调接口
 */
public interface ScrollToLoadMoreCallback extends View.OnClickListener{

	/**
	 * 开始加载
	 */
	public void startLoadMore();
	
	public boolean isCanLoadMore();
}
