/*
 * Shows a full-screen splash image for two seconds, then opens the game activity by class name and
 * closes itself. When no splash drawable exists, it moves on at once.
 */
package com.zaltedor.opensdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashActivity extends Activity {

	private static final String TAG = SplashActivity.class.getSimpleName();

	private String activityName;

	/**
	 * Left empty, so Back does nothing while the splash shows.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		showSplash();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 显示闪屏图片，随后启动游戏Activity
	 */
	private void showSplash() {
		ImageView image = new ImageView(this);
		Handler handler = new Handler(getMainLooper());

		// Looks up the drawable named sdk_splash in the app's own package, and 0 means it is not
		// present.
		int imageId = getResources().getIdentifier("sdk_splash", "drawable", getPackageName());

		setContentView(image, imageId);

		activityName = "com.meldavia.activity.GameActivity";

		// When there is no image, the start is still posted rather than called directly, so it
		// runs after onCreate returns.
		if (imageId == 0) {
			handler.post(runnable);
		} else {
			handler.postDelayed(runnable, 2000);
		}
	}

	/**
	 * 设置图片
	 * 
	 * @param image
	 */
	private void setContentView(ImageView image, int imageId) {
		if (imageId == 0)
			return;
		Drawable drawable = getResources().getDrawable(imageId);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageDrawable(drawable);
		setContentView(image);

	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			startNextActivity();
		}
	};

	private void startNextActivity() {
		try {
			// The class is loaded by name, and if it is absent the exception is only printed, so
			// the splash stays open.
			Class clazz = Class.forName(activityName);
			Intent intent = new Intent(this, clazz);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
