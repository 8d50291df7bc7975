/*
 * Singleton linking the OnlySDK framework to the Jodo SDK. Each operation starts an SDK screen or
 * call and reports back later through a listener. That listener maps Jodo status codes onto
 * OnlyCode results passed to OnlySDK. initSDK must run first, because it registers
 * JodoActivityCallback so lifecycle events reach the SDK. Login, pay and event all ask the SDK
 * whether a player is signed in or pass player and role data to it.
 */
package com.jaldabex.only.channel.jodo;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.ralradex.paysdk.JodoPlaySDKManager;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.interfaces.RoleLoadedCallbackListener;
import com.ralradex.paysdk.model.JodoPayInfo;
import com.jaldabex.only.sdk.EventParams;
import com.jaldabex.only.sdk.LoginResult;
import com.jaldabex.only.sdk.LoginResultBuilder;
import com.jaldabex.only.sdk.OnlyCode;
import com.jaldabex.only.sdk.OnlySDK;
import com.jaldabex.only.sdk.PayParams;
import com.jaldabex.only.sdk.SDKConfigData;

public class JodoSDK {

	private static JodoSDK instance;

	/**
	 * Creates the shared instance on the first call, without synchronization, and returns the same
	 * object afterwards.
	 */
	public static JodoSDK getInstance() {
		if (null == instance) {
			instance = new JodoSDK();
		}
		return instance;
	}

	public void initSDK(Activity context, final SDKConfigData params) {
		Log.i("u8sdk", "start init jodo sdk");
		// Registered before the SDK init starts, so lifecycle events that arrive during init are
		// already forwarded.
		OnlySDK.getInstance().setActivityCallback(new JodoActivityCallback(context));
		JodoPlaySDKManager.initSDK(context, new InitCallbackListener() {

			@Override
			public void onSdkInitFinished(int statusCode, String msg) {
				// Jodo status 0 reports init success and status 2 init failure; any other status
				// reports nothing.
				switch (statusCode) {
				case 2:
					OnlySDK.getInstance().onResult(OnlyCode.CODE_INIT_FAIL, "jodo init sdk fail");
					Log.i("u8sdk", "jodo sdk init fail");
					break;
				case 0:
					OnlySDK.getInstance().onResult(OnlyCode.CODE_INIT_SUCCESS, "jodo init sdk success");
					Log.i("u8sdk", "jodo sdk init ok");
					break;
				}
			}
		});
	}

	public void login(final Activity context, SDKConfigData params) {
		// If nobody is signed in, the login screen opens; otherwise the change-account screen
		// opens, so calling login again switches accounts.
		if (!JodoPlaySDKManager.isLogin(context)) {

			JodoPlaySDKManager.showLoginActivity(context, new LoginWithActivityCallbackListener() {
				@Override
				public void onLoginCallback(int statusCode, String uid, String sessionToken) {
					// Status 1 reports a login failure; codes other than 0 and 1 are ignored.
					switch (statusCode) {
					case 0:
						// The uid and session token are wrapped in JodoLoginArgs and turned into
						// the framework's LoginResult. An exception is only logged, so neither a
						// login result nor a failure code is sent.
						try {
							JodoLoginArgs login = new JodoLoginArgs();
							login.setUid(uid);
							login.setSessionToken(sessionToken);
							login.setSdkVersion("3.0.0.16");
							LoginResult loginResult = LoginResultBuilder.create(login);
							OnlySDK.getInstance().onLoginResult(loginResult);
							Log.i("u8sdk", "jodo sdk login ok 2");
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("u8sdk", "登录异常");
						}
						break;
					case 1:
						OnlySDK.getInstance().onResult(OnlyCode.CODE_LOGIN_FAIL, "jodo login failure");
						break;
					}
				}
			});
		} else {
			JodoPlaySDKManager.showChangeAccountActivity(context, new LoginWithActivityCallbackListener() {

				@Override
				public void onLoginCallback(int statusCode, String uid, String sessionToken) {
					// Same status handling as the first-login listener above: 0 builds and reports
					// the login result, 1 reports CODE_LOGIN_FAIL.
					switch (statusCode) {
					case 0:
						try {
							JodoLoginArgs login = new JodoLoginArgs();
							login.setUid(uid);
							login.setSessionToken(sessionToken);
							login.setSdkVersion("3.0.0.16");
							LoginResult loginResult = LoginResultBuilder.create(login);
							OnlySDK.getInstance().onLoginResult(loginResult);
							Log.i("u8sdk", "jodo sdk login ok 2");
						} catch (Exception e) {
							e.printStackTrace();
							Log.i("u8sdk", "登录异常");
						}
						break;
					case 1:
						OnlySDK.getInstance().onResult(OnlyCode.CODE_LOGIN_FAIL, "jodo login failure");
						break;
					}
				}
			});
		}
	}

	/**
	 * Opens Jodo's quit view with no callback, unlike JodoUser.exit, which kills the process when
	 * the player quits.
	 */
	public void logout(Activity activity) {
		JodoPlaySDKManager.showQuitGameView(activity);
	}

	public void pay(final Activity context, final PayParams payParams) {
		// When nobody is signed in, only a "log in first" toast is shown and no pay result reaches
		// OnlySDK.
		if (!JodoPlaySDKManager.isLogin(context)) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		} else {
			Log.i("u8sdk", "jodo sdk statrt pay");
			JodoPayInfo payInfo = new JodoPayInfo();
			// Copies server and role data from PayParams field by field into the SDK's order info.
			payInfo.setServerid(payParams.getServerId());
			payInfo.setServername(payParams.getServerName());
			payInfo.setRolename(payParams.getRoleName());
			payInfo.setRolelevel(payParams.getRoleLevel());
			// The price keeps its cents: 1999 cents becomes 19.99.
			payInfo.setPrice(payParams.getPriceCent() / 100.0);
			payInfo.setExt(payParams.getExtension());
			// The framework order id goes to the SDK as the CP order id; the callback's cpOrderId
			// is not checked against it.
			payInfo.setCporderid(payParams.getOrderId());

			JodoPlaySDKManager.showPayView(context, payInfo, new OrderCallbackListener() {

				@Override
				public void onOrderCallback(String cpOrderId, int statusCode, String msg) {
					// Status 3 reports pay success; 4, 5 and 10 report pay failure; any other status
					// reports nothing.
					switch (statusCode) {
					case 4:
						OnlySDK.getInstance().onResult(OnlyCode.CODE_PAY_FAIL, "jodo pay fail.");
						break;
					case 5:
						OnlySDK.getInstance().onResult(OnlyCode.CODE_PAY_FAIL, "jodo pay fail other.");
						break;
					case 10:
						OnlySDK.getInstance().onResult(OnlyCode.CODE_PAY_FAIL, "jodo pay need new pay states.");
						break;
					case 3:
						OnlySDK.getInstance().onResult(OnlyCode.CODE_PAY_SUCCESS, "jodo pay success.");
						Log.i("u8sdk", "jodo sdk pay ok");
						break;

					}
				}
			});
		}
	}

	public void event(Activity ctx, EventParams eventParams) {
		// A null event or event id is dropped silently.
		if (eventParams == null || eventParams.getEventId() == null) {
			return;
		}
		// Only the enter-game event is forwarded, as the SDK's role-loaded report; every other id
		// is just logged.
		if ("EVENT_ID_ENTER_GAME".equals(eventParams.getEventId())) {
			try {
				JodoPlaySDKManager.onRoleLoaded(ctx, eventParams.getServerId(), eventParams.getServerName(), eventParams.getRoleName(),
						eventParams.getRoleLevel(), new RoleLoadedCallbackListener() {

							@Override
							public void onRoleLoadedFinished(int statusCode, String msg) {
								// Only status 0 is logged; other statuses are neither logged nor
								// reported to OnlySDK.
								switch (statusCode) {
								case 0:
									Log.i("u8sdk", "jodo sdk submit ok");
									break;
								}
							}
						});
			} catch (Exception e) {
				// SDK exceptions are logged so that a failed report does not reach the caller.
				Log.e("u8sdk", "vivo dataRecord error", e);
			}
		} else {
			Log.v("u8sdk", "vivo not support eventId=" + eventParams.getEventId());
		}
	}
}
