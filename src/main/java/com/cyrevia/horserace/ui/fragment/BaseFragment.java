/*
 * Supplies shared plumbing for the app's fragments: a subclass gives a layout id, calls
 * super.onCreateView to have it inflated and scaled to the screen width, then uses title-bar
 * helpers, toasts, dialogs and Volley helpers that mostly delegate to the host
 * CommonFragmentActivity. The host sits in mContext, set by the three-argument constructor or,
 * after the no-argument one, taken from getActivity() in onCreate. The fragment passes itself to
 * the host's setOnActivityBackPressed in onCreate and again whenever it is unhidden. Pause and
 * resume forward to the analytics agent and, when a social API is present, to its shake listener.
 */
package com.cyrevia.horserace.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.social.SocializeApi;
import com.cyrevia.horserace.ui.activity.ActivityDialogController;
import com.cyrevia.horserace.ui.activity.CommonFragmentActivity;
import com.cyrevia.horserace.ui.view.common.DButton;
import com.cyrevia.horserace.ui.view.common.DTextView;
import com.cyrevia.horserace.util.common.NumberUtil;
import com.cyrevia.horserace.util.view.RelayoutViewTool;
import com.cyrevia.horserace.volley.ArgsJsonObjectRequest;
import com.cyrevia.horserace.volley.RequestArgs;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements ActivityDialogController, CommonFragmentActivity.OnActivityBackPressed{
	
	private static final String TAG = "BaseFragment";
	/**
	 * Created lazily by getRequestQueue and reset to null by quitRequestQueue, so a later call
	 * builds a fresh queue.
	 */
	protected RequestQueue												mQueue;

	private RotateAnimation mLoadingAnimation;
	/**
	 * Most helpers below dereference this without a null check.
	 */
	public CommonFragmentActivity mContext;
	protected ViewGroup mContainerView;
	/**
	 * Inflated and scaled in onCreateView next to the main layout but not attached to it;
	 * subclasses decide where it goes.
	 */
	protected LinearLayout mListEmptyView;
	private  InputMethodManager mImm;
	private boolean mIsShareAble = false;
	private boolean mIsShakeAble = false;
	private SocializeApi mSocialApi;
	
	protected abstract int getLayoutResId();

	/**
	 * Searches only the inflated layout and returns null before onCreateView has run; the title
	 * and button helpers use the result without a null check, so they must be called after that.
	 */
	protected View findViewById(int id) {
		return mContainerView == null ? null : mContainerView
				.findViewById(id);
	}

	public BaseFragment() {
	}

	public BaseFragment(CommonFragmentActivity context, boolean isShareAble,
			boolean isShakeAble) {
		mContext = context;
		mIsShareAble = isShareAble;
		mIsShakeAble = isShakeAble;
	}

	/**
	 * Always colours the title white; a null title keeps the existing text, a non-null one is
	 * trimmed.
	 */
	protected void setTitleStr(String title) {
		DTextView titleText = (DTextView) findViewById(R.id.common_title_text);
		titleText.setTextColor(getResources().getColor(R.color.white));
		if (title != null) {
			titleText.setText(title.trim());
		}
	}

	

	protected DButton showLeftButton(View.OnClickListener listener) {
		DButton left_button_arrow = (DButton) findViewById(R.id.left_back_button_arrow);
		left_button_arrow.setVisibility(View.VISIBLE);
		left_button_arrow.setOnClickListener(listener);
		return left_button_arrow;
	}

	protected DButton showLeftButton(int res, View.OnClickListener listener) {
		DButton button = showLeftButton(listener);
		button.setBackgroundResource(res);
		return button;
	}

	/**
	 * An empty or null label keeps the button's current text, but the button is still shown and
	 * given the listener.
	 */
	protected Button showRightButton(String label, View.OnClickListener listener) {
		Button button = (Button) findViewById(R.id.right_button);
		if (!TextUtils.isEmpty(label)) {
			button.setText(label.trim());
		}
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
		return button;
	}
	
	protected Button setRightLittleButtonBg(int res) {
		Button button = (Button) findViewById(R.id.right_little_button);
		button.setBackgroundResource(res);
		return button;
	}
	
	protected void showRightTextButton(int res, String label,
			View.OnClickListener listener) {
		Button button = (Button) findViewById(R.id.right_text_button);
		button.setBackgroundResource(res);
		button.setText(label);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
	}

	protected Button showRightButton(int res, String label, View.OnClickListener listener) {
		Button button = showRightButton(label, listener);
		button.setBackgroundResource(res);
		return button;
	}
	
	protected void showRightLittleButton(int res, View.OnClickListener listener) {
		Button button = (Button)findViewById(R.id.right_little_button);
		button.setBackgroundResource(res);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
	}

	protected void changeRightButtonText(String str) {
		Button button = (Button) findViewById(R.id.right_button);
		button.setText(str.trim());
	}
	
	/**
	 * Scales the design width by the screen width factor and rounds half up, e.g. 100 at scale 1.5
	 * gives 150, then writes it into the button's existing layout params.
	 */
	protected void changeRightButtonWidth(int width){
		Button button = (Button) findViewById(R.id.right_button);
		ViewGroup.LayoutParams para = button.getLayoutParams();
		para.width = NumberUtil.getIntFromFloatRoundHalfUp(width * Cyrevia.sScreenWidthScale);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getSimpleName(), "LifeCycle->onCreate");
		// Fallback for the no-argument constructor, which the framework uses when it recreates a
		// fragment; the cast assumes the host is a CommonFragmentActivity.
		if (mContext == null) {
			mContext = (CommonFragmentActivity)getActivity();
		}
        // onHiddenChanged repeats this registration when the fragment is shown again.
        mContext.setOnActivityBackPressed(this);
		super.onCreate(savedInstanceState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		Log.d(getClass().getSimpleName(), "LifeCycle->onCreateView");
    	// Inflated without a parent and returned for the framework to attach; both layouts are
    	// scaled by the screen width factor so design sizes fit the device.
    	mContainerView = (ViewGroup) inflater.inflate(getLayoutResId(), null);
    	mListEmptyView = (LinearLayout) LinearLayout.inflate(getActivityContext(), R.layout.common_data_empty_layout, null);
    	RelayoutViewTool.relayoutViewWithScale(mListEmptyView, Cyrevia.sScreenWidthScale);
    	RelayoutViewTool.relayoutViewWithScale(mContainerView, Cyrevia.sScreenWidthScale);
		return mContainerView;
    }
	

	@Override
	public void onPause() {
		Log.d(getClass().getSimpleName(), "LifeCycle->onPause");
		// Unregisters the shake listener while paused; onResume re-arms it through setShakeShare.
		if (mSocialApi != null && mSocialApi.getShakeService() != null) {
			mSocialApi.getShakeService().unregisterShakeListener(mContext);
		}
		
		MobclickAgent.onPause(mContext);
		super.onPause();
	}
	
	@Override
	public void onStop() {
		Log.d(getClass().getSimpleName(), "LifeCycle->onStop");
		super.onStop();
	}
	
	@Override
	public void onResume() {
		Log.d(getClass().getSimpleName(), "LifeCycle->onResume");
		if (mSocialApi != null) {
			mSocialApi.setShakeShare();
		}
		MobclickAgent.onResume(mContext);
	    super.onResume();
	}

	@Override
	public void onDestroyView() {
		Log.d(getClass().getSimpleName(), "LifeCycle->onDestroyView");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.d(getClass().getSimpleName(), "LifeCycle->onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.d(getClass().getSimpleName(), "LifeCycle->onHiddenChanged, hidden " + String.valueOf(hidden));
		// Re-registers only when shown; hiding this fragment makes no call to the host.
		if (!hidden) {
			mContext.setOnActivityBackPressed(this);
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Starts from the host activity rather than through the fragment's own host callback.
		mContext.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Goes through the fragment so the result returns to this fragment's onActivityResult,
		// then applies the slide transition to the parent activity when the host is embedded in
		// one, else to the host; overridePendingTransition exists only from API 5, hence the SDK
		// check.
		super.startActivityForResult(intent, requestCode);
		if(Build.VERSION.SDK_INT > 4) {
			if (mContext.getParent() != null) {
				mContext.getParent().overridePendingTransition(
						R.anim.umeng_fb_slide_in_from_right,
						R.anim.umeng_fb_slide_out_from_left);
			} else {
				mContext.overridePendingTransition(
						R.anim.umeng_fb_slide_in_from_right,
						R.anim.umeng_fb_slide_out_from_left);
			}
		}
	}
	protected RequestQueue getRequestQueue() {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
		}
		return mQueue;
	}

	protected ArgsJsonObjectRequest getJsonObjectRequest(int method, RequestArgs requestArgs,
			Handler handler, Request.Priority priority) {
		// Stays null when construction throws: the exception is logged and callers receive null,
		// so they must check it. A null priority becomes NORMAL.
		ArgsJsonObjectRequest request = null;
		try {
			request = new ArgsJsonObjectRequest(method, requestArgs, handler,
					priority == null ? Request.Priority.NORMAL : priority);
		} catch (Exception e) {
			Log.e(
					getClass().getSimpleName(),
					new StringBuilder(getClass().getSimpleName())
							.append("->getJsonObjectRequest->request ")
							.append(requestArgs.getClass().getSimpleName())
							.toString(), e);
		}

		return request;
	}
	
	protected void quitRequestQueue(){
		if(mQueue != null){
			mQueue.stop();
			mQueue = null;
		}
	}
	
	private void initRotateAnimation() {
		// One full turn about the view's centre every 1000 ms at constant speed; a repeat count of
		// Integer.MAX_VALUE keeps it spinning, and fillAfter holds the last rotation when it ends.
		mLoadingAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mLoadingAnimation.setInterpolator(new LinearInterpolator());
		mLoadingAnimation.setRepeatCount(Integer.MAX_VALUE);
		mLoadingAnimation.setFillAfter(true);
		mLoadingAnimation.setDuration(1000);
		mLoadingAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * Built on first use and then shared, so every caller gets the same instance.
	 */
	public Animation getLoadingAnimation() {
		if (mLoadingAnimation == null) {
			initRotateAnimation();
		}
		return mLoadingAnimation;
	}

	public CommonFragmentActivity getActivityContext() {
		return mContext;
	}

	public void setSharedData(Object data) {
		mContext.setSharedData(data);
	}

	public Object getSharedData() {
		return mContext.getSharedData();
	}
	
	protected void showOnKeyDown(){
		mContext.isShowOnKeyDown = true;
	}
	
	/**
	 * The toast helpers drop the message unless the host is showing and this fragment is visible,
	 * so a background fragment's failed request stays silent.
	 */
	public void showErrorDataToast() {
		if (mContext.isShown() && isVisible()) {
			mContext.showToast("数据获取失败，请稍后再试！");
		}
	}
	
	public void showNoNetworkToast() {
		if (mContext.isShown() && isVisible()) {
			mContext.showToast("暂无网络连接，请稍后再试！");
		}
	}
	
	public void showErrorNetworkToast() {
		if (mContext.isShown() && isVisible()) {
			mContext.showToast("连接网络失败，请稍后再试！");
		}
	}

	public void showToast(String msg) {
		if (mContext.isShown() && isVisible()) {
			mContext.showToast(msg);
		}
	}

	@Override
	public boolean isShowing() {
		return mContext.isShown();
	}
	
	@Override
	public boolean isVisibled() {
		return isVisible();
	}

	@Override
	public void showDialog(String title, String message, String positiveButtonString, String negativeButtonString,
			boolean input, boolean isCancelable, boolean showSureButton,
			boolean showCancelButton, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener) {
		mContext.showDialog(title, message, positiveButtonString, negativeButtonString,
				input, isCancelable, showSureButton, showCancelButton,
				positiveClickListener, negativeClickListener);
	}

	@Override
	public void dismissDialog() {
		mContext.dismissDialog();
	}
	
	protected void startProgressDialog(String content){
		mContext.startProgressBar(content);
	}
	
	protected void closeProgressDialog(){
		mContext.closePrograssBar();
	}
	
	public Fragment findFragmentByTag(String tag) {
		return mContext.findFragmentByTag(tag);
	}
	
	public void finishActivity() {
		// The keyboard is hidden before finishing, while the focused view's window token is still
		// available.
		hideSoftInputFromWindow();
		mContext.finish();
	}
	
	public void setResult(int resultCode) {
        mContext.setResult(resultCode);
	}
	
	protected void setProgressDialogCallback(CommonFragmentActivity.ProgressDialogCallback callback) {
		mContext.setProgressDialogCallback(callback);
	}
	
	
	/**
	 * Default answer to the host's back-press callback; subclasses override it to handle back
	 * themselves.
	 */
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	public void hideSoftInputFromWindow() {
		// Acts only when the input method is active and some view holds focus; that view's window
		// token picks the keyboard to hide, and HIDE_NOT_ALWAYS leaves a keyboard that was
		// force-shown.
		mImm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (mImm.isActive()) {
			if (mContext.getCurrentFocus() != null) {
				mImm.hideSoftInputFromWindow(mContext.getCurrentFocus()
						.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
		}
	}
	
	
	protected void toPhoneService(){
		// ACTION_DIAL opens the dialer with the service number filled in and leaves placing the
		// call to the user; it starts through the overridden startActivity above.
		Uri uri = Uri.parse("tel:" + getResources().getString(R.string.service_phone));      
		Intent it = new Intent(Intent.ACTION_DIAL, uri);  
	    startActivity(it);  
	}
}
