/*
 * Footer with a title and progress bar that switches between a loading state and a tappable retry
 * button. onFinishInflate finds the children and loads both backgrounds and text colours, so
 * startLoadmore, loadMoreFailed and setLoadFailedOnClick must run only after inflation, when these
 * fields are set.
 */
package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrevia.horserace.R;
import com.cyrevia.horserace.util.view.ChangeViewSizeUtil;

public class LoadMoreView extends LinearLayout{
	
	private Drawable mLoadButtonBg;
	private Drawable mLoadingBg;
	private View mInnerLayout;
	private TextView mTitle;
	private ProgressBar mProgress;
	private int mLoadingTextColor;
	private int mButtonTextColor;
	
	public LoadMoreView(Context context) {
		super(context);
	}
	
	public LoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 
     * @see android.widget.LinearLayout#onFinishInflate() 
     */  
    @Override  
    protected void onFinishInflate() {  
        mTitle = (TextView) findViewById(R.id.load_more_title);
        mProgress = (ProgressBar) findViewById(R.id.load_more_progress);
        
        mLoadButtonBg = getResources().getDrawable(R.drawable.selector_load_more_bg);
    	mLoadingBg = getResources().getDrawable(R.drawable.load_more_bg_loading);
    	mLoadingTextColor = getResources().getColor(R.color.load_more_footer_text);
    	mButtonTextColor = getResources().getColor(R.color.black);
    	
    	mInnerLayout = findViewById(R.id.load_more_layout);
    	
    	// The inner row gets match-parent width and 80 as height, and the spinner 50 by 50, both
    	// built by ChangeViewSizeUtil.getParams.
    	mInnerLayout.setLayoutParams(ChangeViewSizeUtil.getParams(mInnerLayout, LayoutParams.MATCH_PARENT, 80, 0, 0, 0, 0));
    	
    	mProgress.setLayoutParams(ChangeViewSizeUtil.getParams(mProgress, 50, 50, 0, 0, 0, 0));
        super.onFinishInflate();  
    }
  	
  	public void startLoadmore() {
		// Clicks are off while loading, so the listener from setLoadFailedOnClick cannot fire
		// during a running load.
		mInnerLayout.setClickable(false);
		mProgress.setVisibility(View.VISIBLE);
		mInnerLayout.setBackgroundDrawable(mLoadingBg);
		mTitle.setTextColor(mLoadingTextColor);
		mTitle.setText(R.string.load_more_doing_head_refresh);
	}
  	
  	public void loadMoreFailed() {
		// Re-enabling clicks lets the listener from setLoadFailedOnClick act on the button text
		// shown below; the title colour returns to black.
		mInnerLayout.setClickable(true);
		mProgress.setVisibility(View.GONE);
        mInnerLayout.setBackgroundDrawable(mLoadButtonBg);
        mTitle.setTextColor(mButtonTextColor);
        mTitle.setText(R.string.load_more_button_text);
	}
  	
  	public void setLoadFailedOnClick(OnClickListener listener) {
  		mInnerLayout.setOnClickListener(listener);
  	}
  	
}
