package com.cyrevia.horserace.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrevia.horserace.Cyrevia;
import com.cyrevia.horserace.R;
import com.cyrevia.horserace.entity.FragmentConstructorParams;
import com.cyrevia.horserace.entity.article.Article;
import com.cyrevia.horserace.ui.activity.CommonFragmentActivity;
import com.cyrevia.horserace.ui.activity.SecondaryActivity;

/**
 * Shows one web page, the article page of the news server, under the title bar.
 */
public class WebViewFragment extends BaseFragment {

	private String mWebAddress;
	private String mTitle;

	public WebViewFragment() {

	}

	public WebViewFragment(CommonFragmentActivity context, FragmentConstructorParams pramas) {
		super(context, pramas.isShareAble, pramas.isShakeAble);
		mWebAddress = pramas.webAddress;
		mTitle = pramas.title;
	}

	/**
	 * Opens the article's page, Cyrevia.webHost followed by its id, inside SecondaryActivity with
	 * sharing and shaking both turned off.
	 */
	public static void startActiveWebViewFragment(Article article, CommonFragmentActivity context) {
		FragmentConstructorParams params = new FragmentConstructorParams();
		params.isShakeAble = false;
		params.isShareAble = false;
		params.webAddress = Cyrevia.webHost + article.id;
		params.title = article.title;

		SecondaryActivity.startFragmentInActivity(params,
				WebViewFragment.class.getName(), context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_webview_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setTitleStr(mTitle);
		showLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// Links followed from the page open in this view too.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mWebAddress);
		return mContainerView;
	}
}
