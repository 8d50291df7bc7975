/*
 * Starts the activity once and checks three hand-offs: through reflection, that the user and pay
 * facades hold the channel's components; through the log, that pausing reaches the SDK's lifecycle
 * hook; and that text set in the text view reaches the engine.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldabex.only.channel.jodo.JodoPay;
import com.jaldabex.only.channel.jodo.JodoUser;
import com.jaldabex.only.sdk.components.OnlyPay;
import com.jaldabex.only.sdk.components.OnlyUser;

import engine.ShadowMainView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends GameTest {

	private static Object component(Object facade, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass would throw NoSuchFieldException.
		Field field = facade.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(facade);
	}

	@Test
	public void startsTheChannelForwardsLifecycleAndHandsTextToTheEngine() throws Exception {
		startGame();

		assertTrue(component(OnlyUser.getInstance(), "userComponent") instanceof JodoUser);
		assertTrue(component(OnlyPay.getInstance(), "payComponent") instanceof JodoPay);

		game.pause();
		// The SDK's onPause writes "onPause" under the JodoPlaySDK tag, and ShadowLog keeps it.
		assertTrue(ShadowLog.getLogsForTag("JodoPlaySDK").stream().anyMatch(l -> l.msg.equals("onPause")));

		MainView.s_textView.setText("hello");
		assertEquals("hello", ShadowMainView.contentText);
	}
}
