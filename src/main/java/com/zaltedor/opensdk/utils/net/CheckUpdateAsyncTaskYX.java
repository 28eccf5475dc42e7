package com.zaltedor.opensdk.utils.net;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltedor.opensdk.ActivityCallbackAdapter;
import com.zaltedor.opensdk.IYXSDKListener;
import com.zaltedor.opensdk.InitResult;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.PermissionYXUtil;
import com.zaltedor.opensdk.utils.UniR;
import com.zaltedor.opensdk.utils.files.ASPUtil;
import com.zaltedor.opensdk.utils.files.AccountSaveUtils;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.yx.sdk.DownLoadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateAsyncTaskYX<Result> extends MyAsyncTask<JSONObject, Void, Result> {
	private String TAG=CheckUpdateAsyncTaskYX.class.getSimpleName();
	private InitResult mResult;
	private JSONArray accountArray;
	private static final int WRITE = PermissionYXUtil.WRITE;

	public CheckUpdateAsyncTaskYX(Activity context, InitResult result, List<IYXSDKListener> listener) {
		super(context, false,true);
		mResult=result;
	}

	public CheckUpdateAsyncTaskYX(Context context) {
		super(context);
	}

	public CheckUpdateAsyncTaskYX(Context context, boolean showDialog, boolean cancelAble) {
		super(context, showDialog, cancelAble);
	}

	@Override
	protected Result doInBackground(JSONObject... params) {

		JSONObject request=params[0];

		String url=YXSDK.getInstance().getOLHost()+"/z/1a/1";

		LogUtil.iT(TAG,"url:"+url);

		JSONObject resultObj= HttpPostUtil.doHttpPostReturnJsonObjects(mContext, url, request.toString(), 3000);

		LogUtil.iT(TAG,"resultObj:"+resultObj);

		if(resultObj!=null&&!isCancelled()) return (Result) resultObj;
		else  return null;
	}
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (isCancelled()) {
			initResult();
			return;
		}
		if (result == null) {
			initResult();
			return;
		}
		final JSONObject jsonObject = (JSONObject) result;
		LogUtil.iT(TAG,"result:"+jsonObject.toString());
		int switc = jsonObject.optInt("switch");
		if (switc == 1) {
			 String uid_token = ASPUtil.getString(mContext, "uid_token", "");
			int showSDKLogin=YXSDK.getInstance().getSDKParams().getInt("showSDKLogin");
			if(showSDKLogin==1)
			{

				if (TextUtils.isEmpty(uid_token))
				{
					LogUtil.iT(TAG,"双号 新用户");
					SPUtil.setInt(mContext,"change_ck_account",1);
					initResult();
				}
				else {
					doc = jsonObject.optString("doc");
					url = jsonObject.optString("url");
					if (!TextUtils.isEmpty(uid_token)) {
						JSONObject request=new JSONObject();
						try
						{
							JSONArray jsonArray=new JSONArray(uid_token);

							request.put("a",YXSDK.getInstance().getSDKAppID());
							request.put("b",YXSDK.getInstance().getSubSDKAppId());
							request.put("c",YXSDK.getInstance().getCurrChannel());
							request.put("t",jsonArray);
						}
						catch(JSONException e)
						{
							initResult();
							e.printStackTrace();
							return;
						}
						new GetAccountsHttpAsyncTask<JSONObject>(mContext).execute(request);
					}
					else {
						initResult();
					}
				}

			}
			else {

				doc = jsonObject.optString("doc");
				url = jsonObject.optString("url");
				if (!TextUtils.isEmpty(uid_token)) {
					JSONObject request=new JSONObject();
					try
					{
						JSONArray jsonArray=new JSONArray(uid_token);

						request.put("a",YXSDK.getInstance().getSDKAppID());
						request.put("b",YXSDK.getInstance().getSubSDKAppId());
						request.put("c",YXSDK.getInstance().getCurrChannel());
						request.put("t",jsonArray);
					}
					catch(JSONException e)
					{
						initResult();
						e.printStackTrace();
						return;
					}
					new GetAccountsHttpAsyncTask<JSONObject>(mContext).execute(request);
				}
				else {
					initResult();
				}
			}
		}
		else
		{
			initResult();
		}

	}

	private void initResult() {
		LogUtil.i(TAG,"initResult listener");

		YXSDK.getInstance().initRequestPermisson(mResult);
	}

	public void resolveData() throws JSONException {
		showBindAccount(accountArray);
		SaveAccountToSD(accountArray);
	}


	private void getSdData()
	{
		// 读取SD卡账号
		String sdDatas = AccountSaveUtils.getString(mContext, "ckaccount_user_list", "");

		String[] sdArray = sdDatas.split(";");
		for (int i = 0; i < sdArray.length; i++)
		{
			if (sdArray[i].contains(":"))
			{


				String uname = sdArray[i].substring(0, sdArray[i].indexOf(":"));
				String upass = sdArray[i].substring(sdArray[i].indexOf(":") + 1, sdArray[i].length());

				if(!TextUtils.isEmpty(upass))
				sdMap.put(uname,upass);
			}
		}

	}


	public void getSpData()
	{
		// 读取SP卡账号
		String spData = ASPUtil.getString(mContext, "ckaccount_user_list", "");

		String[] spArray = spData.split(";");
		for (int i = 0; i < spArray.length; i++)
		{
			if (spArray[i].contains(":"))
			{

				String uname = spArray[i].substring(0, spArray[i].indexOf(":"));
				String upass = spArray[i].substring(spArray[i].indexOf(":") + 1, spArray[i].length());

				if(!TextUtils.isEmpty(upass))
					spMap.put(uname,upass);
			}
		}
	}

	LinkedHashMap<String, String> sdMap = new LinkedHashMap<>();
	LinkedHashMap<String, String> spMap = new LinkedHashMap<>();
	

	private synchronized void SaveAccountToSP(JSONArray array) throws JSONException {

		int size = array.length();

		for (int i = size - 1; i >= 0; i--)
		{
			JSONObject jsonObject = array.getJSONObject(i);
			if (!TextUtils.isEmpty(jsonObject.optString("p")))
			{
				sdMap.put(jsonObject.optString("a"), jsonObject.optString("p"));
				spMap.put(jsonObject.optString("a"), jsonObject.optString("p"));
			}
		}
		
		// 保存到SP中
		String sp = getData(spMap);


		String[] temp = sp.split(";");
		if (temp.length > 0 && temp[0].contains(":")) {

			int lastIndex = temp[0].lastIndexOf(":");
			String username = temp[0].substring(0, lastIndex);
			String pWord = temp[0].substring(lastIndex + 1, temp[0].length());
			ASPUtil.setUsername(mContext, username);
			ASPUtil.setPassword(mContext, pWord);
		}
		ASPUtil.setString(mContext, "ckaccount_user_list",sp);
	}

	private synchronized void SaveAccountToSD(JSONArray array) throws JSONException {


		// 保存到SD卡中
		String sdDatas = AccountSaveUtils.getString(mContext, "ckaccount_user_list", "");

		String[] sdArray = sdDatas.split(";");
		for (int i = 0; i < sdArray.length; i++)
		{
			if (sdArray[i].contains(":"))
			{

				String uname = sdArray[i].substring(0, sdArray[i].indexOf(":"));
				String upass = sdArray[i].substring(sdArray[i].indexOf(":") + 1, sdArray[i].length());

				if(!TextUtils.isEmpty(upass))
					sdMap.put(uname,upass);
			}
		}


		int size = array.length();
		for (int i = size - 1; i >= 0; i--)
		{
			JSONObject jsonObject = array.getJSONObject(i);
			if (!TextUtils.isEmpty(jsonObject.optString("p")))
			{
				sdMap.put(jsonObject.optString("a"), jsonObject.optString("p"));
			}
		}



		String sd = getData(sdMap);


		String[] temp = sd.split(";");
		if (temp.length > 0 && temp[0].contains(":")) {

			int lastIndex = temp[0].lastIndexOf(":");
			String username = temp[0].substring(0, lastIndex);
			String pWord = temp[0].substring(lastIndex + 1, temp[0].length());
			AccountSaveUtils.setUsername(mContext, username);
			AccountSaveUtils.setPassword(mContext, pWord);
		}
		AccountSaveUtils.setString(mContext, "ckaccount_user_list", sd);
	}


	// 将map转化成string
	private String getData(Map<String, String> map)
	{

		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<String, String> next = iterator.next();
			String key = next.getKey();
			String value = next.getValue();
			sb.append(key);
			sb.append(":");
			sb.append(value);
			sb.append(";");
		}
		return sb.toString();

	}

	private void showBindAccount(JSONArray array) throws JSONException {
		StringBuilder sb = new StringBuilder();
		String[] lines = doc.split(";");

		for (int i = 0; i < lines.length; i++) {
			sb.append("\t");
			sb.append(lines[i]);
			sb.append("\n");
		}
		String content = sb.toString();
		AlertDialog.Builder builder1;

		builder1 = new AlertDialog.Builder(mContext);
		dialog = builder1.create();

		View view = View.inflate(mContext, UniR.getLayoutId("dialog_yx_update"), null);
		scrollView = (ScrollView) view.findViewById(UniR.getViewID("slShowBindAccount"));
		tvShowContent = (TextView) view.findViewById(UniR.getViewID("tvShowBindAccount"));
		btInstall = (Button) view.findViewById(UniR.getViewID("bt_install"));

		int index = array.length() - 1 < 0 ? 0 : array.length() - 1;
		JSONObject jsonObject = array.getJSONObject(index);
		String account = jsonObject.optString("a");
		String pass = jsonObject.optString("p");

		ASPUtil.setUsername(mContext, account);
		ASPUtil.setPassword(mContext, pass);
		AccountSaveUtils.setUsername(mContext, account);
		AccountSaveUtils.setPassword(mContext, pass);

		String des = String.format(content, account, pass);
		tvShowContent.setText(des);

		btInstall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.iT(TAG,"下载："+url);
				DownLoadManager.getInstance().startDownLoad((Activity) mContext, url);
			}
		});
		
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setContentView(view);

	}

	/**
	 * 检测权限之前设置监听回调
	 */
	private void setActivityCallBack() {
		YXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				LogUtil.iT(TAG,"requestCode:"+requestCode);

				for (int i = 0; i < grantResults.length; i++) {
					LogUtil.iT(TAG,"permissions:"+i+"=="+permissions[i] +"grantResult"+i+"=="+ grantResults[i]);
				}

				if (requestCode == WRITE) {
					if (grantResults.length > 0) {
						if (grantResults[0] ==PackageManager.PERMISSION_GRANTED) {
							LogUtil.iT(TAG,"设备信息 已经获取对应权限");
							try {
								showBindAccount(accountArray);
								prtscreen();
								SaveAccountToSD(accountArray);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						else
						{
							LogUtil.iT(TAG,"设备信息 未获取到授权，弹出权限说明框");
							checkPermission();
						}
					}
				}
			}
		});
	}

	/**
	 * 检测权限
	 */

	private void checkPermission() {
		int permission_WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LogUtil.iT(TAG,"permission_READ_PHONE_STATE="+permission_WRITE_EXTERNAL_STORAGE);
		if (permission_WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_DENIED) {
			LogUtil.iT(TAG,"READ_PHONE_STATE 未同意");
			boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
					"android.permission.WRITE_EXTERNAL_STORAGE");
			if (shouldShowRequestPermissionRationale) {
				LogUtil.iT(TAG,"被拒绝，而且没有点击不再提示的");
			} else {
				LogUtil.iT(TAG,"被拒绝，且点击不再提示的");
			}
			showWritePermission(mContext, shouldShowRequestPermissionRationale);//只有请求拒绝的才弹出权限说明框，授权时，调接口 
			
		} else {
			LogUtil.iT(TAG,"READ_PHONE_STATE 已同意");
			try {
				resolveData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取权限说明，跳转权限或者跳转系统权限页面
	 *
	 * @param context
	 * @param isForePermission 是否强制权限
	 */

	private void showWritePermission(final Context context, boolean isForePermission) {
		YXSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.iT(TAG, "弹出权限说明框");
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				final AlertDialog create = builder.create();
				create.setCancelable(false);
				create.setCanceledOnTouchOutside(false);

				View view = View.inflate(context, UniR.getLayoutId(context, "dialog_permission_des"), null);
				Button toSetting = (Button) view.findViewById(UniR.getViewID(mContext, "toSetting"));
				TextView des = (TextView) view.findViewById(UniR.getViewID(mContext, "bt_permission_des"));
				Button exitGame = (Button) view.findViewById(UniR.getViewID(mContext, "exitGame"));

				if (isForePermission) {//强制要求获取权限，没获取不能进行游戏
					des.setText(context.getString(UniR.getStringId("yx_writepermissiondes_2")));
					toSetting.setText(context.getString(UniR.getStringId("yx_confirm")));
					exitGame.setVisibility(View.GONE);
				} else {//不强制要求获取权限，跳转到系统权限设置页面
					des.setText(context.getString(UniR.getStringId("yx_writepermissiondes_1")));
					toSetting.setText(context.getString(UniR.getStringId("yx_tosetting")));
					exitGame.setVisibility(View.VISIBLE);
				}
				
				create.show();
				create.setContentView(view);

				toSetting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.iT(TAG, "进入权限设置页");
						if (isForePermission) {
							ActivityCompat.requestPermissions(YXSDK.getInstance().getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE);
							create.dismiss();
						} else {
							DeviceUtil.getAppDetailSettingIntent(context);
						}
					}
				});
				
				exitGame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.iT(TAG,  "继续游戏");
						int permission_WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (permission_WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) {
							create.cancel();
							try {
								resolveData();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, context.getString(UniR.getStringId("yx_writepermissiondes_1")), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});

	}


	AlertDialog dialog;
	ScrollView scrollView;
	TextView tvShowContent;
	Button btInstall;
	String doc;
	String url;

	/**
	 * 截图
	 */
	public void prtscreen() {
		//等待100毫秒再截图
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				//　调用截屏函数
				saveCurrentImage();
			}
		}, 100);
	}


	/**
	 * 截取当前窗口
	 */
	public void saveCurrentImage() {
		int w = dialog.getWindow().getDecorView().getRootView().getWidth();
		int h = dialog.getWindow().getDecorView().getRootView().getHeight();
		Bitmap tmpBitmap;
		tmpBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		View view = dialog.getWindow().getDecorView().getRootView();
		// 打开图形缓存
		view.setDrawingCacheEnabled(true);

		// 得到缓存的bitmap
		view.buildDrawingCache();
		Bitmap temBitmap = view.getDrawingCache();

		//判断sd是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if(!sdCardExist)
		{
			return;
		}
		//获取sd路径
		File path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (path == null)
		{
			return;
		}
		File file = new File(path, "game_login_" + System.currentTimeMillis() + ".png");

		try {
			// 判断文件是否已经存在
			if (!file.exists()) {
				file.createNewFile();
			}
			// 获取文件输出流
			FileOutputStream pos = new FileOutputStream(file);
			// 进行压缩
			temBitmap.compress(Bitmap.CompressFormat.PNG, 100, pos);
			pos.flush();
			pos.close();

			if (file.exists()) {

				saveImageToPhoto(mContext, file);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

	}

	/**
	 * 获取屏幕像素
	 */
	public static final Integer[] getDisplayMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		return new Integer[]{screenWidth, screenHeight};
	}

	/**
	 * 保存图片到相册
	 */
	private void saveImageToPhoto(Context context, File file) {

		ContentResolver localContentResolver = context.getContentResolver();
		ContentValues localContentValues = getImageContentValues(context, file,
				System.currentTimeMillis());
		localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				localContentValues);
		Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		Uri localUri = Uri.fromFile(file);
		localIntent.setData(localUri);
		context.sendBroadcast(localIntent);
	}

	/**
	 * 获取ContentValues.
	 */
	private ContentValues getImageContentValues(Context context, File file,
												long time) {
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(MediaStore.Images.ImageColumns.TITLE,
				file.getName());
		localContentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,
				file.getName());
		localContentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE,
				"image/png");
		localContentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
				time);
		localContentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED,
				time);
		localContentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED,
				time);
		localContentValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		localContentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		localContentValues.put(MediaStore.MediaColumns.SIZE,
				file.length());
		return localContentValues;
	}


	class GetAccountsHttpAsyncTask<Results> extends MyAsyncTask<JSONObject, Void, Results> {


		public GetAccountsHttpAsyncTask(Context context) {
			super(context, true,true);
		}

		@Override
		protected Results doInBackground(JSONObject... params) {

			JSONObject request=params[0];

			getSpData();

			String url=YXSDK.getInstance().getOLHost()+"/z/1a/2";

			LogUtil.iT(TAG,"url:"+url);

			JSONObject resultObj= HttpPostUtil.doHttpPostReturnJsonObjects(mContext, url, request.toString());
			if(resultObj!=null&&!isCancelled()) return (Results) resultObj;
			else  return null;
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			initResult();
		}
		@Override
		protected void onPostExecute(Results result) {
			super.onPostExecute(result);
			if (isCancelled()) {
				initResult();
				return;
			}
			if (result == null) {
				initResult();
				return;
			}
			JSONObject jsonObject = (JSONObject) result;

			int code = jsonObject.optInt("code");
			if (code == 0) {

				accountArray = jsonObject.optJSONArray("accounts");
				try {
					SaveAccountToSP(accountArray);
					int showSDKLogin=YXSDK.getInstance().getSDKParams().getInt("showSDKLogin");

					if(showSDKLogin==1)
					{
						SPUtil.setInt(mContext,"change_ck_account",1);
						initResult();
					}
					else {
						int targetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;//app的targetSdkVersion
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= 23) {//androidM以上以及targetSdk>=23需要动态获取权限；
							setActivityCallBack();//设置回调
							ActivityCompat.requestPermissions(YXSDK.getInstance().getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE);
							//请求权限
						}else
						{
							resolveData();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();

					initResult();
				}
			}
			else
			{

				initResult();
			}


		}
	}
}
