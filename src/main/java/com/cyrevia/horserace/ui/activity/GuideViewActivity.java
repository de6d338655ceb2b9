/*
 * First-run guide. Three page layouts are inflated once in onCreate and kept in mViews, and the
 * adapter only attaches and detaches those same views inside a ViewPager with a circle indicator.
 * The button on the last page sets navigation_has_shown in Cyrevia.sPreferences, opens TabActivity
 * and closes the guide. setContentView and all the page setup run before super.onCreate, so the
 * base class's mFragmentManager is still unset during that work.
 */
package com.cyrevia.horserace.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.ui.view.common.DButton;
import com.cyrevia.horserace.util.common.NumberUtil;
import com.cyrevia.horserace.util.view.RelayoutViewTool;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class GuideViewActivity extends CommonFragmentActivity {
    private DButton mEntryBtn;
    CirclePageIndicator mIndicator;
    ViewPager mPager;
    /**
     * Page order. The last layout must contain NavigationPageButton, because mEntryBtn is looked
     * up only there and is dereferenced right after the loop.
     */
    private int[] mViewResIds = { R.layout.guide_view_layout_1, R.layout.guide_view_layout_2,
            R.layout.guide_view_layout_3 };
    /**
     * Holds one view per page, in the same order as mViewResIds; the adapter's page count is the
     * size of this list.
     */
    private ArrayList<View> mViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_layout);
        getLayoutInflater();
        LayoutInflater lf = LayoutInflater.from(this);
        for (int i = 0; i < mViewResIds.length; i++) {
            View view = lf.inflate(mViewResIds[i], null);
            RelayoutViewTool.getParams(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
            // Only the last page is scaled and searched for the button here; the other pages are
            // added without scaling.
            if (i == (mViewResIds.length - 1)) {
                RelayoutViewTool.relayoutViewWithScale(view, Cyrevia.sScreenWidthScale);
                mEntryBtn = (DButton) view.findViewById(R.id.NavigationPageButton);
            }
            mViews.add(view);
        }
        // On a device where hasSmartBar reports true, the entry button is given different size and
        // margin values through getParams.
        if (hasSmartBar()) {
            RelayoutViewTool.getParams(mEntryBtn, ViewGroup.LayoutParams.MATCH_PARENT, 80, 145, 0, 145, 112);
        }
        mEntryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击进入主界面
                Cyrevia.sPreferences.edit().putBoolean("navigation_has_shown", true).commit();
                Intent intent = new Intent(GuideViewActivity.this, TabActivity.class);
                startActivity(intent);
                // Finishing drops the guide from the task, so pressing back in TabActivity does
                // not return here; both calls also pick up the base class slide animations.
                finish();
            }
        });

        GuideAdapter adapter = new GuideAdapter();
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin is 70 times the width scale, rounded half up. For example, a scale of
        // 1.5 gives a margin of 105.
        mlp.setMargins(0, 0, 0, NumberUtil.getIntFromFloatRoundHalfUp(70 * Cyrevia.sScreenWidthScale));
        mlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIndicator.setLayoutParams(mlp);
        // The radius and stroke width are multiplied by the same width scale, so the dots grow
        // with the screen.
        mIndicator.setRadius(6 * Cyrevia.sScreenWidthScale);
        mIndicator.setPageColor(getResources().getColor(R.color.gray_7f));
        mIndicator.setFillColor(getResources().getColor(R.color.white));
        mIndicator.setStrokeColor(getResources().getColor(R.color.gray_7f));
        mIndicator.setStrokeWidth(1 * (Cyrevia.sScreenWidthScale));
        mIndicator.setViewPager(mPager);
        super.onCreate(savedInstanceState);
    }

    /**
     * First tries a static hasSmartBar method on Build through reflection. If that lookup or call
     * throws, the exception is swallowed and the device name decides, with only "mx2" giving true.
     */
    boolean hasSmartBar() {
        try {
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {

        }
        if ("mx2".equals(Build.DEVICE)) {
            return true;
        } else if ("mx".equals(Build.DEVICE) || "m9".equals(Build.DEVICE)) {
            return false;
        }
        return false;
    }

    /**
     * Serves the prebuilt page views, with 0 as the icon id for every page.
     */
    private class GuideAdapter extends PagerAdapter implements IconPagerAdapter {

        @Override
        public int getIconResId(int index) {
            return 0;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * A page view may still be attached from an earlier pass, so it is removed from its old
         * parent first; without that, addView would throw because a view can have only one parent.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            ViewParent vParent = view.getParent();
            if (vParent instanceof ViewGroup) {
                ((ViewGroup) vParent).removeView(view);
            }
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        /**
         * Only detaches the view; it stays in mViews and is reattached when the pager returns to
         * that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }

    }
}
