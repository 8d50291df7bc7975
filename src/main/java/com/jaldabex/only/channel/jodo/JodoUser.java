/*
 * Framework user adapter that hands each call to the JodoSDK singleton, together with the activity
 * given at construction. Creating it starts SDK init at once, so init has begun before any login
 * or event call made through it. exit shows Jodo's quit view and kills the process only when the
 * player confirms quitting.
 */
package com.jaldabex.only.channel.jodo;

import android.app.Activity;
import android.util.Log;

import com.ralradex.paysdk.JodoPlaySDKManager;
import com.ralradex.paysdk.interfaces.QuitGameCallback;
import com.jaldabex.only.sdk.EventParams;
import com.jaldabex.only.sdk.OnlySDK;
import com.jaldabex.only.sdk.UserAdapter;

public class JodoUser extends UserAdapter {

	private Activity context;

	public JodoUser(Activity context) {
		this.context = context;
		// Init runs in the constructor, so creating the adapter also registers the lifecycle
		// callback and starts SDK init.
		initSdk();
	}

	private void initSdk() {
		JodoSDK.getInstance().initSDK(context, OnlySDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		JodoSDK.getInstance().login(context, OnlySDK.getInstance().getSDKParams());
	}

	/**
	 * Logout does nothing here.
	 */
	@Override
	public void logout() {
	}

	@Override
	public void event(EventParams eventParams) {
		JodoSDK.getInstance().event(context, eventParams);
	}

	@Override
	public void exit() {
		Log.i("u8sdk", "jodo exit is use");
		JodoPlaySDKManager.showQuitGameView(context, new QuitGameCallback() {

			@Override
			public void OnQuit() {
				// Runs only when the player confirms in the quit view; cancelling leaves the
				// process running.
				OnlySDK.getInstance().killProcess();
			}
		});
	}

}
