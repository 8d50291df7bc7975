/*
 * Base for the Robolectric tests: it resets static state before each test, starts MainActivity,
 * and simulates the engine's thread. startGame must run first, because startEngine, onGlThread and
 * settle all use MainView.s_gameView. The remaining helpers build PlatformMessage bytes as the
 * engine sends them and decode what the app sent through ShadowMainView.messages.
 */
package common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mg.xianbian2.andtw.MainActivity;
import com.ralradex.paysdk.JodoPlaySDKManager;

import engine.ShadowMainView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game activity as the app does and plays the engine's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * Controller of the activity from the last startGame; tests use it for pause and resume.
	 */
	protected ActivityController<MainActivity> game;

	@Before
	public void resetStatics() {
		MainView.s_context = null;
		MainView.s_isLoadSo = false;
		MainView.s_isGamePause = false;
		MainView.s_resPath = null;
		Sound.s_playerMap.clear();
		ShadowMainView.reset();
		JodoPlaySDKManager.reset();
	}

	protected MainActivity startGame() {
		// setup() takes the activity through create, start and resume.
		game = Robolectric.buildActivity(MainActivity.class).setup();
		return game.get();
	}

	/** Runs on the GL thread as the engine's thread would, and waits for it. */
	protected static void onGlThread(Runnable runnable) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		MainView.s_gameView.queueEvent(runnable);
		// The GL thread runs queued events in order, so the latch is counted down only after the
		// runnable has run; the 10-second timeout fails the test instead of hanging it.
		MainView.s_gameView.queueEvent(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/** The GL thread calls onSurfaceCreated once the surface exists. */
	protected static void startEngine() throws InterruptedException {
		// Both arguments are null.
		onGlThread(() -> MainView.s_gameView.mNRenderer.onSurfaceCreated(null, null));
		settle();
	}

	/** Runs what the main looper and the GL thread have queued. */
	protected static void settle() throws InterruptedException {
		// Work posted to the main looper runs first. An empty GL round trip then drains the GL
		// queue, and the looper is idled again because GL work may post back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		onGlThread(() -> { });
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A message as the engine sends it to PlatformManager. */
	protected static void engineSends(PlatformMessage msg) {
		// The whole array is passed as the length.
		PlatformManager.rcvData(msg.getData(), msg.getData().length);
	}

	/** A message as the engine writes it: strings and ints in order. */
	protected static PlatformMessage engineMessage(int cmdId, Object... fields) {
		PlatformMessage msg = new PlatformMessage();
		msg.setCmdId(cmdId);
		for (Object field : fields) {
			// Integers go through setInt, and everything else is cast to String, so null becomes a
			// null string and any other type throws ClassCastException; for example,
			// engineMessage(5, "a", 2) writes command 5, string "a", int 2.
			if (field instanceof Integer) msg.setInt((Integer) field);
			else msg.setString((String) field);
		}
		return msg;
	}

	/** The messages the app sent the engine with that command, each ready to read past it. */
	protected static List<PlatformMessage> sent(int cmdId) {
		List<PlatformMessage> found = new ArrayList<>();
		for (byte[] data : ShadowMainView.messages) {
			PlatformMessage msg = new PlatformMessage();
			msg.setData(data, data.length);
			// rcv reads the header, so getCmdId is valid and later reads start at the first field.
			msg.rcv();
			if (msg.getCmdId() == cmdId) {
				found.add(msg);
			}
		}
		return found;
	}

	protected static void setMeta(String key, Object value) {
		android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData;
		// Writes into the shadow package manager's package info, so this must come before
		// startGame.
		if (value instanceof Integer) meta.putInt(key, (Integer) value);
		else if (value instanceof Boolean) meta.putBoolean(key, (Boolean) value);
		else meta.putString(key, (String) value);
	}
}
