/*
 * Builds the pull-to-refresh page for each position of a pager of news lists and picks a layout by
 * page: a scaled news list for the home page, a grid for the video page and a plain list for the
 * others. Each created page is cached by position and reused on later calls after it is detached
 * from any old parent. Each instantiation wires the callback's adapter, click, refresh and
 * load-more listeners, then lets startListDataLoadIfNeeded decide whether to load. The home page
 * reloads each time it is instantiated; other pages load only while their adapter is empty.
 */
package com.cyrevia.horserace.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.fragment.NewsListFragment;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshAdapterViewBase;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshViewLayout;
import com.cyrevia.horserace.util.view.RelayoutViewTool;

import java.util.HashMap;

public class NewsFragmentsAdapter extends ViewPagerAdapterWithPTRList {

    private static final String TAG = "NewsFragmentsAdapter";


    public NewsFragmentsAdapter(int pagerGroup, String[] pageTitles, PullToRefreshBase.Mode mode,
            RefreshableListCallback cb) {
        super(pagerGroup, pageTitles, mode, cb);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Cache from the base class, keyed by page position; entries outlive instantiate calls, so
        // a page keeps its list and adapter when it is swapped back in.
        HashMap<Integer, PullToRefreshViewLayout> innerViews = getInnerViews();

        PullToRefreshViewLayout wrapListView = innerViews.get(position);
        Context context = container.getContext();
        if (wrapListView == null) {
            if (position == NewsListFragment.HOME_PAGE) {
                wrapListView = (PullToRefreshViewLayout) RelativeLayout.inflate(context,
                        R.layout.pull_to_refresh_news_list_layout, null);
                RelayoutViewTool.relayoutViewWithScale(wrapListView, Cyrevia.sScreenWidthScale);
            } else if (NewsListFragment.VIDEO_PAGE == position) {
                wrapListView = (PullToRefreshViewLayout) RelativeLayout.inflate(context,
                        R.layout.pull_to_refresh_grid_layout, null);
            } else {
                wrapListView = (PullToRefreshViewLayout) RelativeLayout.inflate(context,
                        R.layout.pull_to_refresh_list_layout, null);
            }
            // Shown by the list whenever its adapter has no rows.
            View emptyView = LinearLayout.inflate(context, R.layout.common_data_empty_layout, null);
            wrapListView.getPTRListView().setEmptyView(emptyView);
            innerViews.put(position, wrapListView);
        } else {
            // A cached page may still be attached to an earlier container, and a view can have
            // only one parent, so it is removed first; addView below would throw otherwise.
            ViewParent vp = wrapListView.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(wrapListView);
            }
        }

        PullToRefreshAdapterViewBase innerListView = wrapListView.getPTRListView();

        innerListView.setMode(mPullMode);
        if (innerListView != null) {
            Log.d(TAG, "ListViewPagerAdapter->instantiateItem inner list view,page position = "
                    + position);
            // The callback supplies one adapter per page position; it is set before the load
            // check, which reads its count.
            BaseAdapter adapter = mCallback.getAdapter(position);
            innerListView.setAdapter(adapter);
            innerListView.setOnItemClickListener(mCallback.getOnItemClickListener());
            startListDataLoadIfNeeded(adapter, wrapListView, position);

            innerListView.setOnRefreshListener(mCallback.getOnRefreshListener2());
            innerListView.setLoadMoreCallback(mCallback.getLoadMoreCallback());
        }
        // The page fills the whole pager container.
        container.addView(wrapListView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return wrapListView;
    }

    @Override
    protected void startListDataLoadIfNeeded(BaseAdapter adapter, PullToRefreshViewLayout pTRListLayout, int groupIndex) {
        // The first page is always reloaded; the others only when still empty
        if (groupIndex == NewsListFragment.HOME_PAGE) {
            // The home page shows the loading animation and starts a fresh load on every
            // instantiation, passing that page's first-time flag.
            pTRListLayout.startLoadingAnimation(mCallback.getListLoadingAnimation());
            // isFirstTime is indexed by page, so groupIndex must be below its length.
            mCallback.startListDataLoad(groupIndex, true, isFirstTime[groupIndex]);
        } else {
            // Example: returning to a page whose adapter already holds 10 articles only logs; with
            // 0 articles it shows the animation and loads.
            if (adapter.getCount() == 0) {
                pTRListLayout.startLoadingAnimation(mCallback.getListLoadingAnimation());
                mCallback.startListDataLoad(groupIndex, true, isFirstTime[groupIndex]);
            } else {
                Log.d(TAG, "ListViewPagerAdapter->instantiateItem inner list view,page position = "
                        + groupIndex + ", no need to reload(allready has data)");
            }
            
        }
    }
}
