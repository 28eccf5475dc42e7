/*
 * Implements all twelve IActivityCallback methods with empty bodies, so an instance can be
 * registered as is and each forwarded call returns at once.
 */
package com.zaltedor.opensdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Does nothing on every lifecycle call; subclasses override the calls they need.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onStop() {
	}

	/**
	 * A subclass that overrides this sees grantResults line up index by index with permissions.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}
}
