/*
 * Hosts the app's main screen: a left-side drawer menu wrapped around a radio-button tab bar whose
 * four buttons each show one cached BaseViewPagerFragment in the R.id.tab_content container. Every
 * tab change, whether from a button, the drawer, setTab or an incoming intent, goes through the
 * radio group's checked-change listener (FragmentTabAdapter), which adds the fragment on first use
 * and hides the others. onCreate must fill the fragment list and find the radio group before
 * building the adapter and before the first setTab. The back key closes an open drawer, otherwise
 * needs a second press within 2000 ms to exit, clearing image caches first when they are large.
 */
package com.cyrevia.horserace.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.fragment.AboutFragment;
import com.cyrevia.horserace.ui.fragment.BaseViewPagerFragment;
import com.cyrevia.horserace.ui.fragment.InformationsFragment;
import com.cyrevia.horserace.ui.fragment.NewsListFragment;
import com.cyrevia.horserace.ui.fragment.SettingsFragment;
import com.cyrevia.horserace.ui.view.remoteimage.ImageFetcher;
import com.cyrevia.horserace.util.common.NumberUtil;
import com.cyrevia.horserace.util.common.SDCardUtil;
import com.cyrevia.horserace.util.view.RelayoutViewTool;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class TabActivity extends CommonFragmentActivity
{

	/**
	 * 跳转到具体的某一页
	 * -1 不跳转
	 */
	public static int sJumpToPage = -1;

	private static final String TAG = "TabHostActivity";

	/**
	 * Tab indices: onCheckedChanged uses a radio button's child position as the mFragments index,
	 * so these values must equal both the fragment list order and the radio group's child order.
	 */
	public static final int PAGE_HOME = 0;
	public static final int PAGE_RACE = 1;
	public static final int PAGE_INFO = 2;
	public static final int PAGE_CULTURE = 3;

	/**
	 * Created in onCreate; the back key, the menu listener and the page-title callback all read
	 * its state.
	 */
	protected MenuDrawer mMenuDrawer;

	/** 当前页面 */
	private int mCurrentTab = -1;

	/**
	 * Built in onCreate after mTabsRadioGroup and mFragments exist, and used by setTab.
	 */
	private FragmentTabAdapter mTabAdapter;

	/** 每个页面fragment的缓存队列 */
	private ArrayList<BaseViewPagerFragment> mFragments = new ArrayList<BaseViewPagerFragment>();

	/** 侧滑菜单 */
	private OnMenuItemClicked mMenuItemClicked = new OnMenuItemClicked();

	/** 大厅，信息子页面标题的点击回调 */
	private GloblePageTitleClicked mGloPageTitleClicked = new GloblePageTitleClicked();

	@Override
	protected void onNewIntent(Intent intent)
	{
		// The target tab comes from the static sJumpToPage, not from the intent's extras.
		super.onNewIntent(intent);

		/** 根据外部传递的参数跳转至相应页 */
		if (-1 != sJumpToPage && sJumpToPage <= PAGE_CULTURE)
		{
			Log.d(TAG, "jump to " + sJumpToPage);
			setTab(sJumpToPage);
		}
		else
		{
			Log.d(TAG, "need not to jump");
			// 每次onNewIntent会时，重定向到第一个主页
			setTab(PAGE_HOME);
		}

		// Reset so a later intent with no request lands on the home tab.
		sJumpToPage = -1; // 重置为-1

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "onActivityResult->");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Asks the update agent for an update check with delta updates turned off.
		configUmengUpdate();

		initImageFetcher();

		// After attaching the drawer, the screen layout is set through mMenuDrawer.setContentView
		// rather than the activity's own setContentView.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.LEFT, MenuDrawer.MENU_DRAG_WINDOW);
		initMenuView();
		mMenuDrawer.setContentView(R.layout.activity_tab_host);
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);

		// Order must match the PAGE_* values, since fragments are fetched by tab index.
		mFragments.add(new NewsListFragment(this, true, PAGE_HOME, mGloPageTitleClicked));
		mFragments.add(new InformationsFragment(this, true, PAGE_RACE, mGloPageTitleClicked));
		mFragments.add(new InformationsFragment(this, true, PAGE_INFO, mGloPageTitleClicked));
		mFragments.add(new InformationsFragment(this, true, PAGE_CULTURE, mGloPageTitleClicked));

		mTabsRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		resizeRadioButtons();

		// Must come after mTabsRadioGroup is assigned, since the constructor registers on it. Must
		// also come after mFragments is filled, since setTab below triggers onCheckedChanged.
		mTabAdapter = new FragmentTabAdapter(R.id.tab_content);

		// Checking the home button makes the listener add and show NewsListFragment, because
		// mCurrentTab is still -1.
		setTab(PAGE_HOME);

	}

	private void configUmengUpdate()
	{
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.update(getApplicationContext());
	}

	private void initImageFetcher()
	{
		// The ImageWorker takes care of loading images into our ImageView children asynchronously
		int bigThumbWidth = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 563);
		// Base pixel sizes are multiplied by the screen width scale and rounded half up; e.g.
		// scale 0.5 gives a 282x282 large size (281.5 rounds up) and a 138x106 small size (137.5
		// and 105.5).
		int bigThumbHeight = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 563);
		int smallThumbWidth = NumberUtil.getIntFromFloatRoundHalfUp(275 * Cyrevia.sScreenWidthScale);
		int smallThumbHeight = NumberUtil.getIntFromFloatRoundHalfUp(211 * Cyrevia.sScreenWidthScale);

		// Fetchers are kept in Cyrevia.sImageFetcherMap under key 0 (small) and key 1 (large), so
		// a recreated activity reuses them; only a missing one is built and registered.
		Cyrevia.sSmallImageFetcher = Cyrevia.sImageFetcherMap.get(0);
		if (null == Cyrevia.sSmallImageFetcher)
		{
			Cyrevia.sSmallImageFetcher = new ImageFetcher(getApplicationContext(), smallThumbWidth, smallThumbHeight);
			Cyrevia.sSmallImageFetcher.setLoadingImage(R.drawable.icon_image_def);
			// Both fetchers use the cache name "thumbs", which getImageCacheSize also counts.
			Cyrevia.sSmallImageFetcher.addImageCache(this, "thumbs");
			Cyrevia.sImageFetcherMap.put(0, Cyrevia.sSmallImageFetcher);
		}

		Cyrevia.sBigImageFetcher = Cyrevia.sImageFetcherMap.get(1);
		if (null == Cyrevia.sBigImageFetcher)
		{
			Cyrevia.sBigImageFetcher = new ImageFetcher(getApplicationContext(), bigThumbWidth, bigThumbHeight);
			Cyrevia.sBigImageFetcher.setLoadingImage(R.drawable.icon_image_def);
			Cyrevia.sBigImageFetcher.addImageCache(this, "thumbs");
			Cyrevia.sImageFetcherMap.put(1, Cyrevia.sBigImageFetcher);
		}
	}

	private void initMenuView()
	{
		// Inflated without a parent and rescaled before being handed to the drawer.
		View menuView = LinearLayout.inflate(this, R.layout.main_menu_layout, null);
		RelayoutViewTool.relayoutViewWithScale(menuView, Cyrevia.sScreenWidthScale);

		// All five items share one listener that dispatches on view id.
		menuView.findViewById(R.id.menu_home).setOnClickListener(mMenuItemClicked);
		menuView.findViewById(R.id.menu_vedio).setOnClickListener(mMenuItemClicked);
		menuView.findViewById(R.id.menu_race).setOnClickListener(mMenuItemClicked);
		menuView.findViewById(R.id.menu_about).setOnClickListener(mMenuItemClicked);
		menuView.findViewById(R.id.menu_settings).setOnClickListener(mMenuItemClicked);

		mMenuDrawer.setMenuView(menuView);
	}

	/**
	 * Back key order: the base-class back handler, then closing an open drawer, then the
	 * double-press exit; other keys, repeated back events, or a false isShowOnKeyDown go to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{

			case KeyEvent.KEYCODE_BACK:
				int state = mMenuDrawer.getDrawerState();
				if (mOnActivityBackPressed.onBackPressed())
				{
					return true;
				}
				else if (state == MenuDrawer.STATE_OPEN || state == MenuDrawer.STATE_OPENING)
				{
					mMenuDrawer.closeMenu();
					return true;
				}
				else if (event.getRepeatCount() == 0 && isShowOnKeyDown)
				{
					long secondTime = System.currentTimeMillis();
					// A press more than 2000 ms after mFirstTime only shows the hint and stores
					// the time; e.g. presses at 10000 and 11500 exit, while presses at 10000 and
					// 12500 show the hint twice.
					if (secondTime - mFirstTime > 2000)
					{
						Toast.makeText(this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
						mFirstTime = secondTime;
						return true;
					}
					else
					{
						double imageCacheSize = getImageCacheSize();
						// getImageCacheSize returns the summed sizes divided by 1000, and that
						// value is compared with 102400.
						if (imageCacheSize > 100 * 1024) // delete image cache if it exceeds the limit
						{
							// delete image cache
							if (null != Cyrevia.sImageFetcherMap && Cyrevia.sImageFetcherMap.size() > 0)
							{
								for (Map.Entry<Integer, ImageFetcher> e : Cyrevia.sImageFetcherMap.entrySet())
								{
									ImageFetcher fetcher = e.getValue();
									fetcher.clearCache();
								}
							}

							// delete splash cache
							File file = new File(Cyrevia.sSplashCachePath);
							// Only entries directly inside the splash cache directory are deleted;
							// File.delete on a non-empty subdirectory returns false and leaves it.
							if (file.exists() && file.isDirectory())
							{
								File[] listFiles = file.listFiles();
								for (File f : listFiles)
								{
									f.delete();
								}
							}

						}
						// System.exit ends the whole process, so the cache cleanup above has to
						// finish before this line.
						System.exit(0);
					}
				}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @return <b>图片所有缓存大小</b> <br>
	 */
	private Double getImageCacheSize()
	{
		// Sums the three named cache areas and divides by 1000; e.g. 50,000,000 + 30,000,000 +
		// 22,400,000 gives 102,400, which is not above the limit in onKeyDown.
		double imageCacheSize = 0.0d;
		// 获取http类型的图片缓存
		imageCacheSize += SDCardUtil.getImageCacheSize(this, "http");
		// 获取缩略图缓存
		imageCacheSize += SDCardUtil.getImageCacheSize(this, "thumbs");
		// 获取其他类型的缓存
		imageCacheSize += SDCardUtil.getImageCacheSize(this, "others");
		imageCacheSize /= 1000.0d;

		return imageCacheSize;
	}

	/**
	 * Gives each of the four tab buttons the same size, 188 wide by 98 high before scaling (scale
	 * 2.0 gives 376x196); it runs in onCreate before the first layout, so editing the existing
	 * LayoutParams in place is enough.
	 */
	private void resizeRadioButtons()
	{

		RadioButton rbNews = (RadioButton) findViewById(R.id.tab_news);
		ViewGroup.LayoutParams lpNews = rbNews.getLayoutParams();
		lpNews.height = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 98);
		lpNews.width = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 188);

		RadioButton rbRace = (RadioButton) findViewById(R.id.tab_race);
		ViewGroup.LayoutParams lpRace = rbRace.getLayoutParams();
		lpRace.height = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 98);
		lpRace.width = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 188);

		RadioButton rbInformation = (RadioButton) findViewById(R.id.tab_information);
		ViewGroup.LayoutParams lpInformation = rbInformation.getLayoutParams();
		lpInformation.height = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 98);
		lpInformation.width = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 188);

		RadioButton rbCulture = (RadioButton) findViewById(R.id.tab_culture);
		ViewGroup.LayoutParams lpCulture = rbCulture.getLayoutParams();
		lpCulture.height = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 98);
		lpCulture.width = NumberUtil.getIntFromFloatRoundHalfUp(Cyrevia.sScreenWidthScale * 188);

	}

	@Override
	protected void onResume()
	{
		Log.d(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Assigned in onCreate before FragmentTabAdapter is built; its child order is the tab index
	 * order.
	 */
	private RadioGroup mTabsRadioGroup;

	/**
	 * 当Tab切换后调用
	 * @param fragment 切换到的fragment
	 */
	private void onTabChanged(BaseViewPagerFragment fragment)
	{

	}

	/**
	 * Turns radio-group selections into fragment transactions and is the one place fragments are
	 * added, shown or hidden.
	 */
	private class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener
	{
		private int mFragmentContentId;

		/**
		 * 
		 * @param fragmentContentId Fragment容器的id
		 */
		public FragmentTabAdapter(int fragmentContentId)
		{
			mFragmentContentId = fragmentContentId;
			// Registering here means every check on the group, including ones made in code by
			// setTab, reaches onCheckedChanged.
			mTabsRadioGroup.setOnCheckedChangeListener(this);

		}

		public void setTab(int tabIndex)
		{
			Log.d(TAG, "setTab->tabIndex = " + tabIndex);
			// Indices at or above the child count are ignored; a negative index passes this test
			// and is mapped to the news button.
			if (tabIndex < mTabsRadioGroup.getChildCount())
			{
				mTabsRadioGroup.check(getRadioIdByIndex(tabIndex));
			}
		}

		/**
		 * 根据页面索引号获取相应radioButton的id
		 * @param tabIndex
		 * @return
		 */
		private int getRadioIdByIndex(int tabIndex)
		{
			// Any index other than the four PAGE_* values falls back to the news button.
			int id = R.id.tab_news;
			switch (tabIndex)
			{
				case PAGE_HOME:
					id = R.id.tab_news;
					break;
				case PAGE_RACE:
					id = R.id.tab_race;
					break;
				case PAGE_INFO:
					id = R.id.tab_information;
					break;
				case PAGE_CULTURE:
					id = R.id.tab_culture;
					break;
				default:
					id = R.id.tab_news;
					break;
			}
			return id;
		}

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
		{
			Log.d(TAG, "onCheckedChanged->");

			// Maps the checked id to its child position and uses that as the fragment index;
			// reselecting the current tab changes nothing.
			for (int i = 0; i < mTabsRadioGroup.getChildCount(); i++)
			{
				if (mTabsRadioGroup.getChildAt(i).getId() == checkedId)
				{
					if (i != mCurrentTab)
					{
						Log.d(TAG, "onCheckedChanged->currentTab = " + mCurrentTab + ", change to tab = " + i);

						mCurrentTab = i;
						BaseViewPagerFragment fragment = mFragments.get(i);
						// This transaction only adds the fragment; showTab commits its own show
						// and hide transactions before this one is committed.
						FragmentTransaction ft = obtainFragmentTransaction(i);

						// 如果未添加至Activity，则先添加到Activity中
						if (!fragment.isAdded())
						{
							ft.add(mFragmentContentId, fragment);
						}
						showTab(i); // 显示目标标签

						// commitAllowingStateLoss lets the switch go through even after the
						// activity state has been saved, though such a change is not kept on
						// restore.
						ft.commitAllowingStateLoss();
					}
				}

			}
		}

		/**
		 * 切换tab
		 * @param idx
		 */
		private void showTab(int idx)
		{
			// Commits one transaction per fragment: the target is shown and passed to
			// onTabChanged, and every other fragment is hidden.
			for (int i = 0; i < mFragments.size(); i++)
			{
				BaseViewPagerFragment fragment = mFragments.get(i);
				FragmentTransaction ft = obtainFragmentTransaction(idx);

				if (idx == i)
				{
					ft.show(fragment);
					// 在这个地方执行当Tab切换时需要执行的事情
					onTabChanged(fragment);
				}
				else
				{
					ft.hide(fragment);
				}
				ft.commitAllowingStateLoss();
			}
		}

		/**
		 * 获取一个FragmentTransaction
		 * @param index
		 * @return
		 */
		private FragmentTransaction obtainFragmentTransaction(int index)
		{
			// Each call begins a new transaction on the base class's mFragmentManager.
			return mFragmentManager.beginTransaction();
		}
	}

	/**
	 * Sets each button's checked flag directly, then checks the target through the adapter, so the
	 * listener switches fragments; an index at or above the child count unchecks every button and
	 * the adapter then ignores it.
	 */
	public void setTab(int tabIndex)
	{
		for (int i = 0; i < mTabsRadioGroup.getChildCount(); i++)
		{
			RadioButton rb = (RadioButton) mTabsRadioGroup.getChildAt(i);
			if (i == tabIndex)
			{
				rb.setChecked(true); // to let others do refreshing.
			}
			else
			{
				rb.setChecked(false); // to let others do refreshing.
			}
		}
		mTabAdapter.setTab(tabIndex);
	}

	/**
	 *  @param tabIndex 要设置到的tab的索引号
	 *  @param pageIndex 当前tab中ViewPager所要设置到的页面索引号
	 */
	public void setTabAndPage(int tabIndex, int pageIndex)
	{
		// Switches to tabIndex if needed, then moves that tab's inner pager to pageIndex.
		BaseViewPagerFragment f;

		if (mCurrentTab == tabIndex)
		{
			f = mFragments.get(tabIndex);
		}
		else
		{
			setTab(tabIndex);
			// The tab's fragment is added by a pending transaction: run it, so the page below is set.
			mFragmentManager.executePendingTransactions();
			f = mFragments.get(tabIndex);
		}

		// If the fragment is still not added, the page request is dropped rather than queued.
		if (f.isAdded())
		{
			f.changeSelectedTab(pageIndex);
		}

		// Re-applies the checked flags so the tab bar matches tabIndex even when that tab was
		// already current.
		for (int i = 0; i < mTabsRadioGroup.getChildCount(); i++)
		{
			RadioButton rb = (RadioButton) mTabsRadioGroup.getChildAt(i);
			if (i == tabIndex)
			{
				rb.setChecked(true); // to let others do refreshing.
			}
			else
			{
				rb.setChecked(false); // to let others do refreshing.
			}
		}
	}

	/** 侧滑菜单项的点击事件监听 */
	private class OnMenuItemClicked implements View.OnClickListener
	{

		/**
		 * Home and video both open the home tab on different inner pages, race opens page 1 of the
		 * race tab, and about and settings open separate screens; the drawer closes after any
		 * click, including unmatched ids.
		 */
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.menu_home:
					setTabAndPage(PAGE_HOME, NewsListFragment.HOME_PAGE);
					break;
				case R.id.menu_vedio:
					setTabAndPage(PAGE_HOME, NewsListFragment.VIDEO_PAGE);
					break;
				case R.id.menu_race:
					setTabAndPage(PAGE_RACE, 1);
					break;
				case R.id.menu_about:
					AboutFragment.startFragment(TabActivity.this);
					break;
				case R.id.menu_settings:
					SettingsFragment.startFragment(TabActivity.this);
					break;
				default:
					break;
			}
			TabActivity.this.mMenuDrawer.closeMenu();
		}

	}

	/** 大厅，信息子页面标题的点击回调 */
	private class GloblePageTitleClicked implements InformationsFragment.OnPageTitleClicked
	{

		/**
		 * Toggles the drawer: open or opening closes it, and closed or closing opens it; any other
		 * state leaves it unchanged.
		 */
		@Override
		public void onClicked()
		{
			int state = TabActivity.this.mMenuDrawer.getDrawerState();
			if (state == MenuDrawer.STATE_OPEN || state == MenuDrawer.STATE_OPENING)
			{
				TabActivity.this.mMenuDrawer.closeMenu();
			}
			else if (state == MenuDrawer.STATE_CLOSED || state == MenuDrawer.STATE_CLOSING)
			{
				TabActivity.this.mMenuDrawer.openMenu();
			}
		}

	}
}
