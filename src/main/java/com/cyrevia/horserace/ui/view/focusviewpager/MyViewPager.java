package com.cyrevia.horserace.ui.view.focusviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that only takes a MyPagerAdapter, so subclasses can tell the infinite adapter apart.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(MyPagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public MyPagerAdapter getAdapter() {
        return (MyPagerAdapter) super.getAdapter();
    }
}
