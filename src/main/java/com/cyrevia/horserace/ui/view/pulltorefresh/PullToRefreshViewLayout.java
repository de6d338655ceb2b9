/*
 * Simpler variant that switches a PullToRefreshAdapterViewBase against a loading animation only,
 * with no empty or failure view. The list is visible after inflation, startLoadingAnimation hides
 * it, and showPTRListView restores it and also clears the animation, so it can be called without
 * stopLoadingAnimation first.
 */
package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrevia.horserace.R;

public class PullToRefreshViewLayout extends RelativeLayout{
	private LinearLayout mLoadingLayout;
	private ImageView mLoadingView;
	private PullToRefreshAdapterViewBase mInnerPTRView;
	
	public PullToRefreshViewLayout(Context context) {
		super(context);
	}
	
	public PullToRefreshViewLayout(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	public PullToRefreshViewLayout(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
	}
	
	/** 
     * @see android.widget.RelativeLayout#onFinishInflate() 
     */  
    @Override  
    protected void onFinishInflate() {  
        mLoadingLayout=(LinearLayout) findViewById(R.id.loading_layout);
    	mLoadingView=(ImageView) findViewById(R.id.loading_image);
    	
    	// ptr_list may be any PullToRefreshAdapterViewBase subclass; another type makes the cast
    	// throw.
    	mInnerPTRView = (PullToRefreshAdapterViewBase)findViewById(R.id.ptr_list);
    	mInnerPTRView.setVisibility(View.VISIBLE);
    	mLoadingLayout.setVisibility(View.GONE);
        super.onFinishInflate();  
    }
    
    public void startLoadingAnimation(Animation animation){
    	mInnerPTRView.setVisibility(View.GONE);
    	mLoadingLayout.setVisibility(View.VISIBLE);
    	mLoadingView.setVisibility(View.VISIBLE);
    	mLoadingView.startAnimation(animation);
    }
    
    /**
     * Unlike showPTRListView this leaves the list hidden.
     */
    public void stopLoadingAnimation(){
    	mLoadingView.clearAnimation();
    	mLoadingLayout.setVisibility(View.GONE);
    	mLoadingView.setVisibility(View.GONE);
    }
    
    public PullToRefreshAdapterViewBase getPTRListView(){
    	return mInnerPTRView;
    }
    
    public void showPTRListView(){
    	mInnerPTRView.setVisibility(View.VISIBLE);
    	mLoadingView.clearAnimation();
    	mLoadingLayout.setVisibility(View.GONE);
    	mLoadingView.setVisibility(View.GONE);
    }
    
    /**
     * Hiding the list does not bring up the loading views.
     */
    public void hidePTRListView(){
    	mInnerPTRView.setVisibility(View.GONE);
    }
}
