package com.zaltedor.opensdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle, as YXSDK forwards it to each registered callback.
 */
public interface IActivityCallback {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onCreate();

	void onStart();

	void onPause();

	void onResume();

	void onNewIntent(Intent intent);

	void onStop();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onDestroy();

	void onRestart();

	void onConfigurationChanged(Configuration newConfig);
}
