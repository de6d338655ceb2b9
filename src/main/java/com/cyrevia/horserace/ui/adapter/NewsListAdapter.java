/*
 * Extends the article list adapter for news pages. On the home page, chosen by the page index
 * given to the constructor, row 0 is a fixed header holding a looping image carousel of hot
 * articles with a dot indicator and a title, and the article rows follow, shifted down by one.
 * notifyHotView installs the hot list and rebuilds the carousel adapter and dots. A Handler then
 * advances the carousel every three seconds until setHotSwitchPause stops it rescheduling.
 * Scrolling moves the selected dot and title, tapping an image opens the article in a web view
 * fragment, and other pages behave like the parent adapter.
 */
package com.cyrevia.horserace.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.activity.CommonFragmentActivity;
import com.cyrevia.horserace.ui.fragment.NewsListFragment;
import com.cyrevia.horserace.ui.fragment.WebViewFragment;
import com.cyrevia.horserace.ui.view.common.DTextView;
import com.cyrevia.horserace.ui.view.focusviewpager.InfiniteLoopViewPager;
import com.cyrevia.horserace.ui.view.focusviewpager.InfiniteLoopViewPagerAdapter;
import com.cyrevia.horserace.ui.view.focusviewpager.MyPagerAdapter;
import com.cyrevia.horserace.ui.view.focusviewpager.MyViewPager;
import com.cyrevia.horserace.ui.view.remoteimage.ImageFetcher;
import com.cyrevia.horserace.ui.view.remoteimage.RecyclingImageView;
import com.cyrevia.horserace.util.image.RemoteImageHelper;
import com.cyrevia.horserace.util.view.ChangeViewSizeUtil;
import com.cyrevia.horserace.util.view.RelayoutViewTool;

import java.util.ArrayList;

public class NewsListAdapter extends InformationlistAdapter {
    /**
     * Values stored under R.id.tag_list_item that tell a header row from an article row when a
     * view is recycled.
     */
    private static final int HOT_ITEM = 1;
    private static final int NORMAL_ITEM = 0;
    /**
     * Milliseconds between automatic carousel moves.
     */
    private static final int AUTO_SWITCH_INTERVAL = 3 * 1000;

    private InfiniteLoopViewPagerAdapter mCampaignPageAdapter;
    /**
     * -1 unless a page index is passed in; only the HOME_PAGE value turns on the header row.
     */
    private int mPageIndex = -1;
    private ImageView[] mDotImageViews;

    /**
     * Built once in the constructor for the home page and handed out as row 0 each time; null on
     * other pages.
     */
    private ViewGroup mHotView = null;
    /**
     * Index into mHotList of the dot currently shown disabled, which marks the selected one.
     */
    private int mCurrentCampaignIndex = 0;
    private ArrayList<Article> mHotList = new ArrayList<Article>();
    private MyOnPageChangeListener mPageChangeListener = new MyOnPageChangeListener();
    private InfiniteLoopViewPager mPromotionViewPager;
    private RelativeLayout myInfiniteLoopViewPagerView;
    private DTextView mHotTitle;
    /**
     * When true, the handler stops posting the next switch; a message already queued still runs
     * once.
     */
    private boolean mIsSwitchPause = false;

    public NewsListAdapter(Context context) {
        super(context);
    }

    public NewsListAdapter(Context context, int pageIndex, ImageFetcher imageFetcher) {
        super(context, imageFetcher);
        mPageIndex = pageIndex;
        // Only the home page builds the header; the other constructors leave mHotView and the
        // pager fields null, and notifyHotView and initDots read those fields.
        if (mPageIndex == NewsListFragment.HOME_PAGE){
            mHotView =
                    (ViewGroup) RelativeLayout.inflate(mContext, R.layout.hot_list_item_layout, null);
            RelayoutViewTool.relayoutViewWithScale(mHotView, Cyrevia.sScreenWidthScale);
            myInfiniteLoopViewPagerView = (RelativeLayout) mHotView.findViewById(R.id.mViewPagerLayout);
            mPromotionViewPager = (InfiniteLoopViewPager) mHotView.findViewById(R.id.promotion_activity_vp);
            myInfiniteLoopViewPagerView.setVisibility(View.VISIBLE);
            mPromotionViewPager.setPageMargin(0);
            mPromotionViewPager.requestDisallowInterceptTouchEvent(false);
            mHotTitle = (DTextView)mHotView.findViewById(R.id.hotTitle);
        }
    }

    public NewsListAdapter(Context context, ImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    public void notifyHotView(ArrayList<Article> hotList) {
        mHotList = hotList;
        // A null or empty list leaves the previous carousel untouched; the pager is set up before
        // the dots, and initDots reads mHotList for the first title.
        if (null!=mHotList&&mHotList.size()>0){
            initPromotionViewPager(mHotList);
            myInfiniteLoopViewPagerView.setVisibility(View.VISIBLE);
            initDots(mHotList);
        }
    }

    /**
     * Rebuilds one dot per hot article. The index returns to 0, marking the first dot (disabled)
     * and showing the first article's title.
     */
    public void initDots(ArrayList<Article> hotlist) {
        mDotImageViews = new ImageView[hotlist.size()];
        LinearLayout llLayout = (LinearLayout) mHotView.findViewById(R.id.dots_container);
        llLayout.removeAllViews();
        LinearLayout.LayoutParams lParams;
        for (int i = 0; i < hotlist.size(); i++) {
            mDotImageViews[i] = new ImageView(mContext);
            mDotImageViews[i].setBackgroundResource(R.drawable.guide_dot);
            mDotImageViews[i].setEnabled(true);
            // Each dot is sized 18 by 18 through ChangeViewSizeUtil and gets side margins of 10.
            lParams = new LinearLayout.LayoutParams(ChangeViewSizeUtil.getParams(mDotImageViews[i], 18, 18, 0, 0, 0, 0));
            lParams.setMargins(10, 0, 10, 0);
            llLayout.addView(mDotImageViews[i], i, lParams);
        }
        mCurrentCampaignIndex = 0;
        // Needs at least one article for index 0, which notifyHotView ensures; the title is read
        // from mHotList, so it must be the same list as the argument, as it is when called from
        // notifyHotView.
        mDotImageViews[mCurrentCampaignIndex].setEnabled(false);
        mHotTitle.setText(mHotList.get(mCurrentCampaignIndex).title);
    }

    public void setHotSwitchPause(boolean isPause) {
        this.mIsSwitchPause = isPause;
    }

    public void initPromotionViewPager(ArrayList<Article> hotlist) {
        mHotList = hotlist;
        // Wraps the plain per-article page adapter in the looping adapter.
        mCampaignPageAdapter = new InfiniteLoopViewPagerAdapter(new MyLoopViewPagerAdatper(mHotList,mImageFetcher));

        // Clears pending switch messages so that a repeated call does not start a second timer
        // chain.
        mAutoSwitchHandler.removeCallbacksAndMessages(null);
        mPromotionViewPager.setInfinateAdapter(mAutoSwitchHandler, mCampaignPageAdapter);
        mPromotionViewPager.setAdapter(mCampaignPageAdapter);
        mPromotionViewPager.setOnPageChangeListener(mPageChangeListener);
        // Starts far into the looped range: with 3 articles the item is 300, which the page
        // listener maps to dot 0 (300 % 3).
        mPromotionViewPager.setCurrentItem(mHotList.size() * 100);
        // Fixes the pager height at 563 through ChangeViewSizeUtil, with the width matching the
        // parent.
        mPromotionViewPager.setLayoutParams(ChangeViewSizeUtil.getParams(mPromotionViewPager,
                ViewGroup.LayoutParams.MATCH_PARENT, 563, 0, 0, 0, 0));
        myInfiniteLoopViewPagerView.setVisibility(View.VISIBLE);
        // The first automatic switch is posted three seconds after setup.
        mAutoSwitchHandler.sendEmptyMessageDelayed(0, AUTO_SWITCH_INTERVAL);
    }

    private Handler mAutoSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 advances the pager one item with animation and reschedules itself unless
            // paused; what 1 only restarts the chain. Only what 0 is sent here, and the handler is
            // also handed to the pager through setInfinateAdapter.
            switch (msg.what) {
                case 0:
                    mPromotionViewPager.setCurrentItem(mPromotionViewPager.getCurrentItem() + 1,
                            true);
                    if (!mIsSwitchPause) {
                        sendEmptyMessageDelayed(0, AUTO_SWITCH_INTERVAL);
                    }
                    break;
                case 1:
                    if (!mIsSwitchPause) {
                        this.sendEmptyMessageDelayed(0, AUTO_SWITCH_INTERVAL);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The dot follows the scroll: pager position 301 with 3 articles selects dot 1.
            setCurrentDot(position % mHotList.size());
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        
    }

    private void setCurrentDot(int position) {
        // Ignores out-of-range positions and repeats of the current index, so the title is not
        // reset on every scroll frame.
        if (position < 0 || position > mHotList.size() - 1
                || mCurrentCampaignIndex == position) {
            return;
        }
        // Disabled marks the selected dot, and the previous one is enabled again.
        mDotImageViews[position].setEnabled(false);
        mDotImageViews[mCurrentCampaignIndex].setEnabled(true);
        mCurrentCampaignIndex = position;
        
        mHotTitle.setText(mHotList.get(position).title);
    }

    @Override
    public int getCount() {
        // The home page adds one row for the header even with no articles: 0 articles give a count
        // of 1, 5 give 6.
        return mPageIndex == NewsListFragment.HOME_PAGE
                ? (mInfoDatas.size() > 0 ? mInfoDatas.size() + 1 : 1) : mInfoDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // On the home page, position 0 returns the header view and position n returns the article
        // at n - 1.
        return mPageIndex == NewsListFragment.HOME_PAGE ? (position == 0 ? mHotView
                : (mInfoDatas.size() > 0 ? mInfoDatas.get(position - 1) : null))
                : mInfoDatas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // On the first page row 0 is the hot carousel; tag_list_item tells recycled views apart
        if (mPageIndex == NewsListFragment.HOME_PAGE) {
            if (position == 0) {
                if (convertView != null) {
                    // A recycled header is returned as is, because mHotView is the single header
                    // instance.
                    if (HOT_ITEM == (Integer) convertView.getTag(R.id.tag_list_item)) {
                        return convertView;
                    } else if ((Integer) convertView.getTag(R.id.tag_list_item) == NORMAL_ITEM) {
                        // An article row offered for position 0 is dropped and the header is used
                        // in its place.
                        convertView = mHotView;
                        convertView.setTag(R.id.tag_list_item, HOT_ITEM);
                    }
                } else {
                    convertView = mHotView;
                    convertView.setTag(R.id.tag_list_item, HOT_ITEM);
                }
                view = convertView;
            } else {
                ViewHolder viewHolder = null;
                if (convertView != null) {
                    // A recycled header cannot show an article, so a fresh row is inflated
                    // instead.
                    if (HOT_ITEM == (Integer) convertView.getTag(R.id.tag_list_item)) {
                        convertView =
                                RelativeLayout.inflate(mContext, R.layout.common_info_item_layout,
                                        null);
                        RelayoutViewTool
                                .relayoutViewWithScale(convertView, Cyrevia.sScreenWidthScale);
                        viewHolder = new ViewHolder();
                        viewHolder.icon =
                                (RecyclingImageView) convertView.findViewById(R.id.info_icon);
                        viewHolder.title = (DTextView) convertView.findViewById(R.id.info_title);
                        viewHolder.date = (DTextView) convertView.findViewById(R.id.info_date);
                    } else if ((Integer) convertView.getTag(R.id.tag_list_item) == NORMAL_ITEM) {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                } else {
                    convertView =
                            RelativeLayout.inflate(mContext, R.layout.common_info_item_layout, null);
                    RelayoutViewTool.relayoutViewWithScale(convertView, Cyrevia.sScreenWidthScale);
                    viewHolder = new ViewHolder();
                    viewHolder.icon = (RecyclingImageView) convertView.findViewById(R.id.info_icon);
                    viewHolder.title = (DTextView) convertView.findViewById(R.id.info_title);
                    viewHolder.date = (DTextView) convertView.findViewById(R.id.info_date);
                }
                // Shifted by one for the header row.
                Article article = mInfoDatas.get(position - 1);
                bindView(viewHolder, article);

                // Both tags are set: the type tag for the checks above and the holder for reuse.
                convertView.setTag(R.id.tag_list_item, NORMAL_ITEM);
                convertView.setTag(viewHolder);
                view = convertView;
            }
        } else {
            // Pages other than the home page use the parent's plain article rows.
            view = super.getView(position, convertView, parent);
        }

        return view;
    }
    
    private class MyLoopViewPagerAdatper extends MyPagerAdapter {

        /**
         * The same list object as mHotList when built by initPromotionViewPager.
         */
        ArrayList<Article> hotlist = null;
        protected ImageFetcher mImageFetcher;

        public MyLoopViewPagerAdatper(ArrayList<Article> hotlist, ImageFetcher imageFetcher) {
            this.hotlist = hotlist;
            this.mImageFetcher = imageFetcher;
        }

        @Override
        public int getCount() {
            return hotlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The modulo maps any pager position into the list: position 7 with 3 articles gives
            // article 1.
            final Article article = hotlist.get(position % hotlist.size());
            RecyclingImageView img = new RecyclingImageView(mContext);

            if (!TextUtils.isEmpty(article.imgPath) && mImageFetcher != null) {
                RemoteImageHelper.loadImageToDisk(img, article.imgPath);
            }
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Articles with id 0 are not opened, and the cast requires the adapter's
                    // context to be a CommonFragmentActivity.
                    if (article != null && article.id != 0) {
                        WebViewFragment.startActiveWebViewFragment(article,
                                (CommonFragmentActivity) mContext);
                    }
                }
            });

            container.addView(img);
            return img;
        }

    }

}
