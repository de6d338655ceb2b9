package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyrevia.horserace.R;

/**
 * A pull-to-refresh list with an empty view and a load-more footer. A scroll that ends at the end
 * starts loading more while the callback allows it; after a failure only the footer's retry button
 * does.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
		implements AbsListView.OnScrollListener {

	private static final int LOAD_MORE_LOADING = 1;
	public static final int LOAD_MORE_FAILED = 2;
	public static final int LOAD_MORE_COMPLETED = 3;

	private View mEmptyView;
	private AbsListView.OnScrollListener mOnScrollListener;
	private ScrollToLoadMoreCallback mLoadMoreCallback;
	private LoadMoreView mLoadMoreView;
	private int mLoadMoreState = LOAD_MORE_COMPLETED;
	private boolean mLastItemVisible;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		mRefreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	protected boolean isReadyForPull() {
		return mRefreshableView.getChildCount() == 0
				|| (mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop());
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * Puts the view over the list; the list shows it while its adapter is empty.
	 */
	public void setEmptyView(View newEmptyView) {
		if (mEmptyView != null) {
			mRefreshableViewWrapper.removeView(mEmptyView);
		}
		mEmptyView = newEmptyView;
		if (newEmptyView != null) {
			mRefreshableViewWrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
	}

	/**
	 * Goes back to the top of the list and refreshes it.
	 */
	public void autoRefresh() {
		mRefreshableView.setSelection(0);
		setRefreshing();
	}

	/**
	 * Adds the load-more footer on the first call; its button's clicks go to the callback.
	 */
	public void setLoadMoreCallback(ScrollToLoadMoreCallback callback) {
		mLoadMoreCallback = callback;
		if (mLoadMoreView == null) {
			mLoadMoreView = (LoadMoreView) LayoutInflater.from(getContext()).inflate(
					R.layout.load_more_footer_layout, mRefreshableView, false);
			((ListView) mRefreshableView).addFooterView(mLoadMoreView, null, false);
		}
		mLoadMoreView.setLoadFailedOnClick(callback);
	}

	/**
	 * Shows the footer's loading state and asks the callback for more.
	 */
	public void startLoadMore() {
		mLoadMoreState = LOAD_MORE_LOADING;
		mLoadMoreView.startLoadmore();
		mLoadMoreCallback.startLoadMore();
	}

	/**
	 * LOAD_MORE_FAILED: the footer shows its retry button and scrolling no longer loads;
	 * LOAD_MORE_COMPLETED: the footer shows its button and scrolling to the end may load again.
	 */
	public void loadMoreCompleted(int state) {
		mLoadMoreState = state;
		if (mLoadMoreView != null) {
			mLoadMoreView.loadMoreFailed();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Loads more when a scroll comes to rest with the last item shown. Layout passes call onScroll
	 * too, without a scroll: starting there would load a page that shows the end (a short list, a
	 * pager's page out of sight, the page after the last) again and again.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ListAdapter adapter = view.getAdapter();
		if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mLoadMoreCallback != null
				&& mLoadMoreState == LOAD_MORE_COMPLETED && adapter != null && !adapter.isEmpty()
				&& mLoadMoreCallback.isCanLoadMore()) {
			startLoadMore();
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
