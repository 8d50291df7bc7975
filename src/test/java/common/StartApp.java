/*
 * Creates the expansion zip with a config inside, then runs the launcher activity, which either
 * splashes or unpacks the zip. MainActivity is built from the intent the launcher started, the
 * engine is started on the GL thread, and the device and channel messages are decoded and printed.
 */
package common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.jaldabex.only.channel.jodo.JodoMainView;
import com.mg.xianbian2.andtw.MainActivity;

import engine.ShadowMainView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's start command (not part of the test run): starts the app from its launcher as
 * Android would, starts the engine as the GL thread would, and prints what the engine received.
 */
public class StartApp extends GameTest {

	private static Intent launch() {
		JodoMainView launcher = Robolectric.buildActivity(JodoMainView.class).setup().get();
		// The launcher is expected to start one activity; its intent is taken from the shadow and
		// returned.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("launcher " + (launcher.isSplash() ? "splashed" : "unpacked the expansion zip")
				+ ", starting " + next.getComponent().getClassName());
		return next;
	}

	@Test
	public void start() throws Exception {
		// Mounted storage, and the expansion zip that the store puts beside the app.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file name matches the path unzipExtFile2SpecificFolder builds,
		// main.<versionCode>.<package>.obb, so it is found only when the version code is 1.
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/com.mg.xianbian2.andtw/main.1.com.mg.xianbian2.andtw.obb");
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			// The config lands in 1001/res with Code-Version 1.
			zip.putNextEntry(new ZipEntry("1001/res/config.txt"));
			zip.write("Code-Version=1\n".getBytes());
		}
		launch();
		// launch runs twice; the second run builds a new launcher, and only its intent starts
		// MainActivity.
		game = Robolectric.buildActivity(MainActivity.class, launch()).setup();
		startEngine();

		System.out.println("engine init: " + ShadowMainView.initArgs);
		PlatformMessage device = sent(1).get(0);
		// Message 1 holds four strings, read in this order: model, line, SIM and free memory in
		// MB.
		System.out.println("engine got message 1: model=" + device.getString() + " line=" + device.getString()
				+ " sim=" + device.getString() + " freeMemoryMB=" + device.getString());
		System.out.println("engine got message 17: channel=" + sent(17).get(0).getInt());
	}
}
