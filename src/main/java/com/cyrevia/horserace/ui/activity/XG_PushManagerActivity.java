/*
 * Handles taps on push notifications: on each resume it asks XGPushManager whether it was started
 * from a notification, reads className, newsID and title from the custom JSON, forwards them to
 * SecondaryActivity and finishes. onNewIntent stores the new intent so the next onResume sees it,
 * and onPause reports the stop to the push service.
 */
package com.cyrevia.horserace.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.FragmentConstructorParams;
import com.cyrevia.horserace.ui.fragment.WebViewFragment;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONObject;

public class XG_PushManagerActivity extends CommonFragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment);
	}

	protected void onResume()
	{
		super.onResume();

		doXGPushJumpForward();
	}

	protected void onPause()
	{
		super.onPause();
		// Paired with onActivityStarted, which doXGPushJumpForward calls from onResume.
		XGPushManager.onActivityStoped(this);
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent); // store the new intent, otherwise getIntent() will return the old one
	}

	private void doXGPushJumpForward()
	{
		// 判断是否from信鸽
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		// A null result means no notification click, and the activity stays on its own layout.
		if (null != click)
		{
			String customContent = click.getCustomContent();
			Log.d("------customContent----", "customContent=" + customContent);
			String className = "";
			String linkAddress = "";
			String title = "";
			if (!TextUtils.isEmpty(customContent))
			{
				// Malformed JSON is logged and leaves the fields empty; an empty className with
				// empty newsID is still forwarded.
				try
				{
					JSONObject json = new JSONObject(customContent);
					if (!json.isNull("className"))
					{
						className = json.optString("className");
					}
					if (!json.isNull("newsID"))
					{
						linkAddress = json.optString("newsID");
					}
					if (!json.isNull("title"))
					{
						title = json.optString("title");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				FragmentConstructorParams params = new FragmentConstructorParams();

				// A newsID without className opens a web page at Cyrevia.webHost followed by
				// newsID.
				if (className.equals("") && !linkAddress.equals(""))
				{
					className = WebViewFragment.class.getName();
				}
				if (className.equals(WebViewFragment.class.getName()))
				{
					params.isShakeAble = false;
					params.isShareAble = false;
					params.webAddress = Cyrevia.webHost + linkAddress;
					params.title = title;
				}
				else if (className.toLowerCase().contains("fragment"))
				{
					params.isShakeAble = false;
					params.isShareAble = false;
				}

				SecondaryActivity.startFragmentInActivity(params, className, this);
				// Finishing right after the start leaves only the target screen open.
				this.finish();
			}

		}
	}

}
