/*
 * Adds a hot-article strip to the home page of a tabbed news list, plus title-bar menu and search
 * buttons and one list adapter per page. initViews builds the pager and adapters and selects the
 * first tab. Each load or pull-down on the home page also calls getHotList, which either queues a
 * POST request or reuses cached JSON from shared preferences. Both routes deliver the result to
 * mHotHandler, which feeds the home page's NewsListAdapter. A scroll listener pauses image
 * fetching while a list flings.
 */
package com.cyrevia.horserace.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Request;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.UIRequestHandler;
import com.cyrevia.horserace.ui.activity.CommonFragmentActivity;
import com.cyrevia.horserace.ui.adapter.InformationlistAdapter;
import com.cyrevia.horserace.ui.adapter.NewsFragmentsAdapter;
import com.cyrevia.horserace.ui.adapter.NewsListAdapter;
import com.cyrevia.horserace.ui.adapter.VideoInfoListAadapter;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyrevia.horserace.util.common.NetWorkUtil;
import com.cyrevia.horserace.util.common.SharedPreferencesUtil;
import com.cyrevia.horserace.volley.ArgsJsonObjectRequest;
import com.cyrevia.horserace.volley.RequestArgs;
import com.cyrevia.horserace.volley.information.HotListRequestArags;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class NewsListFragment extends InformationsFragment {
	public static final int HOME_PAGE = 0;// 要闻
	private static final String TAG = "NewsListFragment";
	public static final int VIDEO_PAGE = 3;// 视频

	/**
	 * Only the success callback acts; the failure and empty-data callbacks are no-ops, so the home
	 * page keeps whatever hot articles it already shows.
	 */
	private UIRequestHandler<HotListRequestArags> mHotHandler = new UIRequestHandler<HotListRequestArags>(
			this) {

		@Override
		protected void handleSuccess(HotListRequestArags args) {
			ArrayList<Article> hotlist = args.infos;
			// A null or empty hot list is ignored as well. Otherwise the adapter receives the
			// articles, has its hot switching unpaused, and is redrawn.
			if (hotlist != null && hotlist.size() > 0) {
				((NewsListAdapter) mAdapters.get(HOME_PAGE)).notifyHotView(hotlist);
				((NewsListAdapter) mAdapters.get(HOME_PAGE)).setHotSwitchPause(false);
				((NewsListAdapter) mAdapters.get(HOME_PAGE)).notifyDataSetChanged();
			}
		}

		@Override
		protected void handleFailedNoNetwork(HotListRequestArags args) {
		}

		@Override
		protected void handleFailedErrorNetwork(HotListRequestArags args) {
		}

		@Override
		protected void handleFailedErrorData(HotListRequestArags args) {
		}

		@Override
		protected void handleEmptyData(HotListRequestArags args) {
		}
	};

	public NewsListFragment(CommonFragmentActivity activity, boolean isShareAble,
			int tabIndex, OnPageTitleClicked pageTitleClicked) {
		super(activity, isShareAble, tabIndex, pageTitleClicked);
	}

	public NewsListFragment() {
		super();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return mContainerView;
	}

	@Override
	protected AbsListView.OnScrollListener getRefreshableScrollListener() {
		return new OnNewsListScrollListener();
	}

	/**
	 * The fetcher is chosen by mCurrentPageIndex at the moment the state changes, not by the list
	 * that is scrolling. The home page uses the shared big-image fetcher and every other page uses
	 * mImageFetcher. Any state other than FLING, such as idle or touch scrolling, resumes work.
	 */
	private class OnNewsListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				if (mCurrentPageIndex == HOME_PAGE) {
					Cyrevia.sBigImageFetcher.setPauseWork(true);
				} else {
					mImageFetcher.setPauseWork(true);
				}
			} else {
				if (mCurrentPageIndex == HOME_PAGE) {
					Cyrevia.sBigImageFetcher.setPauseWork(false);
				} else {
					mImageFetcher.setPauseWork(false);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	@Override
	protected void initViews() {
		// This must be set before initAdapter, because the non-home adapters receive mImageFetcher
		// when they are constructed.
		mImageFetcher = Cyrevia.sSmallImageFetcher;
		setTitleStr();
		// 左侧显示
		showLeftButton(R.drawable.icon_menu, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (null != mPageTitleClicked) {
					mPageTitleClicked.onClicked();
				}
			}
		});
		showRightLittleButton(R.drawable.search_icon, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SeachFragment.startActiveSeachFragment(mContext);
			}
		});
		initPageIndex();
		mPagerAdapter = new NewsFragmentsAdapter(mGroupSize, mGroupTitles,
				PullToRefreshBase.Mode.PULL_FROM_START, this);
		mViewPager.setAdapter(mPagerAdapter);
		// With a limit of one less than the page count, every page stays alive offscreen; five
		// groups give a limit of 4.
		mViewPager.setOffscreenPageLimit(mGroupSize - 1);
		initAdapter();
		// Only when there are tab buttons does it select page 0, check the button with id
		// RES_ID_PREFIX and move the indicator to it.
		if (mRadioGroup.getChildCount() > 0) {
			mViewPager.setCurrentItem(0);
			mRadioGroup.check(RES_ID_PREFIX);
			setIndicatorChecked(0);
		}
	}

	/**
	 * Adapter order must match page order: list index i serves page i, and mHotHandler casts index
	 * 0 (HOME_PAGE) to NewsListAdapter.
	 */
	private void initAdapter() {
		// For example, with five groups the adapters are NewsListAdapter, InformationlistAdapter,
		// InformationlistAdapter, VideoInfoListAadapter, InformationlistAdapter.
		for (int i = 0; i < mGroupSize; i++) {
			if (VIDEO_PAGE == i) {
				mAdapters.add(new VideoInfoListAadapter(getActivity(),
						mImageFetcher));
			} else if (i == HOME_PAGE) {// 要闻界面使用全局的大图fetcher
				mAdapters.add(new NewsListAdapter(getActivity(), HOME_PAGE,
						Cyrevia.sBigImageFetcher));
			} else {
				mAdapters.add(new InformationlistAdapter(getActivity(),
						mImageFetcher));
			}
		}
	}

	@Override
	public void startListDataLoad(int groupIndex, boolean isPullToRefresh,
			boolean isFetch) {
		// 刷新获取热点
		if (mCurrentPageIndex == HOME_PAGE) {
			// Passing false lets getHotList serve cached hot articles when any are stored. The
			// pull-down path passes true to force a network request.
			getHotList(false);
		}
		super.startListDataLoad(groupIndex, isPullToRefresh, isFetch);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is taken from the refreshed view itself rather than from mCurrentPageIndex.
		if (getGroupOf(refreshView) == HOME_PAGE) {
			getHotList(true);
		}
		super.onPullDownToRefresh(refreshView);
	}

	private void getHotList(boolean isFetch) {
		String articleTag = "hot";
		if (mQueue != null) {
			RequestArgs requestArgs = getHotListRequestArgs();
			if (requestArgs != null) {
				String str = SharedPreferencesUtil.getNews(mContext,articleTag);
				// The network is used only when forced or when nothing is cached for the "hot"
				// tag; otherwise the cached string is parsed.
				if (isFetch || str.equals("")) {
					if (NetWorkUtil.networkCanUse()) {
						ArgsJsonObjectRequest request = getJsonObjectRequest(
								Request.Method.POST, requestArgs, mHotHandler, null);
						if (request != null) {
							// Cancelling the previous hot request first leaves at most one in the
							// queue from this path.
							request.cancelLastRequest(mQueue);
							mQueue.add(request);
						}
					} else {
						// Without a usable network, the args go to mHotHandler as
						// GET_DATA_FAILED_NO_NETWORK and no request is queued.
						Message msg = Message.obtain();
						msg.what = RequestArgs.GET_DATA_FAILED_NO_NETWORK;
						msg.obj = requestArgs;
						mHotHandler.sendMessage(msg);
					}
				} else {
					// If the cache parses to an empty list, nothing is sent and no network
					// fallback happens. On success the handler is notified and the home page is
					// then auto-refreshed.
					ArrayList<Article> infos = getNewsList(str);
					if(infos.size()>0 && requestArgs instanceof HotListRequestArags){
						((HotListRequestArags)requestArgs).infos = infos;
						Message msg = Message.obtain();
						msg.what = RequestArgs.GET_DATA_SUCCESS;
						msg.obj = requestArgs;

						mHotHandler.sendMessage(msg);
						autoRefresh(HOME_PAGE);
					}
				}
			}
		}
	}

	private RequestArgs getHotListRequestArgs() {
		String articleTag = "hot";
		// This reuses the list stored under "hot" or starts a new one, so this method never
		// returns null and the check in getHotList always passes.
		ArrayList<Article> infoDatas = mInfoDatasHash.get(articleTag);
		if (infoDatas == null) {
			infoDatas = new ArrayList<Article>();
		}
		return new HotListRequestArags(mContext, infoDatas, articleTag);
	}

}
