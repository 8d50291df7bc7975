/*
 * Forwards the host activity's lifecycle and result events to JodoPlaySDKManager, always passing
 * the activity given at construction. JodoSDK.initSDK registers an instance with OnlySDK, so these
 * forwards run only after that init call. The framework then calls these methods from the matching
 * activity callbacks. New intents and configuration changes are accepted but not passed on.
 */
package com.jaldabex.only.channel.jodo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralradex.paysdk.JodoPlaySDKManager;
import com.jaldabex.only.sdk.IActivityListener;

public class JodoActivityCallback implements IActivityListener {
	/**
	 * Set once by the constructor and passed to every SDK call below, so it must be the activity
	 * whose lifecycle is being reported.
	 */
	private Activity activity = null;

	public JodoActivityCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		JodoPlaySDKManager.onCreate(this.activity);
	}

	@Override
	public void onPause() {
		JodoPlaySDKManager.onPause(this.activity);
	}

	@Override
	public void onResume() {
		JodoPlaySDKManager.onResume(this.activity);
	}

	@Override
	public void onRestart() {
		JodoPlaySDKManager.onRestart(this.activity);
	}

	@Override
	public void onBackPressed() {
		JodoPlaySDKManager.onBackPressed(this.activity);
	}

	/**
	 * New intents are not forwarded to the Jodo SDK.
	 */
	@Override
	public void onNewIntent(Intent intent) {
	}

	/**
	 * The Jodo SDK takes no configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration conf) {
	}

	@Override
	public void onStop() {
		JodoPlaySDKManager.onStop(this.activity);
	}

	@Override
	public void onDestroy() {
		JodoPlaySDKManager.onDestroy(this.activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes request and result codes through unchanged, so the SDK can recognise results of
		// activities it started itself.
		JodoPlaySDKManager.onActivityResult(this.activity, requestCode, resultCode, data);
	}
}
