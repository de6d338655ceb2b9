/*
 * Shows an about screen: the title bar gets a back arrow that hides the keyboard and finishes the
 * host activity, the version label reads the installed versionName, and a long press on the logo
 * toasts the channel id. Other screens open it through startFragment, which hands the class name
 * and flags to SecondaryActivity instead of building the fragment themselves.
 */
package com.cyrevia.horserace.ui.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.FragmentConstructorParams;
import com.cyrevia.horserace.ui.activity.CommonFragmentActivity;
import com.cyrevia.horserace.ui.activity.SecondaryActivity;
import com.cyrevia.horserace.ui.view.common.DTextView;
import com.cyrevia.horserace.util.common.ApplicationUtil;

public class AboutFragment extends BaseFragment {

	public AboutFragment(){
		
	}
	public AboutFragment(CommonFragmentActivity context, FragmentConstructorParams pramas) {
		super(context, pramas.isShareAble, pramas.isShakeAble);
	}
	
	public AboutFragment(CommonFragmentActivity context, boolean isShareAble,
			boolean isShakeAble) {
		super(context, isShareAble, isShakeAble);
	}

	
	
	/**
	 * Opens the screen with sharing and shaking both off; the host receives the class name as a
	 * string, not an instance.
	 */
	public static void startFragment(Activity context) {
		FragmentConstructorParams params = new FragmentConstructorParams();
		params.isShakeAble = false;
		params.isShareAble = false;

		SecondaryActivity.startFragmentInActivity(params,
				AboutFragment.class.getName(), context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_about_layout;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run first: the base inflates the layout into mContainerView, and until then
		// findViewById returns null and the title and button helpers below would fail.
		super.onCreateView(inflater, container, savedInstanceState);
		setTitleStr("关于我们");
		showLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		DTextView version = (DTextView)findViewById(R.id.about_version_code);
		ImageView logo = (ImageView)findViewById(R.id.about_logo);
		
		// Falls back to "1.0" only when package info cannot be read; otherwise the installed
		// versionName is shown.
		PackageInfo pInfo = ApplicationUtil.getPackageConfigInfo(mContext.getApplicationContext());
		String versionName = "1.0";
		if(pInfo != null){
			versionName = pInfo.versionName;
		}
		version.setText("赛马网 v" + versionName);
		logo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showToast(Cyrevia.sChannelId + "");
				// Returning true consumes the long press.
				return true;
			}
		});
		return mContainerView;
	}
}
