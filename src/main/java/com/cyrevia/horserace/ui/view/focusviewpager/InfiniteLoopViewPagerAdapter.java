/*
 * Wraps a real MyPagerAdapter and reports Integer.MAX_VALUE pages. Each position is folded onto
 * the real pages by modulo: with 3 real pages, position 7 builds page 1. With a real count of 0
 * the modulo throws ArithmeticException, so the wrapped adapter must have pages before any page is
 * built.
 */
package com.cyrevia.horserace.ui.view.focusviewpager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Repeats a real adapter's pages almost without end: every position is folded with the modulo
 * onto the real adapter.
 */
public class InfiniteLoopViewPagerAdapter extends MyPagerAdapter {
    private MyPagerAdapter mAdapter;

    public InfiniteLoopViewPagerAdapter(MyPagerAdapter adapter) {
        mAdapter = adapter;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mAdapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }
}
