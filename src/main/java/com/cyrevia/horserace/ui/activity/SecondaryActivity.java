/*
 * Hosts one fragment chosen at run time: the static startFragmentInActivity helpers pack a
 * FragmentConstructorParams parcel and a fragment class name into the launch intent. onCreate then
 * hands those extras to startFragment, which loads the class by reflection, builds it through its
 * public (CommonFragmentActivity, FragmentConstructorParams) constructor and puts it in the
 * fragment_content container. Any missing extra or reflection failure is logged and leaves the
 * container empty. Activity results are also passed to the Umeng social SSO handler that matches
 * the request code.
 */
package com.cyrevia.horserace.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.FragmentConstructorParams;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@SuppressLint("NewApi")
public class SecondaryActivity extends CommonFragmentActivity {

	private static final String TAG = "SecondaryActivity";

	/**
	 * Key shared by the launch helpers and startFragment; a caller building its own intent must
	 * use the same keys.
	 */
	public static final String EXTRA_FRAGMENT_PARAMS = "fragmentParams";

	public static final String EXTRA_FRAGMENT_CLASS_NAME = "className";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment);

		Intent intent = getIntent();
		// Without an intent nothing is attached, so only the empty layout shows.
		if (intent != null) {
			startFragment(intent.getExtras());
		}
	}

	//参数传递进来
	private void startFragment(Bundle extras) {
		// No extras means no class name or params, so the screen stays empty.
		if (extras == null) {
			Log.w(TAG, "startFragment->extras is null");
			return;
		}
		String targetFragClassName;

		//判断当前版本 旧版本没有带默认值的 getString
		if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
			// On API 11 and later a missing key yields "" rather than null; both cases are
			// rejected by the isEmpty check below.
			targetFragClassName = extras.getString(EXTRA_FRAGMENT_CLASS_NAME, "");
		}else{
			targetFragClassName = extras.getString(EXTRA_FRAGMENT_CLASS_NAME);
		}
		

		//打开第二界面传递过来的数据
		FragmentConstructorParams params = (FragmentConstructorParams) extras.getParcelable(EXTRA_FRAGMENT_PARAMS);

		// Both values are required; for example, a valid class name with no params parcel is
		// logged and nothing is shown.
		if (TextUtils.isEmpty(targetFragClassName) || params == null) {
			Log.w(TAG, "startFragment->class = " + targetFragClassName + ", params is "
					+ (params == null ? "null" : "not null"));
			return;
		}

		try {
			//加载目标 Fragment 类
			Class<?> fragmentClazz = Class.forName(targetFragClassName);
			
			//constuctor 构造函数
			Class<?>[] args = { CommonFragmentActivity.class, FragmentConstructorParams.class };
			// getConstructor matches only public constructors with exactly these parameter types,
			// so a fragment lacking this signature ends in NoSuchMethodException.
			Constructor<?> fragmentConstructor = fragmentClazz.getConstructor(args);
			// This activity is passed as the first argument; the fragment is then added under its
			// class name as tag.
			Fragment target = (Fragment) fragmentConstructor.newInstance(this, params);

			//替换
			replaceFragment(target, R.id.fragment_content, targetFragClassName, false, false);
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "startFragment->ClassNotFoundException: class = " + targetFragClassName, e);
		} catch (NoSuchMethodException e) {
			Log.w(TAG, "startFragment->No Such Constructor: class = " + targetFragClassName, e);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "startFragment->Error Constructor Args: class = " + targetFragClassName, e);
		} catch (InstantiationException e) {
			Log.w(TAG, "startFragment->InstantiationException: class = " + targetFragClassName, e);
		} catch (IllegalAccessException e) {
			Log.w(TAG, "startFragment->IllegalAccessException: class = " + targetFragClassName, e);
		} catch (InvocationTargetException e) {
			Log.w(TAG, "startFragment->InvocationTargetException: class = " + targetFragClassName, e);
		} catch (Exception e) {
			// Every failure is only logged; the activity stays open with an empty container.
			Log.w(TAG, "startFragment->Exception: class = " + targetFragClassName, e);
		}

	}

	/**
	 * Returns silently on null params or activity; the class name is not checked here, so an empty
	 * name only fails in startFragment after the new activity has opened.
	 */
	public static void startFragmentInActivity(FragmentConstructorParams params, String fragmentClazzName, Activity activity) {
		if (params == null || activity == null) {
			return;
		}

		Intent intent = new Intent(activity, SecondaryActivity.class);
		Bundle extras = new Bundle();
		extras.putParcelable(SecondaryActivity.EXTRA_FRAGMENT_PARAMS, params);
		extras.putString(SecondaryActivity.EXTRA_FRAGMENT_CLASS_NAME, fragmentClazzName);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}
	
	/**
	 * Same as above, but the result comes back to the calling activity's onActivityResult under
	 * requestCode.
	 */
	public static void startFragmentInActivity(FragmentConstructorParams params, String fragmentClazzName, Activity activity,
			int requestCode) {
		if (params == null || activity == null) {
			return;
		}

		Intent intent = new Intent(activity, SecondaryActivity.class);
		Bundle extras = new Bundle();
		extras.putParcelable(SecondaryActivity.EXTRA_FRAGMENT_PARAMS, params);
		extras.putString(SecondaryActivity.EXTRA_FRAGMENT_CLASS_NAME, fragmentClazzName);
		intent.putExtras(extras);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Started from the fragment so that the result is delivered to that fragment's
	 * onActivityResult; the fragment must be attached for getActivity to supply the intent's
	 * context.
	 */
	public static void startFragmentInActivity(FragmentConstructorParams params, String fragmentClazzName, Fragment fragment,
			int requestCode) {
		if (params == null || fragment == null) {
			return;
		}

		Intent intent = new Intent(fragment.getActivity(), SecondaryActivity.class);
		Bundle extras = new Bundle();
		extras.putParcelable(SecondaryActivity.EXTRA_FRAGMENT_PARAMS, params);
		extras.putString(SecondaryActivity.EXTRA_FRAGMENT_CLASS_NAME, fragmentClazzName);
		intent.putExtras(extras);
		fragment.startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A handler exists only for request codes used by a social login; results with any other
		// code get no further handling here beyond super.
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		UMSsoHandler ssoHandler = controller.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			Log.d("", "#### ssoHandler.authorizeCallBack");
		}
	}
}
