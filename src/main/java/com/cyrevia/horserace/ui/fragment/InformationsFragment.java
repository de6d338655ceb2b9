/*
 * Shows one tab's article categories as pages of a ViewPager, each page holding a pull-to-refresh
 * list backed by its own adapter, and keeps for every category a page cursor, a total page count
 * and the article list last received. A list load goes through fetchInfoList: it either replays
 * the category's cached JSON from SharedPreferences and then starts a pull-to-refresh, or it
 * queues a Volley POST whose outcome reaches mHandler. mHandler updates the cursor, the total, the
 * stored list and the adapter, and reports failures only for the page on screen. The web host
 * address is requested alongside list loads until a non-empty one is stored in Cyrevia.webHost.
 */
package com.cyrevia.horserace.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.UIRequestHandler;
import com.cyrevia.horserace.ui.activity.CommonFragmentActivity;
import com.cyrevia.horserace.ui.activity.TabActivity;
import com.cyrevia.horserace.ui.adapter.InformationlistAdapter;
import com.cyrevia.horserace.ui.adapter.RaceInfoListAadapter;
import com.cyrevia.horserace.ui.adapter.ViewPagerAdapterWithPTRList;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshAdapterViewBase;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshBase;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshViewLayout;
import com.cyrevia.horserace.ui.view.pulltorefresh.ScrollToLoadMoreCallback;
import com.cyrevia.horserace.util.common.NetWorkUtil;
import com.cyrevia.horserace.util.common.SharedPreferencesUtil;
import com.cyrevia.horserace.volley.ArgsJsonObjectRequest;
import com.cyrevia.horserace.volley.RequestArgs;
import com.cyrevia.horserace.volley.information.InformationListRequestArags;
import com.cyrevia.horserace.volley.information.WebViewHostRequestArags;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationsFragment extends BaseViewPagerFragment implements
		ViewPagerAdapterWithPTRList.RefreshableListCallback, ScrollToLoadMoreCallback,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final String TAG = "ImformationsFragment";
	/**
	 * One cursor array for each instance of this fragment, sized to its groups by initPageIndex.
	 * Each entry is the next page number to request for that group, starting at 1.
	 */
	private int[] mPageIndex = null;// 每个分类游标
	/**
	 * Article lists keyed by the category's article tag from getArticleTag, not by page index, so
	 * the same tag also names the SharedPreferences cache entry.
	 */
	protected HashMap<String, ArrayList<Article>> mInfoDatasHash = new HashMap<String, ArrayList<Article>>();// 每个分类的信息列表hashmap
	/**
	 * Position in this list equals the group index; mHandler and getAdapter both look adapters up
	 * by that index.
	 */
	protected ArrayList<InformationlistAdapter> mAdapters = new ArrayList<InformationlistAdapter>();// 每个分类的listview，adapter
	protected ImageView mIndicator;
	private String[] mPageTitles;
	/**
	 * Total pages per group as reported by the last successful response; starts at 1 for each
	 * group, which still lets the first load-more through.
	 */
	protected int[] mTotalPageCount = null;
	protected ViewPagerAdapterWithPTRList mPagerAdapter;
	/**
	 * Receives the outcome of every list and host request, whether it came from Volley or was
	 * posted directly by fetchInfoList or getWebViewHost.
	 */
	private UIRequestHandler<RequestArgs> mHandler = new UIRequestHandler<RequestArgs>(this) {
		@Override
		protected void handleEmptyData(RequestArgs args) {
			// Only list requests carry a group; a negative lastSelectedIndex means there is no
			// page to update, so the message is dropped.
			if (args instanceof InformationListRequestArags) {
				int lastSelectedGroup = ((InformationListRequestArags) args).lastSelectedIndex;
				if (lastSelectedGroup >= 0) {
					mPagerAdapter.handleDataEmpty(lastSelectedGroup);
				}
			}
		}

		@Override
		protected void handleFailedErrorData(RequestArgs args) {
			if (args instanceof InformationListRequestArags) {
				int lastSelectedGroup = ((InformationListRequestArags) args).lastSelectedIndex;
				if (lastSelectedGroup >= 0) {
					mPagerAdapter.handleDataFailed(lastSelectedGroup,
							((InformationListRequestArags) args).isPullToRefresh);
					// The failed group's list is always reset, but the error is shown only when
					// that group is the page on screen, so failures on background pages stay
					// silent.
					if (lastSelectedGroup == mViewPager.getCurrentItem()) {
						showErrorDialog(args);
					}
				}
			}
		}

		@Override
		protected void handleFailedErrorNetwork(RequestArgs args) {
			if (args instanceof InformationListRequestArags) {
				int lastSelectedGroup = ((InformationListRequestArags) args).lastSelectedIndex;
				if (lastSelectedGroup >= 0) {
					mPagerAdapter.handleDataFailed(lastSelectedGroup,
							((InformationListRequestArags) args).isPullToRefresh);
					if (lastSelectedGroup == mViewPager.getCurrentItem()) {
						InformationsFragment.this.showErrorNetworkToast();
					}
				}
			}
		}

		@Override
		protected void handleFailedNoNetwork(RequestArgs args) {
			if (args instanceof InformationListRequestArags) {
				int lastSelectedGroup = ((InformationListRequestArags) args).lastSelectedIndex;
				if (lastSelectedGroup >= 0) {
					mPagerAdapter.handleDataFailed(lastSelectedGroup,
							((InformationListRequestArags) args).isPullToRefresh);
					if (lastSelectedGroup == mViewPager.getCurrentItem()) {
						InformationsFragment.this.showNoNetworkToast();
					}
				}
			}
		}

		// An empty host from the server leaves Cyrevia.webHost unchanged.
		@Override
		protected void handleSuccess(RequestArgs args) {
			if (args instanceof InformationListRequestArags) {
				int lastSelectedGroup = ((InformationListRequestArags) args).lastSelectedIndex;
				boolean isPullToRefresh = ((InformationListRequestArags) args).isPullToRefresh;
				if (lastSelectedGroup >= 0) {
					mPagerAdapter.handleDataSuccess(lastSelectedGroup, isPullToRefresh);
					// The total is stored before the cursor moves because increasePageIndexByGroup
					// compares the cursor against it.
					mTotalPageCount[lastSelectedGroup] = ((InformationListRequestArags) args).pageCount;
					// Pull-to-refresh shows page 1 again, so the next load-more asks for page 2,
					// while load-more always advances the cursor. Example: cursor 1 or 3, refresh
					// gives 2; load-more then gives 3.
					if (isPullToRefresh) {
						mPageIndex[lastSelectedGroup] = 2;
					} else {
						increasePageIndexByGroup(lastSelectedGroup);
					}
					// The stored list is replaced by args.infos rather than appended to, and the
					// adapter is then handed that same list.
					updataDataByGroup(lastSelectedGroup,
							((InformationListRequestArags) args).infos);
					mAdapters.get(lastSelectedGroup).updateDatas(
							getInfoDatasByGroup(lastSelectedGroup));
					mAdapters.get(lastSelectedGroup).notifyDataSetChanged();
					// Runs after the adapter holds the new data, so the pager adapter sees the
					// current item count.
					mPagerAdapter.handleDataEmptyDirectlyIfNeeded(lastSelectedGroup);
				}
			} else if (args instanceof WebViewHostRequestArags
					&& !"".equals(((WebViewHostRequestArags) args).mWebViewhost)) {
				// 保存服务器返回的网页地址
				Cyrevia.webHost = ((WebViewHostRequestArags) args).mWebViewhost;
			}
		}
	};

	/**
	 * Leaves mPageTitleClicked null, so the menu button does nothing until a callback is set.
	 */
	public InformationsFragment() {
		super();
	}

	/**
	 * Keeps the tab index, which selects the title, the category titles, the article tags and the
	 * adapter type, and the callback run by the menu button.
	 */
	public InformationsFragment(CommonFragmentActivity activity,
			boolean isShareAble, int tabIndex,
			OnPageTitleClicked pageTitleClicked) {
		super(activity, isShareAble, false);
		mTabIndex = tabIndex;
		mPageTitleClicked = pageTitleClicked;
	}

	public interface OnPageTitleClicked {
		public void onClicked();
	}

	protected OnPageTitleClicked mPageTitleClicked;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run after the base class has inflated the views it uses; the total-page
		// array is built afterwards, before any response can index it.
		super.onCreateView(inflater, container, savedInstanceState);
		initViews();
		initTatalPageCount();
		return mContainerView;
	}

	protected void initViews() {
		mImageFetcher = Cyrevia.sSmallImageFetcher;
		setTitleStr();
		showTitleButton();
		// 初始化分页游标
		initPageIndex();
		// 初始化mViewPager
		mPagerAdapter = new ViewPagerAdapterWithPTRList(mGroupSize, mGroupTitles, PullToRefreshBase.Mode.PULL_FROM_START, this);
		// The same listener is given to every page's list, pausing image loading while any of them
		// flings.
		mPagerAdapter.setOnRefreshableScrollListener(getRefreshableScrollListener());
		mViewPager.setAdapter(mPagerAdapter);
		// Keeps every category page alive once created, so each list keeps its scroll state and
		// autoRefresh can still reach pages that are off screen.
		mViewPager.setOffscreenPageLimit(mGroupSize - 1);
		// 初始化listview的adapter
		initAdapter();
		// 默认选中第一个分类
		if (mRadioGroup.getChildCount() > 0) {
			// The first category is shown and checked only when there are category buttons; with
			// none, no page is selected here.
			mViewPager.setCurrentItem(0);
			mRadioGroup.check(RES_ID_PREFIX);
			setIndicatorChecked(0);
		}
	}

	/**
	 * scroll listener of the refreshable lists, pauses image loading while flinging
	 * 
	 * @return scroll listener
	 */
	protected AbsListView.OnScrollListener getRefreshableScrollListener() {
		return new OnRefreshableScrollListener();
	}

	/**
	 * Sized by mGroupSize, so it must be called after mGroupSize is known and before any list
	 * response arrives.
	 */
	protected void initTatalPageCount() {
		mTotalPageCount = new int[mGroupSize];
		for (int i = 0; i < mGroupSize; i++) {
			mTotalPageCount[i] = 1;
		}
	}

	/**
	 * The left menu button forwards to mPageTitleClicked when one was supplied; the right button
	 * opens the search screen.
	 */
	private void showTitleButton() {
		showLeftButton(R.drawable.icon_menu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPageTitleClicked != null) {
					mPageTitleClicked.onClicked();
				}
			}
		});
		showRightLittleButton(R.drawable.search_icon,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SeachFragment.startActiveSeachFragment(mContext);
					}
				});
	}

	protected void setTitleStr() {
		// mTabIndex must be a valid index into the page_title array.
		mPageTitles = getResources().getStringArray(R.array.page_title);
		setTitleStr(mPageTitles[mTabIndex]);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 自动刷新
	 */
	protected void autoRefresh(int group) {
		// The group's own page is refreshed, on screen or not; its list hands the refresh to
		// onPullDownToRefresh.
		HashMap<Integer, PullToRefreshViewLayout> pullToRefreshMap = mPagerAdapter
				.getInnerViews();
		// An empty or missing map, a page not yet created, or a page without a list means no
		// refresh is started.
		if (pullToRefreshMap != null && pullToRefreshMap.size() > 0) {
			PullToRefreshViewLayout pullToRefreshViewLayout = pullToRefreshMap
					.get(group);
			if (pullToRefreshViewLayout != null) {
				PullToRefreshAdapterViewBase pullToRefreshAdapterViewBase = pullToRefreshViewLayout
						.getPTRListView();
				if (pullToRefreshAdapterViewBase != null) {
					pullToRefreshAdapterViewBase.autoRefresh();
				}
			}
		}
	}

	/**
	 * 初始化listviewadapter
	 */
	private void initAdapter() {
		// The race tab gets adapters that also know their group index; every other tab shares the
		// plain adapter type.
		if (TabActivity.PAGE_RACE == mTabIndex) {// 赛事情况
			for (int i = 0; i < mGroupSize; i++) {
				mAdapters.add(new RaceInfoListAadapter(getActivity(),
						mImageFetcher, i));
			}
		} else {
			for (int i = 0; i < mGroupSize; i++) {
				mAdapters.add(new InformationlistAdapter(getActivity(),
						mImageFetcher));
			}
		}
	}

	/**
	 * 设置游标初始值为1
	 */
	protected void initPageIndex() {
		mPageIndex = new int[mGroupSize];
		for (int i = 0; i < mGroupSize; i++) {
			mPageIndex[i] = 1;
		}
	}

	@Override
	protected void onSelectedTabCheckedChanged(int selectedTabIndex) {
	}

	/**
	 * fragmentview presenter id (main_fragment or main_view_pager_fragment)
	 * 
	 * @return res id
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_main_view_pager_layout;
	}

	/**
	 * group pages titles res id
	 * 
	 * @return res id
	 */
	@Override
	protected int getTitleArraysId() {
		// Any tab index not listed falls back to the home tab's category titles.
		int id = R.array.group_saimalanmu;
		switch (mTabIndex) {
		case TabActivity.PAGE_HOME:
			id = R.array.group_saimalanmu;
			break;
		case TabActivity.PAGE_RACE:
			id = R.array.group_saishilanmu;
			break;
		case TabActivity.PAGE_INFO:
			id = R.array.group_ziliaolanmu;
			break;
		case TabActivity.PAGE_CULTURE:
			id = R.array.group_wenhualanmu;
			break;
		default:
			break;
		}
		return id;
	}

	@Override
	public BaseAdapter getAdapter(int position) {
		// position must be a group index below mGroupSize, as mAdapters has exactly one adapter
		// per group.
		return mAdapters.get(position);
	}

	/**
	 * 请求网络
	 * 
	 * @param selectedGroup
	 *            分类序号
	 * @param isGetLatestData
	 *            是否获取最新消息
	 * @param isFetch
	 *            是否忽略缓存直接请求网络
	 */
	protected void fetchInfoList(final int selectedGroup,
			final boolean isGetLatestData, boolean isFetch) {
		// The tag is read first because it keys the cached JSON checked below.
		String articleTag = getArticleTag(selectedGroup);
		// Without a request queue nothing is loaded and no failure is reported, so the list keeps
		// whatever state it had.
		if (mQueue != null) {
			RequestArgs requestArgs = getPageRequestArgs(selectedGroup,
					isGetLatestData);
			if (requestArgs != null) {
				String str = SharedPreferencesUtil.getNews(mContext,
						articleTag);
				// The network is used when the caller forces it or when the category has no cached
				// text; otherwise the cache is replayed.
				if (isFetch || str.equals("")) {
					if (NetWorkUtil.networkCanUse()) {
						ArgsJsonObjectRequest request = getJsonObjectRequest(
								Request.Method.POST, requestArgs, mHandler, null);
						if (request != null) {
							mQueue.add(request);
						}
					} else {
						// With no network, a no-network message carrying the same args is posted,
						// so mHandler resets the list and warns exactly as for a failed request.
						Message msg = Message.obtain();
						msg.what = RequestArgs.GET_DATA_FAILED_NO_NETWORK;
						msg.obj = requestArgs;
						mHandler.sendMessage(msg);
					}
				} else {
					ArrayList<Article> infos = getNewsList(str);
					// Cached articles are delivered as a message, then the group's page starts a
					// pull-to-refresh for fresh data. A cache with no parsable articles sends
					// nothing and starts no request.
					if (infos.size() > 0
							&& requestArgs instanceof InformationListRequestArags) {
						((InformationListRequestArags) requestArgs).infos = infos;
						Message msg = Message.obtain();
						msg.what = RequestArgs.GET_DATA_SUCCESS;
						msg.obj = requestArgs;
						mHandler.sendMessage(msg);
						autoRefresh(selectedGroup);
					}
				}
			}
		}
	}

	/**
	 * 请求网络,获取服务器地址
	 */
	protected void getWebViewHost() {
		// Unlike fetchInfoList, a missing queue is logged here.
		if (mQueue == null) {
			Log.w(TAG, "fetchInfoList->request Queue init failed");
		} else {
			RequestArgs requestArgs = getWebViewHostRequestArgs();
			if (requestArgs != null) {
				if (NetWorkUtil.networkCanUse()) {
					ArgsJsonObjectRequest request = getJsonObjectRequest(
							Request.Method.POST, requestArgs, mHandler, null);
					if (request != null) {
						mQueue.add(request);
					}
				} else {
					Message msg = Message.obtain();
					msg.what = RequestArgs.GET_DATA_FAILED_NO_NETWORK;
					msg.obj = requestArgs;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * 获取服务器地址
	 * 
	 * @return
	 */
	private RequestArgs getWebViewHostRequestArgs() {
		return new WebViewHostRequestArags();
	}

	/**
	 * 获取按拍标记，所属tag获取对应消息数
	 * 
	 * @param selectedGroup
	 * @param isGetLatestData
	 * @return
	 */
	private RequestArgs getPageRequestArgs(final int selectedGroup,
			final boolean isGetLatestData) {
		String articleTag = getArticleTag(selectedGroup);
		// Passes the category's current list, or a new empty one when none is stored yet.
		ArrayList<Article> infoDatas = mInfoDatasHash.get(articleTag);
		if (infoDatas == null) {
			infoDatas = new ArrayList<Article>();
		}
		// The page requested is the group's cursor as it stands; only mHandler moves it.
		int pageIndex = getPageIndexByGroup(selectedGroup);
		return new InformationListRequestArags(mContext, selectedGroup,
				isGetLatestData, pageIndex, infoDatas, articleTag);
	}

	/**
	 * 获取游标按拍
	 * 
	 * @param selectedTabIndex
	 * @return
	 */
	private int getPageIndexByGroup(int selectedTabIndex) {
		return mPageIndex[selectedTabIndex];
	}

	/**
	 * 增加游标按拍
	 * 
	 * @param selectedTabIndex
	 */
	private void increasePageIndexByGroup(int selectedTabIndex) {
		// The cursor moves only while it is within the total. Example: total 3, cursor 3 passes
		// and becomes 4; at 4 the check fails and it stays 4.
		if (isCanLoadMore(selectedTabIndex)) {
			++mPageIndex[selectedTabIndex];
		}
	}

	private boolean isCanLoadMore(int selectedTabIndex) {
		// True while the cursor has not gone past the total, so with total 2 pages 1 and 2 can be
		// loaded and cursor 3 stops further loads.
		return mPageIndex[selectedTabIndex] <= mTotalPageCount[selectedTabIndex];
	}

	private void updataDataByGroup(int selectedTabIndex,
			ArrayList<Article> infoDatas) {
		String key = getArticleTag(selectedTabIndex);
		ArrayList<Article> list = mInfoDatasHash.get(key);
		// Whatever was stored before, the map ends up holding infoDatas under the key.
		if (list != null && list.size() > 0) {
			mInfoDatasHash.remove(key);
		}
		mInfoDatasHash.put(key, infoDatas);
	}

	/**
	 * 获取对应分类的数据
	 * 
	 * @param selectedTabIndex
	 * @return
	 */
	private ArrayList<Article> getInfoDatasByGroup(int selectedTabIndex) {
		String key = getArticleTag(selectedTabIndex);
		// Returns null for a category with nothing stored.
		return mInfoDatasHash.get(key);
	}

	@Override
	public void startListDataLoad(int groupIndex, boolean isGetLatestData,
			boolean isFetch) {
		fetchInfoList(groupIndex, isGetLatestData, isFetch);
		// Every list load retries the host request while the stored host is still empty.
		if (Cyrevia.webHost.equals("")) {
			getWebViewHost();
		}
	}

	protected ArrayList<Article> getNewsList(String data) {
		ArrayList<Article> infos = new ArrayList<Article>();
		try {
			JSONObject responesData = new JSONObject(data);
			// A missing or null Posts entry, or text that is not valid JSON, gives an empty list;
			// null array entries are skipped. Example: a cache holding 3 posts with one null
			// yields 2 articles.
			if (!responesData.isNull("Posts")) {
				JSONArray posts = responesData.optJSONArray("Posts");
				for (int i = 0; i < posts.length(); i++) {
					JSONObject onePost = posts.optJSONObject(i);
					if (onePost != null) {
						Article article = new Article(onePost);
						infos.add(article);
					}
				}
				return infos;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	@Override
	public Animation getListLoadingAnimation() {
		return getLoadingAnimation();
	}

	@Override
	public PullToRefreshBase.OnRefreshListener2<ListView> getOnRefreshListener2() {
		return this;
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Adapter adapter = parent.getAdapter();
				final Article article = (Article) adapter.getItem(position);
				// Items with no article or an id of 0 are not opened.
				if (article != null && article.id != 0) {
					WebViewFragment.startActiveWebViewFragment(article,mContext);
				}
			}
		};
	}

	@Override
	public ScrollToLoadMoreCallback getLoadMoreCallback() {
		if (mTabIndex == 0 && 3 == mCurrentPageIndex) {
		}
		// The check on tab 0 and page 3 has no effect; this fragment is always the callback.
		return this;
	}

	// 设置滚动到底部时“加载更多”点击事件
	@Override
	public void onClick(View v) {
		// The load-more tap is passed to the pager adapter only while the shown group's cursor is
		// within its total.
		if (isCanLoadMore()) {
			mPagerAdapter.startLoadMore(mCurrentPageIndex);
		}
	}

	// 加载当前分类的下一页
	@Override
	public void startLoadMore() {
		// Loads the shown group's next page: isGetLatestData is false and isFetch true, so the
		// cache is bypassed and the current cursor is requested.
		fetchInfoList(mCurrentPageIndex, false, true);
	}

	// 设置能否加载更多
	@Override
	public boolean isCanLoadMore() {
		return isCanLoadMore(mCurrentPageIndex);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isGetLatestData is true here so the newest articles of the refreshed list's group are
		// requested. The host is asked again with the shown page's refresh, not with each page's.
		int group = getGroupOf(refreshView);
		fetchInfoList(group, true, true);
		if (group == mCurrentPageIndex) {
			getWebViewHost();
		}
	}

	/**
	 * The group whose page holds the list, or the page shown when no page does.
	 */
	protected int getGroupOf(PullToRefreshBase<ListView> refreshView) {
		HashMap<Integer, PullToRefreshViewLayout> innerViews = mPagerAdapter.getInnerViews();
		// Matches by object identity against each page's list view; the fallback lets a refresh
		// from an unregistered list still load the shown group.
		for (Integer group : innerViews.keySet()) {
			if (innerViews.get(group).getPTRListView() == refreshView) {
				return group;
			}
		}
		return mCurrentPageIndex;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private class OnRefreshableScrollListener implements AbsListView.OnScrollListener {

		/**
		 * 暂停或开启线程
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Image work is paused only during a fling and resumed for both idle and touch
			// scrolling.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mImageFetcher.setPauseWork(true);
			} else {
				mImageFetcher.setPauseWork(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}

	// 获取articleTag
	private String getArticleTag(int group) {
		// mTabIndex must be 0 to 3, or tags stays null and the lookup throws. group must fall
		// within the chosen array. The returned tag is the key for both mInfoDatasHash and the
		// SharedPreferences cache.
		String[] tags = null;
		switch (mTabIndex) {
		case TabActivity.PAGE_HOME:
			tags = getResources().getStringArray(R.array.group_news);
			break;
		case TabActivity.PAGE_RACE:
			tags = getResources().getStringArray(R.array.group_match);
			break;
		case TabActivity.PAGE_INFO:
			tags = getResources().getStringArray(R.array.group_majing);
			break;
		case TabActivity.PAGE_CULTURE:
			tags = getResources().getStringArray(R.array.group_mahui);
			break;

		default:
			break;
		}
		return tags[group];
	}
}
