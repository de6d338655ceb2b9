/*
 * RelativeLayout that holds a PullToRefreshExpandableListView plus a loading animation, a failure
 * image and an empty view, and switches which of them is visible. After inflation only the list
 * shows; startLoadingAnimation, showFailView, showPTRListView and showEmptyView each hide the
 * other views and show one. stopLoadingAnimation only hides the loading views, so the list stays
 * hidden until a show method runs. One reload listener serves both the empty and the failure view.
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

public class PullToRefreshExpandableListViewLayout extends RelativeLayout{
	
	private LinearLayout mLoadingLayout;
	private ImageView mLoadingView;
	private ImageView mLoadingFailView;
	private LinearLayout mEmptyView;
	private PullToRefreshExpandableListView mInnerPTRListView;
	
	public PullToRefreshExpandableListViewLayout(Context context) {
		super(context);
	}
	
	public PullToRefreshExpandableListViewLayout(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	
	public PullToRefreshExpandableListViewLayout(Context context,AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
	}
	
	/** 
     * @see android.widget.RelativeLayout#onFinishInflate() 
     */  
    @Override  
    protected void onFinishInflate() {  
        mLoadingLayout=(LinearLayout) findViewById(R.id.loading_layout);
    	mLoadingView=(ImageView) findViewById(R.id.loading_image);
    	mLoadingFailView=(ImageView) findViewById(R.id.loading_Fail_image);
    	mEmptyView=(LinearLayout)findViewById(R.id.nodata);
    	
    	// The child with id ptr_list must be a PullToRefreshExpandableListView or the cast throws.
    	mInnerPTRListView = (PullToRefreshExpandableListView)findViewById(R.id.ptr_list);
    	mInnerPTRListView.setVisibility(View.VISIBLE);
    	mLoadingFailView.setVisibility(View.GONE);
    	mEmptyView.setVisibility(View.GONE);
    	mLoadingLayout.setVisibility(View.GONE);
        super.onFinishInflate();  
    }
    
    public void setOnClickReloadViewListener(OnClickListener listener){
    	// The same listener is set on both views, so a tap on the empty view or the failure image
    	// runs the same reload.
    	mEmptyView.setOnClickListener(listener);
    	mLoadingFailView.setOnClickListener(listener);
    }
    
    /**
     * The animation runs on the loading image until stopLoadingAnimation clears it; the show
     * methods hide the image but do not clear its animation.
     */
    public void startLoadingAnimation(Animation animation){
    	mInnerPTRListView.setVisibility(View.GONE);
    	mLoadingFailView.setVisibility(View.GONE);
    	mEmptyView.setVisibility(View.GONE);
    	mLoadingLayout.setVisibility(View.VISIBLE);
    	mLoadingView.setVisibility(View.VISIBLE);
    	mLoadingView.startAnimation(animation);
    }
    
    public void stopLoadingAnimation(){
    	mLoadingView.clearAnimation();
    	mLoadingLayout.setVisibility(View.GONE);
    	mLoadingView.setVisibility(View.GONE);
    }
    
    public void showFailView(){
    	mInnerPTRListView.setVisibility(View.GONE);
    	mEmptyView.setVisibility(View.GONE);
    	mLoadingLayout.setVisibility(View.GONE);
    	mLoadingView.setVisibility(View.GONE);
    	mLoadingFailView.setVisibility(View.VISIBLE);
    }
    
    public PullToRefreshExpandableListView getPTRListView(){
    	return mInnerPTRListView;
    }
    
    public void showPTRListView(){
    	mLoadingFailView.setVisibility(View.GONE);
    	mEmptyView.setVisibility(View.GONE);
    	mLoadingLayout.setVisibility(View.GONE);
    	mLoadingView.setVisibility(View.GONE);
    	mInnerPTRListView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Hides only the list, leaving the loading, empty and failure views as they are.
     */
    public void hidePTRListView(){
    	mInnerPTRListView.setVisibility(View.GONE);
    }
    
    public void showEmptyView(){
    	mInnerPTRListView.setVisibility(View.GONE);
    	mLoadingLayout.setVisibility(View.GONE);
    	mLoadingView.setVisibility(View.GONE);
    	mLoadingFailView.setVisibility(View.GONE);
    	mEmptyView.setVisibility(View.VISIBLE);
    }
}
