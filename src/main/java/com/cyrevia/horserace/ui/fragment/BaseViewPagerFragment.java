/*
 * Builds a swipeable tab screen: the subclass names a string array of titles, and onCreateView
 * turns each title into a radio button in a horizontal scroll strip, with a matching indicator
 * bar, above a ViewPager. Swiping and tapping are kept in step through mCurrentPageIndex:
 * whichever listener fires first updates it, so the echo from the other side sees an equal index
 * and does nothing, which means only a tap calls onSelectedTabCheckedChanged. An optional
 * ImageFetcher is paused and flushed on pause or hide and closed, with the request queue, on
 * destroy.
 */
package com.cyrevia.horserace.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.activity.CommonFragmentActivity;
import com.cyrevia.horserace.ui.view.remoteimage.ImageFetcher;
import com.cyrevia.horserace.util.common.NumberUtil;
import com.cyrevia.horserace.util.view.DisplayUtil;

import java.util.HashMap;

public abstract class BaseViewPagerFragment extends BaseFragment {
	/**
	 * Radio ids are this base plus the tab index, e.g. tab 2 gets 590082, and mRadioBtnIndex maps
	 * each id back to its index.
	 */
	public static final int RES_ID_PREFIX = 590080;
	protected int mTabIndex = 0;
	protected ViewPager mViewPager;
	protected RadioGroup mRadioGroup;
	protected HorizontalScrollView mTitleScrollView;
	protected View[] mIndicatorViews;
	protected int mCurrentPageIndex = 0;
	protected HashMap<Integer, Integer> mRadioBtnIndex = new HashMap<Integer, Integer>();
	/**
	 * Left null here; the lifecycle hooks below act on it only if a subclass assigns one.
	 */
	protected ImageFetcher mImageFetcher = null;
	protected int mGroupSize;
	protected String[] mGroupTitles;
	protected int mIndicatorWidth;
	private Runnable mRadioBtnSelector ;
	
	abstract protected int getTitleArraysId();
	abstract protected void onSelectedTabCheckedChanged(int index);

	public BaseViewPagerFragment() {
		super();
	}

	public BaseViewPagerFragment(CommonFragmentActivity context,
			boolean isShareAble, boolean isShakeAble) {
		super(context, isShareAble, isShakeAble);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets the host's key-down flag and creates the request queue before the base registers
		// the back handler.
		showOnKeyDown();
		getRequestQueue();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		mTitleScrollView = (HorizontalScrollView) findViewById(R.id.group_sroll_view);
		mViewPager = (ViewPager) findViewById(R.id.vp_list);
		mGroupTitles = getResources().getStringArray(getTitleArraysId());
		buildRadioTabs();
		// The radio button is checked only after mCurrentPageIndex is updated, so
		// scrollToCurrentTab then finds the new tab checked.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				if (mCurrentPageIndex != index) {
					mCurrentPageIndex = index;
					setIndicatorChecked(mCurrentPageIndex);
					changeSelectedTab(index);
					scrollToCurrentTab();
				}
			}
		});
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId must be one of the ids registered in buildRadioTabs.
				int index = mRadioBtnIndex.get(checkedId);
				if (mCurrentPageIndex != index) {
					mCurrentPageIndex = index;
					setIndicatorChecked(mCurrentPageIndex);
					mViewPager.setCurrentItem(index);
					scrollToCurrentTab();
					onSelectedTabCheckedChanged(index);
				}
			}
		});
		return mContainerView;
	}
	
	private void buildRadioTabs(){
		LinearLayout pageIndicatorView = (LinearLayout) findViewById(R.id.group_indicator);
		mRadioGroup = (RadioGroup) findViewById(R.id.group_view);
		
		// With no titles mGroupSize keeps its earlier value, 0 on first build, so no tabs are
		// made; otherwise each tab is a quarter of the window width, and since widthPixels / 4 is
		// integer division, 1081 px gives 270 and a fifth tab scrolls.
		if (mGroupTitles != null && mGroupTitles.length > 0) {
			mGroupSize = mGroupTitles.length;
	
			//设置宽度
			mIndicatorWidth = NumberUtil
					.getIntFromFloatRoundHalfUp(DisplayUtil.getWindowMetrics(
							mContext).widthPixels / 4);
		}
		
		// Sized to the tab count so indicator i sits under radio button i.
		mIndicatorViews = new View[mGroupSize];
		for (int i = 0; i < mGroupSize; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(mContext)
					.inflate(R.layout.radiogroup_item, null);

			final int radioBtnId = RES_ID_PREFIX + i;
			mRadioBtnIndex.put(radioBtnId, i);
			rb.setId(radioBtnId);

			rb.setBackgroundColor(getResources().getColor(R.color.white));
			rb.setTextSize(15f);
			rb.setTextColor(getResources().getColorStateList(R.drawable.selector_text_color_black));
			rb.setText(mGroupTitles[i]);
			
			rb.setLayoutParams(new ViewGroup.LayoutParams(mIndicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));

			mRadioGroup.addView(rb);

			TextView indicator = new TextView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					mIndicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			indicator.setLayoutParams(lp);
			indicator.setBackgroundColor(getResources().getColor(R.color.white));
			pageIndicatorView.addView(indicator);
			mIndicatorViews[i] = indicator;
		}
	}

	/**
	 * Paints only the bar at index red_f5 and all others white; an index outside the range leaves
	 * every bar white.
	 */
	protected void setIndicatorChecked(int index) {
		for (int i = 0; i < mIndicatorViews.length; i++) {
			if (index == i) {
				mIndicatorViews[i]
						.setBackgroundColor(getResources()
								.getColor(R.color.red_f5));
			} else {
				mIndicatorViews[i].setBackgroundColor(getResources().getColor(
						R.color.white));
			}
		}
	}
	
	/**
	 * Centres the checked button in the strip: a button at left 540 and width 270 in a 1080-wide
	 * strip gives 540 - (1080 - 270) / 2 = 135. The scroll runs 100 ms later from the view's
	 * message queue.
	 */
	private void scrollToCurrentTab(){
		int count = mRadioGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final RadioButton child = (RadioButton) mRadioGroup.getChildAt(i);
			if (child.isChecked()) {
				mRadioBtnSelector = new Runnable() {
					@Override
					public void run() {
						int scrollPos = child.getLeft()
								- (mTitleScrollView.getWidth() - child
										.getWidth()) / 2;
						mTitleScrollView.smoothScrollTo(scrollPos, 0);
						mRadioBtnSelector = null;
					}
				};
				mTitleScrollView.postDelayed(mRadioBtnSelector, 100);
			}
		}
	}
	
	@Override
	public void onPause() {
		// Unpauses pending work but tells it to exit early and writes the cache out before the
		// base pause.
		if (mImageFetcher != null) {
			mImageFetcher.setPauseWork(false);
			mImageFetcher.setExitTasksEarly(true);
			mImageFetcher.flushCache();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		if (mImageFetcher != null) {
			mImageFetcher.setExitTasksEarly(false);
		}
	    super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			if (mImageFetcher != null) {
				mImageFetcher.setPauseWork(false);
				mImageFetcher.setExitTasksEarly(true);
				mImageFetcher.flushCache();
			}
		} else {
			if (mImageFetcher != null) {
				mImageFetcher.setExitTasksEarly(false);
			}
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onDestroy() {
		if (mImageFetcher != null) {
			mImageFetcher.closeCache();
		}
		quitRequestQueue();
		super.onDestroy();
	}

	/**
	 * selectedIdx must be below the radio group's child count; checking fires the radio listener
	 * above.
	 */
	public void changeSelectedTab(int selectedIdx){
		((RadioButton) mRadioGroup.getChildAt(selectedIdx)).setChecked(true);
	}

}
