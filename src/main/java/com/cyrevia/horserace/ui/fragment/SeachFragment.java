/*
 * Runs a search screen with a text box, a group of hot search words, a list of recent searches
 * kept as JSON in shared preferences, and a pull-to-refresh list of article results. Every search
 * path (title button, hot word, history entry, load-more) goes through searchInfoList, which
 * builds arguments with getSearchRequestArgs and either queues a POST request or posts a
 * no-network message. The mUIHandler callbacks then merge results into infos, record the search
 * text and swap the history view for the results list. pageIndex is shared state: load-more raises
 * it before requesting, and restorePageIndex lowers it again on failure.
 */
package com.cyrevia.horserace.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.FragmentConstructorParams;
import com.cyrevia.horserace.entity.SearchHistory;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.UIRequestHandler;
import com.cyrevia.horserace.ui.activity.CommonFragmentActivity;
import com.cyrevia.horserace.ui.activity.SecondaryActivity;
import com.cyrevia.horserace.ui.adapter.SearchAdapter;
import com.cyrevia.horserace.ui.view.common.DButton;
import com.cyrevia.horserace.ui.view.common.DEditText;
import com.cyrevia.horserace.ui.view.common.DTextView;
import com.cyrevia.horserace.ui.view.common.MultiLineRadioGroup;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshAdapterViewBase;
import com.cyrevia.horserace.ui.view.pulltorefresh.PullToRefreshListView;
import com.cyrevia.horserace.ui.view.pulltorefresh.ScrollToLoadMoreCallback;
import com.cyrevia.horserace.util.common.NetWorkUtil;
import com.cyrevia.horserace.util.view.RelayoutViewTool;
import com.cyrevia.horserace.volley.ArgsJsonObjectRequest;
import com.cyrevia.horserace.volley.RequestArgs;
import com.cyrevia.horserace.volley.search.SearchRequestArags;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the title buttons and the clear button, and as the load-more
 * callback of the results list.
 */
public class SeachFragment extends BaseFragment implements
		ScrollToLoadMoreCallback {
	private static final String TAG = SeachFragment.class.getName();
	private static final String SHAREDKEY = "searchhistory";
	private DEditText seachEditText;
	private DTextView title_searchimage;
	private DButton title_left, title_right;
	private FrameLayout searchFrameLayout;
	private View search_historyView;
	private MultiLineRadioGroup group;
	private ListView historyList;
	private PullToRefreshListView seachNewsList;
	private SearchAdapter mSearchAdapter;
	private HistoryAdapter historyAdapter;
	private DTextView clearButton;
	int sysVersion;
	/**
	 * Passed unchanged to the hot-word group's setGravity.
	 */
	private int gravity = 1;
	private String[] hotSearchWords = { "东方马城", "赛马竞猜", "武汉赛马", "香港马会", "赛马", "赛马场",
			"赛马视频", "赛马推荐" };
	/**
	 * Starts empty and is replaced in onCreate when saved history exists; it must be filled before
	 * onCreateView, where the history adapter is built around it.
	 */
	private ArrayList<SearchHistory> searchHistoryList = new ArrayList<SearchHistory>();
	private ArrayList<Article> infos;
	private int pageIndex = 1;
	InputMethodManager inputManager;

	/**
	 * Receives row deletions from HistoryAdapter, which calls dispatchMessage, so this runs at
	 * once on the clicking thread rather than being queued.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// arg1 is the row position, so this is remove(int) by index, not by object.
				SeachFragment.this.searchHistoryList.remove(msg.arg1);
				// Removing the last entry goes through clearSearchHistory so the clear button is
				// hidden as well.
				if (SeachFragment.this.searchHistoryList.size() == 0) {
					clearSearchHistory();
				} else {
					SeachFragment.this.historyAdapter.notifyDataSetChanged();
				}
				// Writes the shortened list back so a deleted entry stays gone after restart.
				String historystr = new Gson().toJson(searchHistoryList);
				Cyrevia.sPreferences.edit().putString(SHAREDKEY, historystr)
						.commit();
				break;
			default:
				break;
			}
		};
	};

	public SeachFragment(CommonFragmentActivity activity,
			FragmentConstructorParams params) {
		super(activity, params.isShareAble, params.isShakeAble);
	}

	public SeachFragment(CommonFragmentActivity activity, boolean isShareAble,
			boolean isShakeAble) {
		super(activity, isShareAble, isShakeAble);
	}

	public SeachFragment() {
	}

	/**
	 * Both flags are set to true for the search screen before SecondaryActivity hosts it by class
	 * name.
	 */
	public static void startActiveSeachFragment(Activity activity) {
		FragmentConstructorParams params = new FragmentConstructorParams();
		params.isShakeAble = true;
		params.isShareAble = true;
		SecondaryActivity.startFragmentInActivity(params,
				SeachFragment.class.getName(), activity);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.frament_seach;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initSearchHistoryList();
		getRequestQueue();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Build.VERSION.SDK is the API level as a string, parsed here to an int.
		sysVersion = Integer.parseInt(Build.VERSION.SDK);
		getControl();
		// Must run after getControl, because it needs historyList and clearButton to be found
		// first.
		initHistoryList(searchHistoryList);
		MobclickAgent.updateOnlineConfig(mContext);
		String onlineConfigAgent = MobclickAgent.getConfigParams(mContext,
				"TopSearch");
		// A non-empty online value replaces the built-in words; for example "a&&b" gives the two
		// words a and b, while an empty value keeps the defaults.
		if (!"".equals(onlineConfigAgent)) {
			hotSearchWords = onlineConfigAgent.split("&&");
		}
		addHotSearchView(hotSearchWords);
		// 显示软件键盘
		final Timer timer = new Timer();
		// Runs on the Timer's own thread after a 200 ms delay, giving the layout time to attach
		// before the keyboard is requested; the timer is then cancelled so its thread ends.
		timer.schedule(new TimerTask() {
			// 程序执行
			@Override
			public void run() {
				inputManager = (InputMethodManager) seachEditText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(seachEditText, 0);
				timer.cancel();
			}
		}, 200);

		return mContainerView;
	}

	/**
	 * 初始化最近搜索
	 */
	private void initSearchHistoryList() {
		String searchHistoryStr = Cyrevia.sPreferences.getString(SHAREDKEY, "");
		// An empty stored string keeps the empty list created at the field.
		if (!searchHistoryStr.equals("")) {
			searchHistoryList = new Gson().fromJson(
					searchHistoryStr, new TypeToken<List<SearchHistory>>() {
					}.getType());
		}
	}

	/**
	 * 向集合中存入最近搜索数据
	 */
	private void saveSearchHistory() {

		// Records whatever the text box holds when a search succeeds, which is the keyword for all
		// shown search paths, since each fills the box or reads from it.
		String history = seachEditText.getText().toString().trim();
		long timestamp = new Date().getTime();// 当前时间
		SearchHistory data = new SearchHistory();
		data.setHistory(history);
		data.setTimestamp(timestamp);

		// Holds at most five entries: adds while there are four or fewer, otherwise replaces the
		// one with the smallest timestamp. For example, with five entries and a new term "x", the
		// oldest entry is removed and "x" is added; a term already present is neither added nor
		// given a new timestamp.
		if (searchHistoryList == null) {
			searchHistoryList = new ArrayList<SearchHistory>();
			searchHistoryList.add(data);
		} else if (searchHistoryList != null
				&& searchHistoryList.size() <= 4) {
			if (!isContains(data, searchHistoryList)) {
				searchHistoryList.add(data);
			}
		} else {
			SearchHistory overdueHistory = getOverdueHistory(searchHistoryList);
			if (!history.equals(overdueHistory.getHistory())
					&& !isContains(data, searchHistoryList)) {
				searchHistoryList.remove(overdueHistory);
				searchHistoryList.add(data);
			}
		}
		// The adapter may be missing when no history was saved at startup, so the first successful
		// search creates it.
		if (historyAdapter == null) {
			historyAdapter = new HistoryAdapter(searchHistoryList);
			historyList.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
		historyList.setVisibility(View.VISIBLE);
		clearButton.setVisibility(View.VISIBLE);
		String historystr = new Gson().toJson(searchHistoryList);
		// commit() writes synchronously, so the JSON is stored before the method returns.
		Cyrevia.sPreferences.edit().putString(SHAREDKEY, historystr).commit();
	}

	/**
	 * 判断最近搜索数据是否存在
	 * 
	 * @param data
	 * @param list
	 * @return
	 */
	private boolean isContains(SearchHistory data,
			ArrayList<SearchHistory> list) {
		// Compares the history text exactly and case-sensitively, scanning the whole list without
		// stopping early.
		boolean isAdd = false;
		for (SearchHistory history : list) {
			if (history.getHistory().equals(data.getHistory())) {
				isAdd = true;
			}
		}
		return isAdd;
	}

	/**
	 * 获取时间戳最小的项
	 * 
	 * @param list
	 * @return
	 */
	private SearchHistory getOverdueHistory(
			ArrayList<SearchHistory> list) {
		SearchHistory overdueHistory = null;
		// Starting from Long.MAX_VALUE lets the first entry always win the first comparison; the
		// strict < keeps the earlier of two equal timestamps. An empty list returns null, but the
		// caller only reaches here with five or more entries.
		long historyTimestamp = Long.MAX_VALUE;
		for (SearchHistory history : list) {
			if (history.getTimestamp() < historyTimestamp) {
				overdueHistory = history;
				historyTimestamp = history.getTimestamp();
			}
		}
		return overdueHistory;
	}

	private void getControl() {
		title_left = (DButton) findViewById(R.id.left_back_button);
		title_right = (DButton) findViewById(R.id.right_little_button);
		title_left.setOnClickListener(this);
		title_right.setOnClickListener(this);

		seachEditText = (DEditText) findViewById(R.id.seachEditText);
		seachEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the text box while results are showing brings back the history and
				// hot-word view so a new term can be chosen.
				if (SeachFragment.this.seachNewsList.getVisibility() == View.VISIBLE) {
					SeachFragment.this.seachNewsList.setVisibility(View.GONE);
					SeachFragment.this.search_historyView
							.setVisibility(View.VISIBLE);
				}
			}
		});

		title_searchimage = (DTextView) findViewById(R.id.search_image);

		searchFrameLayout = (FrameLayout) findViewById(R.id.searchFrameLayout);

		search_historyView = findViewById(R.id.search_historyView);

		group = (MultiLineRadioGroup) findViewById(R.id.content);
		group.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {

			@Override
			public void onItemChecked(MultiLineRadioGroup group, int position,
					boolean isChecked) {
				// Joins every checked value with no separator, so one checked word gives exactly
				// that word as the keyword.
				List<String> list = group.getCheckedValues();
				String checkedStr = "";
				for (String value : list) {
					checkedStr = checkedStr + value;
				}
				seachEditText.setText(checkedStr);
				searchInfoList(checkedStr, true);
				hideSoftInputFromWindow();
			}
		});

		historyList = (ListView) findViewById(R.id.historyList);
		seachNewsList = (PullToRefreshListView) findViewById(R.id.seachNewsList);
		seachNewsList.setLoadMoreCallback(this);
		seachNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Article article = (Article) parent.getAdapter().getItem(
						position);
				// Rows whose article is null or has id 0 are ignored.
				if (article != null && article.id != 0) {
					WebViewFragment.startActiveWebViewFragment(article,
							SeachFragment.this.mContext);
				}
			}
		});

		clearButton = (DTextView) findViewById(R.id.clearButton);
		clearButton.setOnClickListener(this);
	}

	/**
	 * 获取保存在sharedPreferences中的历史记录
	 * 
	 * @param saveHistoryList
	 */
	private void initHistoryList(
			ArrayList<SearchHistory> saveHistoryList) {
		// The history list and clear button show here when saved entries exist, and after a search.
		if (saveHistoryList != null && saveHistoryList.size() > 0) {
			// The adapter holds this same list object, so later adds and removes on
			// searchHistoryList only need notifyDataSetChanged.
			historyAdapter = new HistoryAdapter(saveHistoryList);
			historyList.setAdapter(historyAdapter);
			historyList.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empties the list in place so the adapter sees it empty; it does not save by itself, so
	 * callers write the JSON afterwards.
	 */
	public void clearSearchHistory() {
		searchHistoryList.clear();
		historyAdapter.notifyDataSetChanged();
		clearButton.setVisibility(View.GONE);
	}

	/**
	 * 添加热门搜索推荐对应的View
	 */
	public void addHotSearchView(String[] hotSearchList) {
		// Words are appended in array order, so the first word is the first option.
		group.setGravity(gravity);
		for (String temp : hotSearchList) {
			group.append(temp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back_button:
			finishActivity();
			break;
		case R.id.right_little_button:
			// 搜索

			String searchStr = seachEditText.getText().toString().trim();
			// The keyboard is hidden even when the text is empty, but only non-empty text starts a
			// search.
			hideSoftInputFromWindow();
			if (!TextUtils.isEmpty(searchStr)) {
				searchInfoList(searchStr, true);
			}
			break;
		case R.id.clearButton:
			clearSearchHistory();
			String historystr = new Gson().toJson(searchHistoryList);
			Cyrevia.sPreferences.edit().putString(SHAREDKEY, historystr)
					.commit();
			break;

		// Any other view that sends its click here is treated as a load-more request for the next
		// page of the current text, as in startLoadMore.
		default:

			String search = seachEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(search)) {
				pageIndex++;
				searchInfoList(search, false);
			}
			break;
		}

	}

	/**
	 * 根据关键字搜索
	 * 
	 * @param keyWord
	 * @param isGetLatestData
	 */
	private void searchInfoList(String keyWord, boolean isGetLatestData) {

		// Without a request queue nothing happens, not even the progress dialog.
		if (mQueue != null) {

			startProgressDialog("loding");
			RequestArgs requestArgs = getSearchRequestArgs(keyWord,
					isGetLatestData);
			if (requestArgs == null) {
				Log.w(TAG, "fetchInfoList->requestArgs is null "
						+ ", isGetLatestData is "
						+ String.valueOf(isGetLatestData));
				return;
			}

			// When the network is usable, the request is queued with mUIHandler as the target that
			// receives its outcome.
			if (NetWorkUtil.networkCanUse()) {
				ArgsJsonObjectRequest request = getJsonObjectRequest(
						Request.Method.POST, requestArgs, mUIHandler, null);
				if (request == null) {
					Log.w(TAG,
							"fetchInfoList->request can not be initailized, "
									+ " isGetLatestData is "
									+ String.valueOf(isGetLatestData));
					return;
				}
				mQueue.add(request);
			} else {
				// 无网络时交给 mUIHandler 处理
				Message msg = Message.obtain();
				// With no network the request is not queued; the args are handed to mUIHandler
				// under GET_DATA_FAILED_NO_NETWORK, so the offline case still reaches that handler.
				msg.what = RequestArgs.GET_DATA_FAILED_NO_NETWORK;
				msg.obj = requestArgs;
				mUIHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Each callback closes the progress dialog and clears any checked hot word. The failure paths
	 * also mark load-more as failed and return the page number.
	 */
	private UIRequestHandler<RequestArgs> mUIHandler = new UIRequestHandler<RequestArgs>(
			this) {

		@Override
		protected void handleSuccess(RequestArgs requestArgs) {
			SeachFragment.this.closeProgressDialog();
			if (requestArgs instanceof SearchRequestArags) {
				// Tells the list that its pending load-more finished, so it stops its loading
				// state.
				SeachFragment.this.seachNewsList.loadMoreCompleted(PullToRefreshAdapterViewBase.LOAD_MORE_COMPLETED);

				if (SeachFragment.this.group.getCheckedValues() != null
						&& SeachFragment.this.group.getCheckedValues().size() > 0) {
					SeachFragment.this.group.clearChecked();
				}
				ArrayList<Article> data = ((SearchRequestArags) requestArgs).infos;


				// Adds incoming articles whose id is not already listed, keeping the earlier
				// order. For example, existing ids [1, 2] and incoming ids [2, 3] give [1, 2, 3].
				// The check is a nested scan, so cost grows with both list sizes.
				if (SeachFragment.this.infos == null) {
					SeachFragment.this.infos = data;
				} else {
					for (Article article : data) {
						boolean isAdd = true;
						for (Article info : SeachFragment.this.infos) {
							if (info.id == article.id) {
								isAdd = false;
							}
						}
						if (isAdd) {
							SeachFragment.this.infos.add(article);
						}
					}
				}
				// Runs only after a successful search, so searches that fail are never added to
				// history.
				saveSearchHistory();
				SeachFragment.this.seachNewsList.setVisibility(View.VISIBLE);
				// Created once with the infos list. getSearchRequestArgs clears that list in place
				// instead of replacing it, so the adapter keeps showing the current results.
				if (SeachFragment.this.mSearchAdapter == null) {
					SeachFragment.this.mSearchAdapter = new SearchAdapter(
							SeachFragment.this.mContext,
							Cyrevia.sSmallImageFetcher, infos);
					SeachFragment.this.seachNewsList
							.setAdapter(SeachFragment.this.mSearchAdapter);
				}
				SeachFragment.this.mSearchAdapter
						.notifyDataSetChanged();
				SeachFragment.this.search_historyView
						.setVisibility(View.GONE);
			}
		}

		@Override
		protected void handleFailedErrorData(RequestArgs requestArgs) {
			if (SeachFragment.this.group.getCheckedValues() != null
					&& SeachFragment.this.group.getCheckedValues().size() > 0) {
				SeachFragment.this.group.clearChecked();
			}
			SeachFragment.this.closeProgressDialog();
			restorePageIndex(requestArgs);
		}

		@Override
		protected void handleFailedErrorNetwork(RequestArgs requestArgs) {
			SeachFragment.this.closeProgressDialog();
			SeachFragment.this.seachNewsList.loadMoreCompleted(PullToRefreshAdapterViewBase.LOAD_MORE_FAILED);
			restorePageIndex(requestArgs);

			if (SeachFragment.this.group.getCheckedValues() != null
					&& SeachFragment.this.group.getCheckedValues().size() > 0) {
				SeachFragment.this.group.clearChecked();
			}
		}

		@Override
		protected void handleEmptyData(RequestArgs requestArgs) {
			// An empty reply marks load-more as failed and shows a short notice that no more data
			// exists.
			SeachFragment.this.seachNewsList.loadMoreCompleted(PullToRefreshAdapterViewBase.LOAD_MORE_FAILED);
			if (SeachFragment.this.group.getCheckedValues() != null
					&& SeachFragment.this.group.getCheckedValues().size() > 0) {
				SeachFragment.this.group.clearChecked();
			}
			SeachFragment.this.closeProgressDialog();
			Toast.makeText(SeachFragment.this.getActivityContext(), "没有更多的数据了",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void handleFailedNoNetwork(RequestArgs requestArgs) {
			SeachFragment.this.closeProgressDialog();
			SeachFragment.this.seachNewsList.loadMoreCompleted(PullToRefreshAdapterViewBase.LOAD_MORE_FAILED);
			restorePageIndex(requestArgs);

			if (SeachFragment.this.group.getCheckedValues() != null
					&& SeachFragment.this.group.getCheckedValues().size() > 0) {
				SeachFragment.this.group.clearChecked();
			}
		}

		/** A failed load-more gives its page back, so a retry asks for that page again. */
		private void restorePageIndex(RequestArgs requestArgs) {
			// Only a load-more (isPullToRefresh false) raised pageIndex, so only that case is
			// undone. For example, if page 2 fails, pageIndex returns to 1 and the next load-more
			// asks for page 2 again. The cast assumes the arguments came from
			// getSearchRequestArgs.
			if (!((SearchRequestArags) requestArgs).isPullToRefresh) {
				pageIndex--;
			}
		}
	};

	public RequestArgs getSearchRequestArgs(String keyWord,
			boolean isPullToRefresh) {
		// Creates the result list lazily so the clear below and the request always get a non-null
		// list.
		if (infos == null) {
			infos = new ArrayList<Article>();
		}
		// A new search clears the shared result list and restarts paging before the request, so
		// its results replace the old ones and its first load-more asks for page 2.
		if (isPullToRefresh) {
			infos.clear();
			pageIndex = 1;
		}
		// The page number is read now, so any change made by the caller before this call is the
		// one sent.
		return new SearchRequestArags(isPullToRefresh, pageIndex,
				infos, keyWord);
	}

	@Override
	public void startLoadMore() {
		String searchStr = seachEditText.getText().toString().trim();
		if (!TextUtils.isEmpty(searchStr)) {
			// Raises the page before the request; restorePageIndex lowers it again if the load
			// fails.
			pageIndex++;
			searchInfoList(searchStr, false);
		}
	}

	@Override
	public boolean isCanLoadMore() {
		// Always allows load-more; an empty reply is reported through handleEmptyData instead.
		return true;
	}

	/**
	 * Wraps the fragment's history list by reference and shows its rows with a delete button each.
	 */
	public class HistoryAdapter extends BaseAdapter {
		private ArrayList<SearchHistory> historylist;
		/**
		 * Shared by every row and overwritten on each bind and click; the click handlers read
		 * positions from view tags, not from this field.
		 */
		private int index = 0;

		public HistoryAdapter(ArrayList<SearchHistory> histories) {
			historylist = histories;
		}

		@Override
		public int getCount() {
			// Shows at most five rows; for example, seven saved entries give a count of 5.
			return historylist.size() < 5 ? historylist.size() : 5;
		}

		@Override
		public Object getItem(int position) {
			return historylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			index = position;
			final HistoryViewHolder holder;
			// A new row is inflated, scaled to the screen width and given a holder; recycled rows
			// reuse the holder stored in the tag.
			if (convertView == null) {
				holder = new HistoryViewHolder();
				// 从里面view里面取出定义好的layout
				convertView = LinearLayout.inflate(mContext,
						R.layout.item_searchhistory, null);
				RelayoutViewTool.relayoutViewWithScale(convertView,
						Cyrevia.sScreenWidthScale);

				holder.historyText = (DTextView) convertView
						.findViewById(R.id.searchHistoryText);
				holder.historyDel = (ImageButton) convertView
						.findViewById(R.id.delButton);
				convertView.setTag(holder);
			} else {
				holder = (HistoryViewHolder) convertView.getTag();
			}
			// The position goes into each view's tag, and listeners are set again on every bind,
			// so a recycled row acts on its current position.
			holder.historyDel.setTag(position);
			holder.historyText.setTag(position);

			holder.historyText.setText(historylist.get(position).getHistory());
			holder.historyDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					index = (Integer) v.getTag();
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = index;
					// Runs the fragment handler's case 1 right away, removing that row and saving
					// the list.
					mHandler.dispatchMessage(msg);

				}
			});

			holder.historyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					index = (Integer) v.getTag();
					Log.d("---index---" + index, "------position-----"
							+ getItemId(index) + "-----------");
					// Fills the text box with the chosen entry and runs it as a new search, which
					// resets the results to page 1.
					if (historylist.get(index) != null) {
						seachEditText.setText(historylist.get(index)
								.getHistory());
						searchInfoList(historylist.get(index).getHistory(),
								true);
						hideSoftInputFromWindow();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's text and delete button so recycled rows skip findViewById.
	 */
	private class HistoryViewHolder {
		public DTextView historyText;
		public ImageButton historyDel;
	}
}
