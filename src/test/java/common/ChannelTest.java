/*
 * Robolectric tests, using GameTest's helpers, of the Jodo channel inside the game. Engine
 * messages with negative ids drive login, logout, the user centre, server and role reporting, and
 * payment. The tests then read the numbered messages sent back to the engine, plus toasts, logs,
 * and what JodoPlaySDKManager recorded. SpyUser acts as the user component and records logout and
 * the user centre.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaldabex.only.channel.jodo.JodoUser;
import com.jaldabex.only.sdk.OnlyCode;
import com.jaldabex.only.sdk.OnlySDK;
import com.jaldabex.only.sdk.UserAdapter;
import com.jaldabex.only.sdk.components.OnlyUser;
import com.ralradex.paysdk.JodoPlaySDKManager;
import com.ralradex.paysdk.model.JodoPayInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class ChannelTest extends GameTest {

	/**
	 * Keeps JodoUser's behaviour and records each call after it, so the list shows both arrival
	 * and order.
	 */
	public static class SpyUser extends JodoUser {
		static final List<String> calls = new ArrayList<>();

		public SpyUser(Activity activity) {
			super(activity);
		}

		@Override
		public void logout() {
			super.logout();
			calls.add("logout");
		}

		@Override
		public void enterUserCenter() {
			super.enterUserCenter();
			calls.add("center");
		}
	}

	private static void login() throws InterruptedException {
		MainView.loginPlatform();
		settle();
	}

	private static PlatformMessage payMessage() {
		// Order o1, 1999 cents and sign1 are the values the pay test checks on the channel side.
		return engineMessage(-2, "o1", "Gems", 1999, 1, "sign1", "token1", "http://cb", "u1", "mark", "g1");
	}

	@Test
	public void loginSendsTheSessionThenTheFlaggedMessages() throws Exception {
		// With MOO_CHANNEL_PAY_LIST set, a login also sends one message 9 and never message 5 or
		// 6.
		setMeta("MOO_CHANNEL_PAY_LIST", true);
		startGame();
		login();

		PlatformMessage loginMsg = sent(7).get(0);
		// Each getString reads the next string, so this call gives the sid and the next one gives
		// the expansion JSON.
		assertEquals("jaldabex-only-sdk", loginMsg.getString());
		JSONObject expansion = new JSONObject(loginMsg.getString());
		assertEquals(JodoPlaySDKManager.getUid(), expansion.getString("uid"));
		assertEquals(JodoPlaySDKManager.getSessionToken(), expansion.getString("sessionToken"));
		assertEquals(1, sent(9).size());
		assertEquals(0, sent(5).size() + sent(6).size());

		// A second login while logged in sends another message 7 and goes through Jodo's account
		// switch, which shows up in its log.
		login();
		assertEquals(2, sent(7).size());
		assertTrue(ShadowLog.getLogsForTag("JodoPlaySDK").stream()
				.anyMatch(l -> l.msg.equals("showChangeAccountActivity")));
	}

	@Test
	public void loginFailureToasts() throws Exception {
		startGame();
		// Status 1 makes the next Jodo login fail: a toast appears and no message 7 is sent.
		JodoPlaySDKManager.setNextLoginStatus(1);
		login();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sent(7).size());
	}

	@Test
	public void logoutAndUserCentreReachTheUserComponent() throws Exception {
		// SpyUser must be named before initAllConfigs reloads the configuration, and that must
		// happen before startGame builds the components.
		setMeta("ONLY_COMPONENT_1", SpyUser.class.getName());
		OnlySDK.getInstance().initAllConfigs(RuntimeEnvironment.getApplication());
		SpyUser.calls.clear();
		startGame();
		MainView.logouPlatform();
		// -5 opens the user centre. The recorded order shows logout was handled first.
		engineSends(engineMessage(-5));
		settle();
		assertEquals(List.of("logout", "center"), SpyUser.calls);
	}

	@Test
	public void serverAndRoleReachJodo() throws Exception {
		startGame();
		engineSends(engineMessage(-8, "s1", "Server One", "c1"));
		engineSends(engineMessage(-12, "Hero", "12", "r1"));
		// The level text "12" arrives as the int 12. The channel server id c1 and the role id r1
		// are not part of this record.
		assertEquals(List.of("s1", "Server One", "Hero", 12), JodoPlaySDKManager.getLastRoleLoaded());
	}

	@Test
	public void payHandsTheOrderToJodoAndReportsItsResult() throws Exception {
		startGame();
		login();
		engineSends(engineMessage(-8, "s1", "Server One", "c1"));
		engineSends(engineMessage(-12, "Hero", "12", "r1"));
		// Unreadable level text keeps the last level.
		engineSends(engineMessage(-13, "x"));
		engineSends(payMessage());
		settle();

		JodoPayInfo info = JodoPlaySDKManager.getLastPayInfo();
		// 1999 cents arrives as 19.99, compared with zero tolerance.
		assertEquals(19.99, info.getPrice(), 0);
		assertEquals("o1", info.getCporderid());
		assertEquals("sign1", info.getExt());
		assertEquals("s1", info.getServerid());
		assertEquals("Server One", info.getServername());
		assertEquals("Hero", info.getRolename());
		assertEquals(12, info.getRolelevel());
		// The default pay outcome is a failure, so the first order gives only a toast and no
		// message 21.
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, sent(21).size());

		// Status 3 takes the success path and sends one message 21.
		JodoPlaySDKManager.setNextPayStatus(3);
		engineSends(payMessage());
		settle();
		assertEquals(1, sent(21).size());
	}

	@Test
	public void payBeforeLoginOnlyToasts() throws Exception {
		startGame();
		engineSends(payMessage());
		settle();
		// Without a login, the pay message stops at the toast and Jodo never receives an order.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(JodoPlaySDKManager.getLastPayInfo());
	}

	@Test
	public void sdkResultsBecomeMessagesOrToastsShownOnceIn2Seconds() throws Exception {
		startGame();
		OnlySDK.getInstance().onResult(OnlyCode.CODE_LOGOUT_SUCCESS, "logout");
		OnlySDK.getInstance().onResult(OnlyCode.CODE_NO_NETWORK, "no network");
		// The repeated no-network result straight after the first shows only one toast. The logout
		// result becomes one message 3 instead of a toast.
		OnlySDK.getInstance().onResult(OnlyCode.CODE_NO_NETWORK, "no network");
		settle();
		assertEquals(1, sent(3).size());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("网络连接失败 ,请检查网络连接！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelExitQuitsThroughJodo() throws Exception {
		Activity activity = startGame();
		// Jodo's exit finishes the activity and kills the process with no dialog.
		OnlyUser.getInstance().exit();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void defaultExitAsksBeforeEndingTheProcess() throws Exception {
		Activity activity = startGame();
		// A bare UserAdapter keeps the default exit, which asks before quitting.
		UserAdapter user = new UserAdapter() {
			@Override
			public void login() {
			}

			@Override
			public void logout() {
			}
		};
		user.exit();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("要退出游戏吗？", shadowOf(dialog).getMessage().toString());
		// The negative button leaves the game running. The positive button on a second dialog
		// finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(activity.isFinishing());

		user.exit();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(activity.isFinishing());
	}
}
