/*
 * Runs a pager whose pages are each a PullToRefreshViewLayout wrapping a pull-to-refresh list. The
 * list's adapter, listeners, loading animation and the data load itself come from a
 * RefreshableListCallback. Page layouts are cached in mPagerInnerViews by position from
 * instantiateItem until destroyItem. When a page is created, or startLatestDataLoad runs on a page
 * whose adapter is empty, the loading animation starts and the callback's startListDataLoad is
 * asked for data. The owner then reports the outcome for that same position through
 * handleDataSuccess, handleDataEmpty or handleDataFailed, which stop the refresh header or set the
 * load-more footer; positions without a cached page are only logged.
 */
package com.cyrevia.horserace.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshAdapterViewBase;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshViewLayout;
import com.cyrevia.horserace.ui.view.pulltorefresh.ScrollToLoadMoreCallback;

import java.util.HashMap;

/**
 * ViewPager中每一页为PullToRefreshViewLayout
 *
 */
public class ViewPagerAdapterWithPTRList extends PagerAdapter {
    private static final Integer LIST_LAYOUT_TAG = 0;
    private static final Integer GRID_LAYOUT_TAG = 1;
    private static final String TAG = "ViewPagerAdapterWithPTRList";

    /**
     * Page count reported by getCount; it is independent of the title count.
     */
    private int mPagerGroup;

    /**
     * Applied to every page's list each time the page is instantiated.
     */
    protected PullToRefreshBase.Mode mPullMode = PullToRefreshBase.Mode.PULL_FROM_START;
    public RefreshableListCallback mCallback;

    /**
     * Per-page flag passed as the last argument of startListDataLoad; it is indexed by page
     * position and sized by the titles array.
     */
    protected boolean[] isFirstTime;

    // 每一页的下拉刷新布局
    private HashMap<Integer, PullToRefreshViewLayout> mPagerInnerViews = new HashMap<Integer, PullToRefreshViewLayout>();

    private String[] mTitles;

	/**
	 * Optional; it is applied only in instantiateItem, so pages created before
	 * setOnRefreshableScrollListener keep their old listener.
	 */
	private AbsListView.OnScrollListener mOnScrollListener = null;

    /**
     * pagerGroup is the page count. It must not exceed the number of titles, because isFirstTime
     * is sized by the titles and indexed by page position.
     */
    public ViewPagerAdapterWithPTRList(int pagerGroup, String[] title , PullToRefreshBase.Mode pullMode, RefreshableListCallback msgCallback) {
        super();
        this.mPagerGroup = pagerGroup;
        this.mCallback = msgCallback;
        this.mPullMode = pullMode;
        mTitles = title;
        // Java starts every element at false.
        isFirstTime = new boolean[mTitles.length];
        for(boolean b:isFirstTime){
        	b = false;
        }

    }

	public void setOnRefreshableScrollListener(AbsListView.OnScrollListener listener){
    	mOnScrollListener = listener;
    }

    public HashMap<Integer, PullToRefreshViewLayout> getInnerViews() {
        return mPagerInnerViews;
    }

    @Override
    public View instantiateItem(ViewGroup view, int position) {

        HashMap<Integer, PullToRefreshViewLayout> innerViews = getInnerViews();
        // Returns the cached layout for this position, or null if the page was never built or has
        // been destroyed.
        PullToRefreshViewLayout pTRListLayout = innerViews.get(position);

        Context context = view.getContext();
        if (pTRListLayout == null) {
            pTRListLayout = (PullToRefreshViewLayout)
                    RelativeLayout.inflate(context, R.layout.pull_to_refresh_list_layout, null);
            // The list shows common_data_empty_layout whenever its adapter has no rows.
            View loadingView = LinearLayout.inflate(context, R.layout.common_data_empty_layout, null);
            pTRListLayout.getPTRListView().setEmptyView(loadingView);
            innerViews.put(position, pTRListLayout);
        } else {
            // A cached layout can still be attached to an old parent. It is detached first because
            // adding a view that already has a parent throws IllegalStateException.
            ViewParent vp = pTRListLayout.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(pTRListLayout);
            }
        }

        final PullToRefreshAdapterViewBase innerListView = pTRListLayout.getPTRListView();
        innerListView.setMode(mPullMode);

        if (innerListView != null) {
            Log.d(TAG, "ListViewPagerAdapter->instantiateItem inner list view,"
                    + "page position = " + position);
            BaseAdapter adapter = mCallback.getAdapter(position);
            innerListView.setAdapter(adapter);
            innerListView.setOnItemClickListener(mCallback.getOnItemClickListener());
    		if(mOnScrollListener != null){
    			innerListView.setOnScrollListener(mOnScrollListener);
    		}
            // Loads only when the adapter is empty, so revisiting a page that already has rows
            // shows them without reloading.
            startListDataLoadIfNeeded(adapter, pTRListLayout, position);
            innerListView.setOnRefreshListener(mCallback.getOnRefreshListener2());
            innerListView.setLoadMoreCallback(mCallback.getLoadMoreCallback());
        }

        // The layout itself is returned as the page key, which isViewFromObject compares by
        // identity.
        view.addView(pTRListLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return pTRListLayout;
    }

    /**
     * Positions wrap around the titles: with three titles, position 4 gets title 4 % 3 = 1.
     */
    @Override
    public CharSequence getPageTitle(int position) {
         //获取ViewPage对应的标题
        return mTitles[position % mTitles.length];
    }

    /**
     * Dropping the cache entry means the next instantiateItem at this position inflates a new
     * layout, and loads again if the adapter is empty.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        getInnerViews().remove(position);
    }

    @Override
    public int getCount() {
        return mPagerGroup;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    /**
	 * 拉取最新数据
	 */
	public void startLatestDataLoad(int selectedGroup){
		// 拉取最新数据
		BaseAdapter adapter = mCallback.getAdapter(selectedGroup);
		PullToRefreshViewLayout pTRListLayout =
			getInnerViews().get(selectedGroup);

		if (pTRListLayout != null && adapter != null) {
			// An empty list gets the full-screen loading animation and a callback load. A list
			// that has rows keeps them visible and shows the pull refresh header instead.
			if (adapter.getCount() == 0) {
				// 第一次拉取，或为空时，显示animation.
				pTRListLayout.startLoadingAnimation(
						mCallback.getListLoadingAnimation());
				mCallback.startListDataLoad(selectedGroup, true, isFirstTime[selectedGroup]);
			} else {
				pTRListLayout.getPTRListView().setRefreshing();
			}
		} else {
			// Happens when the page has not been instantiated or was destroyed.
			Log.w(TAG, "startLatestDataLoad->pTRListLayout or adapter is null at position = "
					+ selectedGroup);
		}
	}

    /**
     * adapter must not be null, since getCount is called on it directly.
     */
    protected void startListDataLoadIfNeeded(BaseAdapter adapter,
            PullToRefreshViewLayout pTRListLayout, int position) {
        // Same empty-adapter branch as startLatestDataLoad, run when a page is instantiated.
        if (adapter.getCount() == 0) {
            pTRListLayout.startLoadingAnimation(
                    mCallback.getListLoadingAnimation());
            mCallback.startListDataLoad(position, true, isFirstTime[position]);
        } else {
            Log.d(TAG, "ListViewPagerAdapter->instantiateItem inner list view,"
                    + "page position = " + position + ", no need to reload(allready has data)");
        }

    }

    /**
     * 设置选中当前page的list显示下拉刷新完成
     */
    private void onRefreshComplete(int lastSelectedGroup) {
        // Does nothing when the page is not cached.
        PullToRefreshViewLayout innerLayout = getInnerViews().get(lastSelectedGroup);
        if (innerLayout != null) {
            innerLayout.stopLoadingAnimation();
            innerLayout.getPTRListView().onRefreshComplete();
        }

    }
    /**
     * 处理获取数据为空的情况
     */
    public void handleDataEmpty(int lastSelectedGroup) {
        // Runs before the checks, so a page whose adapter is missing still has its animation and
        // refresh header stopped.
        onRefreshComplete(lastSelectedGroup);
        BaseAdapter adapter = mCallback.getAdapter(lastSelectedGroup);
        PullToRefreshViewLayout listLayout = getInnerViews().get(lastSelectedGroup);
        if (adapter == null || listLayout == null || listLayout.getPTRListView() == null) {
            Log.w(TAG, "handleDataEmpty->params is null, lastSelectedGroup = " + lastSelectedGroup);
        } else {
            // 设置列表刷新完成，无论是否有数据
            onRefreshComplete(lastSelectedGroup);
            listLayout.showPTRListView();
            // 所有数据都加载完成
        	listLayout.getPTRListView().loadMoreCompleted(PullToRefreshAdapterViewBase.LOAD_MORE_COMPLETED);
        }

    }

    /**
     * 处理正常获取数据的情况
     */

    public void handleDataSuccess(int lastSelectedGroup, boolean isGetLatestData) {
        // Outcome for the page at this position; isGetLatestData tells a pull refresh apart from a
        // load-more.
        PullToRefreshViewLayout listLayout = getInnerViews().get(lastSelectedGroup);
        if (listLayout == null) {
            Log.w(TAG, "handleDataSuccess->listLayout is null, lastSelectedGroup = "
                    + lastSelectedGroup);
        } else {
            listLayout.showPTRListView();
            // A latest-data load ends the pull refresh. A load-more ends the footer with
            // LOAD_MORE_COMPLETED, as handleDataEmpty does.
            if (isGetLatestData) {
            	onRefreshComplete(lastSelectedGroup);
            } else {
            	listLayout.getPTRListView().loadMoreCompleted(PullToRefreshAdapterViewBase.LOAD_MORE_COMPLETED);
            }
        }

    }

    /**
     * 处理获取数据失败的情况
     */
    public void handleDataFailed(int lastSelectedGroup, boolean isGetLatestData) {
        // Mirrors handleDataSuccess except for the footer state after a failed load-more.
        PullToRefreshViewLayout listLayout = getInnerViews().get(lastSelectedGroup);
        if (listLayout == null) {
            Log.w(TAG, "handleDataFailed->listLayout is null, lastSelectedGroup = "
                    + lastSelectedGroup);
        } else {
            listLayout.showPTRListView();
            if (isGetLatestData) {
            	onRefreshComplete(lastSelectedGroup);
            } else {
            	// A failed load-more passes LOAD_MORE_FAILED, while success and empty pass
            	// LOAD_MORE_COMPLETED.
            	listLayout.getPTRListView().loadMoreCompleted(
            	        PullToRefreshAdapterViewBase.LOAD_MORE_FAILED);
            }
        }

    }

    /**
     * 处理数据为空的情况，不使用loadmore
     */
    public void handleDataEmptyDirectlyIfNeeded(int lastSelectedGroup) {
    	// The adapter must not be null here. Only the loading animation is stopped; the refresh
    	// header and load-more footer are left as they are.
    	BaseAdapter adapter = mCallback.getAdapter(lastSelectedGroup);
    	if (adapter.getCount() <= 0) {
    		PullToRefreshViewLayout listLayout = getInnerViews().get(lastSelectedGroup);
            if (listLayout == null) {
                Log.w(TAG, "handleDataEmptyDirectly->listLayout is null, lastSelectedGroup = "
                        + lastSelectedGroup);
            } else {
                // 停止加载动画
            	listLayout.stopLoadingAnimation();
            }
    	}
    }

    /**
     * Starts the footer load on that page's list; logs and does nothing if the page is not cached.
     */
    public void startLoadMore(int lastSelectedGroup) {
        PullToRefreshViewLayout listLayout = getInnerViews().get(lastSelectedGroup);
        if (listLayout == null) {
            Log.w(TAG, "startLoadMore->listLayout is null, lastSelectedGroup = "
                    + lastSelectedGroup);
        } else {
        	listLayout.getPTRListView().startLoadMore();
        }
    }

    /**
     * Supplies everything page-specific. getAdapter is called with a page position and must return
     * non-null for instantiateItem and handleDataEmptyDirectlyIfNeeded.
     */
    public interface RefreshableListCallback {
        BaseAdapter getAdapter(int position);
        AdapterView.OnItemClickListener getOnItemClickListener();
        PullToRefreshBase.OnRefreshListener2<ListView> getOnRefreshListener2();
        ScrollToLoadMoreCallback getLoadMoreCallback();
        Animation getListLoadingAnimation();
        /**
         * Called by this class only with isRefresh true, from instantiateItem and from
         * startLatestDataLoad on an empty adapter.
         */
        void startListDataLoad(int position, boolean isRefresh, boolean isFirstTime);
    }

}
