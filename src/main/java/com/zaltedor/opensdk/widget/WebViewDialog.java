/*
 * Shows a URL full screen in a custom-themed dialog. onCreate inflates the shared operations
 * layout, stretches the window to the display, wires the close button and loads the constructor's
 * URL into the BaseWebView. A close tap dismisses first and then tells the optional
 * IWebViewDialogListener.
 */
package com.zaltedor.opensdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;

public class WebViewDialog extends Dialog {

	private String url;
	private ImageButton close;
	private BaseWebView webView;

	public WebViewDialog(Context context, String url) {
		super(context, UniR.getStyleId("Theme_Dialog_Custom"));
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutID = UniR.getLayoutId("yx_operations_dialog");
		// A zero id means the layout was not found; returning here leaves the dialog empty and
		// close and webView null.
		if (layoutID == 0) {
			Log.e("test", "yx_operations_dialog为空，请检查资源");
			return;
		}
		setContentView(layoutID);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Copying the display size into the window attributes makes the dialog cover the screen
		// instead of wrapping its content.
		p.width = d.getWidth();
		p.height = d.getHeight();
		LogUtil.iT("width ", p.width);
		LogUtil.iT("height ", p.height);
		getWindow().setAttributes(p);
		close = (ImageButton) findViewById(UniR
				.getViewID("iv_operation_close"));
		webView = (BaseWebView) findViewById(UniR
				.getViewID("web_operation"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (iDialogListener != null)
					iDialogListener.clickClose();
			}
		});
		webView.loadUrl(url);
	}

	IWebViewDialogListener iDialogListener;

	public void setiDialogListener(IWebViewDialogListener iDialogListener) {
		this.iDialogListener = iDialogListener;
	}

	public interface IWebViewDialogListener {
		void clickClose();
	}

}
