package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import engine.ShadowMainView;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class EngineStartTest extends GameTest {

	@Test
	public void engineStartInitsAndSendsDeviceThenChannel() throws Exception {
		startGame();
		startEngine();

		String resDir = (String) ShadowMainView.initArgs.get(1);
		assertTrue(resDir.endsWith("/res/"));
		assertEquals(resDir, MainView.s_resPath);
		assertTrue(new File(ShadowMainView.dumpPath).isDirectory());
		assertSame(Sound.s_soundState, ShadowMainView.soundState);
		assertSame(Sound.s_soundLoop, ShadowMainView.soundLoop);

		assertEquals(2, ShadowMainView.messages.size());
		List<PlatformMessage> device = sent(1);
		assertEquals(Build.MODEL, device.get(0).getString());
		PlatformMessage channel = sent(17).get(0);
		assertEquals(1001, channel.getInt());
	}

	@Test
	public void channelIdMetaDataWinsOverConfig() throws Exception {
		setMeta("JALDABEX_CHANNEL_ID", 2002);
		startGame();
		startEngine();
		assertEquals(2002, sent(17).get(0).getInt());
	}
}
