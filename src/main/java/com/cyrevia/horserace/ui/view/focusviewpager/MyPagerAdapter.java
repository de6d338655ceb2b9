package com.cyrevia.horserace.ui.view.focusviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * The adapter type MyViewPager takes.
 */
public abstract class MyPagerAdapter extends PagerAdapter {
}
