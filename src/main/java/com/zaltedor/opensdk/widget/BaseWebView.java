package com.zaltedor.opensdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of the SDK's page dialogs: runs the page's scripts and keeps its links inside the
 * dialog.
 */
public class BaseWebView extends WebView {
	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
	}
}
