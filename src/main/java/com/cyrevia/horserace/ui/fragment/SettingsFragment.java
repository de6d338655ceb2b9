/*
 * Shows the settings screen inside SecondaryActivity, opened through startFragment. onCreateView
 * sets the title and a back button that finishes the activity. It also wires a push checkbox that
 * stores its state in Cyrevia.sPreferences and then registers or unregisters push through XGUtils.
 * A service row calls toPhoneService when tapped.
 */
package com.cyrevia.horserace.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.FragmentConstructorParams;
import com.cyrevia.horserace.ui.activity.CommonFragmentActivity;
import com.cyrevia.horserace.ui.activity.SecondaryActivity;
import com.cyrevia.horserace.xg.XGUtils;

/**
 * Settings: the push switch and the customer-service phone.
 */
public class SettingsFragment extends BaseFragment {

	/** Whether push is on, in Cyrevia.sPreferences; on until the user turns it off. */
	private static final String KEY_PUSH_ENABLED = "push_enabled";

	/**
	 * The framework uses this public no-argument constructor when it re-creates the fragment.
	 */
	public SettingsFragment() {

	}

	/**
	 * Only the share and shake switches reach BaseFragment; the params' webAddress and title are
	 * not used by this screen.
	 */
	public SettingsFragment(CommonFragmentActivity context, FragmentConstructorParams pramas) {
		super(context, pramas.isShareAble, pramas.isShakeAble);
	}

	/**
	 * Opens this screen inside SecondaryActivity with sharing and shaking both turned off.
	 */
	public static void startFragment(Activity context) {
		FragmentConstructorParams params = new FragmentConstructorParams();
		params.isShakeAble = false;
		params.isShareAble = false;

		SecondaryActivity.startFragmentInActivity(params,
				SettingsFragment.class.getName(), context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_settings_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setTitleStr(getString(R.string.settings_title));
		showLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		CheckBox pushSwitch = (CheckBox) findViewById(R.id.settings_push_switch);
		// Set before the listener, so showing the stored state registers nothing.
		pushSwitch.setChecked(Cyrevia.sPreferences.getBoolean(KEY_PUSH_ENABLED, true));
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes the preference synchronously, so the stored state follows every
				// tap before push registration is changed to match it.
				Cyrevia.sPreferences.edit().putBoolean(KEY_PUSH_ENABLED, isChecked).commit();
				if (isChecked) {
					// Both XGUtils calls get the same false argument.
					XGUtils.XGRegisterPush(false);
				} else {
					XGUtils.XGUnregisterPush(false);
				}
			}
		});
		// The customer-service row starts toPhoneService on each tap.
		findViewById(R.id.settings_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPhoneService();
			}
		});
		return mContainerView;
	}
}
