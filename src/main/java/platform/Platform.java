/*
 * Connects the game to the Only SDK in both directions. decode takes numbered commands from the
 * game and reads their PlatformMessage fields in a fixed order: -8 stores server details, -12
 * stores role details and reports entering the game, -13 reports a level-up, -5 opens the user
 * center, and -2 starts a payment. The stored server and role fields are reused by later events
 * and by pay, so they hold only their defaults (empty strings, level 1) until -8 and -12 arrive.
 * init registers a listener that turns SDK results into outgoing commands and shows throttled
 * error toasts.
 */
package platform;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.jaldabex.only.sdk.EventParams;
import com.jaldabex.only.sdk.IOnlySDKListener;
import com.jaldabex.only.sdk.LoginResult;
import com.jaldabex.only.sdk.OnlyCode;
import com.jaldabex.only.sdk.OnlySDK;
import com.jaldabex.only.sdk.PayParams;
import com.jaldabex.only.sdk.components.OnlyPay;
import com.jaldabex.only.sdk.components.OnlyUser;
import com.jaldabex.only.sdk.utils.SDKTools;

import common.MainView;
import common.PlatformMessage;

public class Platform {
	
	private static final String TAG = "xiyou";

	private static final long TOAST_CD = 2000;// 毫秒
	private static String TOAST_LAST_TEXT = "";
	private static long TOAST_LAST_AT = 0;
	
	private static final String JALDABEX_GAME_NAME = "JALDABEX_GAME_NAME";
	
	private Activity m_context;
	
	/**
	 * Blank text is never shown. The same text is refused if it was last shown 2000 ms ago or
	 * less. Only an accepted call records the text and time, so for "A" at 0 ms, "A" at 1500 ms is
	 * dropped, and "A" at 2001 ms is shown. A different text is always accepted and becomes the
	 * new last text.
	 */
	private static boolean canToast(String info)
    {
        if (info == null || info.trim().length() == 0)
        {
            return false;
        }

        boolean result = false;

        long time = System.currentTimeMillis();

        if (info.equals(TOAST_LAST_TEXT) && (time - TOAST_LAST_AT) <= TOAST_CD)
        {
            // 重复
        }
        else
        {
            // 不重复
            TOAST_LAST_TEXT = info;
            TOAST_LAST_AT = time;
            result = true;
        }

        return result;
    }
	
	private static void toast(final Activity context, final String text,
            final int duration)
    {
        if (canToast(text) == false)
        {
            return;
        }
        // The Toast is built on the UI thread, so SDK callbacks on other threads can call this.
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

	/**
	 * Fields must be read in the order the sender wrote them, because each getString or getInt
	 * call consumes the next value.
	 */
	public void decode(PlatformMessage message, short cmdId) {
		Log.d("mofun", "receive cmd = " + cmdId);
		switch (cmdId) {
		case -13: {
			String roleLevel = message.getString();
			
			try {
				// If the text is not a number, the previous level is kept.
				this.roleLevel = Integer.parseInt(roleLevel);
			} catch(NumberFormatException e) {
			}
			
			EventParams params = new EventParams();
			params.setEventId("EVENT_ID_ROLE_LEVEL_UPGRADE");
			params.setRoleLevel(this.roleLevel);
			OnlyUser.getInstance().event(params);
		}
			break;
		// The server fields sent with this event come from an earlier -8 command.
		case -12: {
			// roleName-roleLevel-roleId-- 角色名字-角色等级-角色ID
			String roleName = message.getString();
			String roleLevel = message.getString();
			String roleId = message.getString();
			
			this.roleName = roleName;
			
			try {
				this.roleLevel = Integer.parseInt(roleLevel);
			} catch(NumberFormatException e) {
			}
			this.roleId = roleId;
			
			Log.d("mofun", "roleName = " + roleName);
			Log.d("mofun", "roleId = " + roleId);
			Log.d("mofun", "roleLevel = " + this.roleLevel);

			EventParams params = new EventParams();
			params.setEventId("EVENT_ID_ENTER_GAME");
			params.setRoleName(this.roleName);
			params.setRoleLevel(this.roleLevel);
			params.setRoleId(this.roleId);
			params.setServerId(this.serverId);
			params.setServerName(this.serverName);
			params.setChannelServerId(this.channelServerID);
			OnlyUser.getInstance().event(params);
		}
			break;
		case -8: {
			// serverID-serverName-channelServerID-- 区服服务器ID-服务器名--渠道区服ID
			String serverID = message.getString();
			String serverName = message.getString();
			String channelServerID = message.getString();
			
			this.serverId = serverID;
			this.serverName = serverName;
			this.channelServerID = channelServerID;
			
			Log.d("mofun", "serverId = " + serverID);
			Log.d("mofun", "serverName = " + serverName);
			Log.d("mofun", "channelServerID = " + channelServerID);
		}
			break;
		// Opening the user center is posted to MainView.s_handler instead of running on the
		// calling thread.
		case -5: {
			MainView.s_handler.post(new Runnable() {

				@Override
				public void run() {
					center();
				}
			});
		}
			break;
		// mark is read so that goodId comes from the right position, but it is only logged. sign
		// is passed on as the extension, token as the access token, and callback as the notify
		// URL.
		case -2: {
			/**
			 支付（pay）
			 */
			// orderID-name-fee-count-sign-token-callback-userID-mark-goodsID
			// 订单号-商品名-商品价格-购买数量-签名-令牌-通知地址-充值用户ID-标题-商品ID
			final String order = message.getString();
			final String name = message.getString();
			final int fee = message.getInt();
			final int count = message.getInt();
			final String sign = message.getString();
			final String token = message.getString();
			final String callback = message.getString();
			final String userId = message.getString();
			final String mark = message.getString();
			final String goodId = message.getString();

			Log.d("mofun", "order = " + order);
			Log.d("mofun", "name = " + name);
			Log.d("mofun", "fee = " + fee);
			Log.d("mofun", "count = " + count);
			Log.d("mofun", "sign = " + sign);
			// A non-empty token is logged as "***". A null or empty token is printed as it is.
			Log.d("mofun", "token = " + (token == null || token.length() == 0 ? token : "***"));
			Log.d("mofun", "callback = " + callback);
			Log.d("mofun", "userId = " + userId);
			Log.d("mofun", "mark = " + mark);
			Log.d("mofun", "goodId = " + goodId);
			
			MainView.s_handler.post(new Runnable() {

				@Override
				public void run() {
					Platform.this.pay(order, name, fee, count, sign, token, callback, userId, goodId);
				}
			});
		}
			break;
		}
	}

	// 账号中心
	public void center() {
		OnlyUser.getInstance().enterUserCenter();
	}

	/**
	 * Defaults to 1 until a -12 or -13 command carries a number.
	 */
	private int roleLevel = 1;

	private String channelServerID = "";

	private String serverId = "";
	private String roleId = "";
	private String roleName = "";
	
	private String serverName="";

	public void init(Activity activity) {
		Log.i(TAG, "start to init only sdk");
		m_context = activity;
		
		IOnlySDKListener listener = new IOnlySDKListener() {

			@Override
			public void onLoginResult(LoginResult loginResult) {
				String sid = loginResult.getSid();
				String expansion = loginResult.getExpansion();
				// sid、expansion发送给服务器
				PlatformMessage pm = new PlatformMessage();
				// Command 7 carries sid followed by expansion.
				pm.setCmdId(7);// 登录回调
				pm.setString(sid);
				pm.setString(expansion);
				pm.send();
				
				// Each metadata flag that is set sends its own empty command after login.
				if (MainView.isMeta("MOO_CHANNEL_CENTER")) {
					PlatformMessage pmTrue = new PlatformMessage();
					pmTrue.setCmdId(5);// 用户中心
					pmTrue.send();
				}
				if (MainView.isMeta("MOO_CHANNEL_PAY_LIST")) {
					PlatformMessage pmTrue = new PlatformMessage();
					pmTrue.setCmdId(9);// 支付列表
					pmTrue.send();
				}
				if (MainView.isMeta("MOO_CHANNEL_PAY_ORDER")) {
					PlatformMessage pmTrue = new PlatformMessage();
					pmTrue.setCmdId(6);// 订单回调
					pmTrue.send();
				}
			}

			@Override
			public void onResult(int code, String msg) {
				// Pay success reports to the game as command 21, and logout success as command 3.
				if (code == OnlyCode.CODE_PAY_SUCCESS) {
					// 显示 用户中心按钮
					PlatformMessage pmTrue = new PlatformMessage();
					pmTrue.setCmdId(21);// 显示用户中心
					pmTrue.send();
				} else if (code == OnlyCode.CODE_LOGOUT_SUCCESS) { // 登出成功
					// 隐藏 用户中心按钮
					PlatformMessage pmFalse = new PlatformMessage();
					pmFalse.setCmdId(3);// 隐藏用户中心
					pmFalse.send();
				} else {
					// Pay success is handled above and never reaches this branch. The other
					// successes are not logged.
					if (!(code == OnlyCode.CODE_INIT_SUCCESS || code == OnlyCode.CODE_LOGIN_SUCCESS
							|| code == OnlyCode.CODE_PAY_SUCCESS || code == OnlyCode.CODE_UC_ENTER_SUCCESS)) {
						Log.v("u8sdk", "code=" + code + ",FAIL:" + msg);
					}

					// Failure codes not listed here show no toast.
					switch (code) {
					case OnlyCode.CODE_NO_NETWORK: // 网络连接失败 ,请检查网络连接！
						toast(m_context, "网络连接失败 ,请检查网络连接！", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_INIT_FAIL: // sdk初始化失败！
						toast(m_context, "sdk初始化失败！", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_INIT_NOT_INIT: // sdk未初始化,请重新登录
						toast(m_context, "sdk未初始化,请重新登录", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_LOGIN_FAIL: // 登陆失败
						toast(m_context, "登录失败", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_LOGIN_NOT_LOGIN: // 用户未登录,请确认后再操作！
						toast(m_context, "用户未登录,请确认后再操作！", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_LOGOUT_FAIL: // 退出登录失败！
						toast(m_context, "退出登录失败！", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_PAY_FAIL: // 支付失败！
						toast(m_context, "支付失败！", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_UC_ENTER_FAIL: // 用户中心初始化失败！
						toast(m_context, "用户中心初始化失败！", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_UC_SWITCH_FAIL: // 切换用户失败！
						toast(m_context, "切换用户失败！", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_EXIT_FAIL: // 退出失败。
						toast(m_context, "退出失败。", Toast.LENGTH_SHORT);
						break;
					case OnlyCode.CODE_PAY_CANCEL: // 取消支付.
						toast(m_context, "取消支付.", Toast.LENGTH_SHORT);
						break;
					}
				}
			}
		};
		
		// The listener is registered before init, so results reported during init have a receiver.
		OnlySDK.getInstance().setSDKListener(listener);
		OnlySDK.getInstance().init(m_context);
		Log.i(TAG, "end init only sdk");
	}

	public void login() {
		// Login runs through the SDK's runOnMainThread instead of on the calling thread.
		OnlySDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				OnlyUser.getInstance().login();
			}
		});
	}

	public void logout() {
		OnlyUser.getInstance().logout();
	}

	public void pay(String orderId, String productName, int priceCent,
			int buyNum, String extension, String accessToken, String notifyUrl, String userId, String productId) {
		PayParams params = new PayParams();
		params.setProductId(productId);
		params.setProductName(productName);
		params.setOrderId(orderId);
		params.setNotifyUrl(notifyUrl);
		params.setUserId(userId);
		params.setExtension(extension);
		// priceCent is the fee field of command -2, passed through unchanged.
		params.setPriceCent(priceCent);
		params.setBuyNum(buyNum);
		params.setServerId(serverId);
		params.setServerName(serverName);
		params.setRoleId(roleId);
		params.setRoleName(roleName);
		params.setRoleLevel(roleLevel);
		params.setAccessToken(accessToken);
		// The game name is looked up under the JALDABEX_GAME_NAME metadata key of m_context, so
		// init must have run first.
		params.setGameName(SDKTools.getMetaData(m_context, JALDABEX_GAME_NAME));
		OnlyPay.getInstance().pay(params);
	}

	public void update() {
	}
}
