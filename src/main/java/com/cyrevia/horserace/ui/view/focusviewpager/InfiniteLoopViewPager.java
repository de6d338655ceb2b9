/*
 * ViewPager that starts on a far-offset page so a looping adapter can be swiped both ways, and
 * that holds a Handler's messages while a finger is down. setInfinateAdapter stores the Handler
 * and sets the adapter, which moves to item 0 at the offset. dispatchTouchEvent sets flags on the
 * Cyrevia application object on press and release, clears the Handler's queue on press and sends
 * it message 1 on release. During a move it decides, once per gesture, whether a horizontal swipe
 * belongs to this pager or a vertical one to its parent.
 */
package com.cyrevia.horserace.ui.view.focusviewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyrevia.horserace.Cyrevia;

public class InfiniteLoopViewPager extends MyViewPager {
   /**
    * Set once a move is taken as horizontal; later moves then go straight to the pager until the
    * gesture ends.
    */
   private boolean mIsViewPagerScrolling = false;
   /**
    * Set when vertical travel reaches 100px; the remaining moves of that gesture are not
    * dispatched to the pager.
    */
   private boolean mIsFatherScrolling = false;
   private float mXDown;
   private float mXMove;
    
    private float mYDown;
    private float mYMove; 
    private Handler handler;
    private Cyrevia mApplication;

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mApplication = (Cyrevia) (context.getApplicationContext());
    }

    public InfiniteLoopViewPager(Context context) {
        super(context);
        mApplication = (Cyrevia) (context.getApplicationContext());
    }

    @Override
    public void setAdapter(MyPagerAdapter adapter) {
        super.setAdapter(adapter);
        setCurrentItem(0);
    }

    public void setInfinateAdapter( Handler handler,MyPagerAdapter adapter) {
        this.handler=handler;
        setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        // Real count 5 gives offset 500000, so item 2 maps to 500000 + 2 % getCount(); an adapter
        // count of zero makes the modulo throw, and real counts above 21474 overflow the offset.
        super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
    }

    private int getOffsetAmount() {
        if (getAdapter() instanceof InfiniteLoopViewPagerAdapter) {
        	InfiniteLoopViewPagerAdapter infiniteAdapter = (InfiniteLoopViewPagerAdapter) getAdapter();
            // 允许的最大滑动数
            return infiniteAdapter.getRealCount() * 100000;
        } else {
            return 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	boolean isViewPagerHandled = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// Touch pauses auto-scrolling: the flags are cleared and queued handler messages are
        	// dropped until ACTION_UP or ACTION_CANCEL sends a new one.
        	mApplication.isRun=false;
        	mApplication.isDown=true;
            // 当手指按下的时候
            if(handler!=null)
            { 
                 handler.removeCallbacksAndMessages(null); 
            }
            mXDown = ev.getRawX();
            mYDown= ev.getRawY();
			mIsFatherScrolling = false;
            break;
        case MotionEvent.ACTION_MOVE:
        	 mXMove = ev.getRawX();
        	 mYMove =ev.getRawY();
        	 //当父类未在滑动时，判断滑动方向决定是否由本viewpager处理
        	 if(!mIsFatherScrolling){
        		 // Until one side claims the gesture, moves return false instead of reaching the
        		 // pager: dx 10, dy 20 claims it for the pager; dx 2, dy 50 claims nothing yet; dy
        		 // 120 hands the rest to the parent.
        		 if (mIsViewPagerScrolling) {
        			 return super.dispatchTouchEvent(ev);               
        		 }
	        	 //上下滑动距离<100且左右滑动距离>3
	        	 if(Math.abs((mYMove - mYDown)) < 100
	        			 &&Math.abs((mXMove - mXDown)) > 3 ) {
	                 // 调用requestDisallowInterceptTouchEvent方法通知父类不要拦截我的事件
	        		 getParent().requestDisallowInterceptTouchEvent(true);
	                 mIsViewPagerScrolling = true;        
	        	 } else if(Math.abs(mYMove - mYDown) >= 100){
	        	     mIsFatherScrolling = true;
	        	     return isViewPagerHandled;
	        	 } else {
        	    	 return isViewPagerHandled;
        	     }
        		 break;
        	 } else {
        	 	return isViewPagerHandled;
	         }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:             
             mApplication.isRun=true;
             mApplication.isDown=false;
             if(handler!=null)
             { 
                   handler.removeCallbacksAndMessages(null); 
                   handler.sendEmptyMessage(1);
             }
             // 当手指抬起的时候
             mIsViewPagerScrolling = false;
             // Disallow-intercept is released only when the event carries a single pointer.
             if(ev.getPointerCount() == 1) {
                 getParent().requestDisallowInterceptTouchEvent(false);
             }
             break;
         default:
             break;
        }
        return super.dispatchTouchEvent(ev);
    }


	@Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }
}
