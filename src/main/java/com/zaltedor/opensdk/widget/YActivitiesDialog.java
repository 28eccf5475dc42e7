/*
 * Opens an activity page in a full-screen dialog for one role on one server. onCreate sizes the
 * window to the display and checks that roleId and serverId are present. It then reads a JSON
 * record saved in SPUtil under the key id and loads its activityUrl through getUrl, which adds
 * app, channel, user, role, server, area and language parameters. A missing role or server only
 * shows a toast, and a record that fails to parse loads a built-in error page.
 */
package com.zaltedor.opensdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.plugin.YXUser;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.URLCoderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YActivitiesDialog extends Dialog {
	private static final String TAG = "OperatingDialog";
	private ImageButton close;
	private String errorHtml;
	private BaseWebView webView;
	private Context context;
	private String id;
	String roleId = "";
	String serverId = "";
	String fromArea = "";

	/**
	 * The Activity is kept as the Context for string lookups and toasts; id is the SPUtil key of
	 * the stored activity record.
	 */
	public YActivitiesDialog(Activity context, String id, String roleId, String serverId, String fromArea) {
		super(context, UniR.getStyleId("Theme_Dialog_Custom"));
		this.context = context;
		this.id = id;
		this.roleId = roleId;
		this.serverId = serverId;
		this.fromArea = fromArea;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutID = UniR.getLayoutId("yx_operations_dialog");
		if (layoutID == 0) {
			Log.e("test", "活动弹窗layoutid为0，请检查资源是否存在");
			return;
		}
		setContentView(layoutID);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight();
		LogUtil.iT("width ", p.width);
		LogUtil.iT("height ", p.height);
		getWindow().setAttributes(p);

		close = (ImageButton) findViewById(UniR.getViewID("iv_operation_close"));
		webView = (BaseWebView) findViewById(UniR.getViewID("web_operation"));

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		LogUtil.iT(TAG, "roleId:" + roleId);
		LogUtil.iT(TAG, "serverID:"+serverId);
		LogUtil.iT(TAG, "fromArea:"+fromArea);

		// Either value empty stops setup after a toast: the web view stays blank while the close
		// button, wired above, still works.
		if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId)) {
			int resId = UniR.getStringId(context, "yx_abnormal_event");
			String abnormal_event = context.getString(resId);
			Toast.makeText(context, "" + abnormal_event, Toast.LENGTH_SHORT).show();
			return;
		}
		errorHtml = "<html><body><h1>Page not find！</h1></body></html>";
		// The stored value defaults to empty. An empty or malformed string makes the JSONObject
		// constructor throw, which is caught here, and the error page loads.
		String operations = SPUtil.getString(context, id, "");
		try {
			JSONObject object = new JSONObject(operations);
			String activityId = object.optString("activityId");
			String activityUrl = object.optString("activityUrl");
			String activityName = object.optString("activityName");
			String styleId = object.optString("styleId");
			// optString yields an empty string for an absent key, and the built address then
			// begins with the query string itself.
			String url = getUrl(activityUrl);
			webView.loadUrl(url);
		} catch (JSONException e) {
			e.printStackTrace();
			webView.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", null);
		}
	}

	/**
	 * Appends eight query parameters to activityUrl in a fixed order, each value passed through
	 * URLCoderUtils.toURLEncoded.
	 */
	private String getUrl(String activityUrl) {
		String country= DeviceUtil.getlanCountry(context);
		LogUtil.iT("", "country:"+country);

		// An underscore separator becomes a hyphen, so zh_CN is sent as zh-CN; replace changes
		// every underscore.
		if(country.contains("_")){
			country = country.replace("_","-");
		}

		// For activityUrl "base" the result reads
		// base?appId=…&subAppId=…&channelId=…&userId=…&roleId=…&serverId=…&fromArea=…&language=zh-CN,
		// with no trailing ampersand because language is appended last.
		StringBuilder sb = new StringBuilder(activityUrl);
		// String concatenation turns each SDK value into text, so even a null reference is sent as
		// "null".
		sb.append("?").append("appId").append("=").append(URLCoderUtils.toURLEncoded(YXSDK.getInstance().getSDKAppID() + "")).append("&");
		sb.append("subAppId").append("=").append(URLCoderUtils.toURLEncoded(YXSDK.getInstance().getSubSDKAppId() + "")).append("&");
		sb.append("channelId").append("=").append(URLCoderUtils.toURLEncoded(YXSDK.getInstance().getCurrChannel() + "")).append("&");
		sb.append("userId").append("=").append(
				URLCoderUtils.toURLEncoded(YXUser.getUserId())).append("&");
		sb.append("roleId").append("=").append(URLCoderUtils.toURLEncoded(roleId))
				.append("&");
		sb.append("serverId").append("=").append(URLCoderUtils.toURLEncoded(serverId))
				.append("&");
		// A null or empty fromArea is sent as an empty value, so the parameter is always present.
		sb.append("fromArea").append("=").append(
				URLCoderUtils.toURLEncoded(TextUtils.isEmpty(fromArea) ? "" : fromArea)).append("&");
		sb.append("language").append("=").append(URLCoderUtils.toURLEncoded(country));
		LogUtil.iT(TAG, "sb:" + sb.toString());
		return sb.toString();
	}

}
