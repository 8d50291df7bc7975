/*
 * Checks what the app hands the engine when it starts. Each test prepares meta-data or
 * external-storage files, then calls startGame and startEngine, and reads back what ShadowMainView
 * recorded from the native calls: the init arguments, the crash dump folder, the sound arrays and
 * the messages sent. The last two tests build a channel res folder on external storage. They check
 * that a failed engine copy leaves the update file alone, and that a config naming a newer code
 * version without its engine falls back to the packaged one.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;

import engine.ShadowMainView;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class EngineStartTest extends GameTest {

	@Test
	public void engineStartInitsAndSendsDeviceThenChannel() throws Exception {
		startGame();
		startEngine();

		// Index 1 is resPath, because Nativeinit records its arguments as appName, resPath, width,
		// height, dpi.
		String resDir = (String) ShadowMainView.initArgs.get(1);
		assertTrue(resDir.endsWith("/res/"));
		assertEquals(resDir, MainView.s_resPath);
		assertTrue(new File(ShadowMainView.dumpPath).isDirectory());
		// assertSame checks that these are the very arrays handed over through SetUpSoundArray, so
		// values written into them on the engine side show up in Sound; MediaTest depends on this.
		assertSame(Sound.s_soundState, ShadowMainView.soundState);
		assertSame(Sound.s_soundLoop, ShadowMainView.soundLoop);

		// Exactly two messages in all; sent() then picks each one out by its command id, 1 for the
		// device and 17 for the channel.
		assertEquals(2, ShadowMainView.messages.size());
		List<PlatformMessage> device = sent(1);
		assertEquals(Build.MODEL, device.get(0).getString());
		PlatformMessage channel = sent(17).get(0);
		// With no meta-data set, the channel is expected to be 1001, the same number the storage
		// paths below use as a folder name.
		assertEquals(1001, channel.getInt());
	}

	@Test
	public void channelIdMetaDataWinsOverConfig() throws Exception {
		// Set before startGame so the value is in the package info when the activity starts.
		setMeta("JALDABEX_CHANNEL_ID", 2002);
		startGame();
		startEngine();
		assertEquals(2002, sent(17).get(0).getInt());
	}

	@Test
	public void failedEngineCopyKeepsTheUpdateOnTheSdCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File update = new File(Environment.getExternalStorageDirectory(), "mofun/xianbian2/1001/res/1001_libmain.so");
		update.getParentFile().mkdirs();
		update.createNewFile();
		// A folder where the copy goes makes the copy fail.
		new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "res/1001_libmain.so").mkdirs();
		startGame();
		startEngine();
		// The only check is that the failed copy leaves the external-storage file in place.
		assertTrue(update.exists());
	}

	@Test
	public void newerCodeVersionWithoutItsEngineFallsBackToThePackagedOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File resDir = new File(Environment.getExternalStorageDirectory(), "mofun/xianbian2/1001/res");
		resDir.mkdirs();
		File config = new File(resDir, "config.txt");
		try (FileWriter out = new FileWriter(config)) {
			// A code version of 5, with no 1001_libmain.so beside the config.
			out.write("Code-Version=5\n");
		}
		startGame();
		startEngine();

		// The external res folder is still the resource path, with a trailing slash.
		assertEquals(resDir.getPath() + "/", ShadowMainView.initArgs.get(1));
		Properties props = new Properties();
		try (FileReader in = new FileReader(config)) {
			props.load(in);
		}
		// The config on external storage is expected to be rewritten to Code-Version 1.
		assertEquals("1", props.getProperty("Code-Version"));
	}
}
