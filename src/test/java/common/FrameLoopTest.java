/*
 * Drives MainRender directly on the test thread, with a do-nothing GL, and checks the per-frame
 * counters ShadowMainView keeps. The first test covers the frame-rate wait, the memory limit and
 * skipping draws while paused. The second uses the activity's pause and resume, and polls the
 * update counter, which another thread increments.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import engine.ShadowMainView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

public class FrameLoopTest extends GameTest {
	/**
	 * Every GL10 call returns null. That is fine for void methods, but any GL method with a
	 * primitive return type would throw a NullPointerException through the proxy.
	 */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

	@Test
	public void drawsOnlyWhileRunningAndKeepsTheFpsLimit() throws Exception {
		startGame();
		startEngine();
		MainRender render = MainView.s_gameView.mNRenderer;
		render.onSurfaceChanged(GL, 1920, 1080);
		// size holds {width, height} as NativeChange received them.
		assertEquals(1080, ShadowMainView.size[1]);

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 MB available, which the test expects to arrive at SetMemoryLimit as 512.
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) game.get().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		ShadowMainView.limitMemory = true;
		MainRender.setFpsLimit(10);
		long start = System.currentTimeMillis();
		render.onDrawFrame(GL);
		// At 10 fps a frame lasts 100 ms; 90 ms leaves room for timer slack.
		assertTrue(System.currentTimeMillis() - start >= 90);
		// The limit is static, and resetStatics does not restore it, so it is set back here so
		// that later tests are not slowed down.
		MainRender.setFpsLimit(30);
		assertEquals(1, ShadowMainView.draws);
		assertEquals(512, ShadowMainView.memoryLimit);

		MainView.s_isGamePause = true;
		// While s_isGamePause is true, no GameDraw is expected, so draws stays at 1.
		render.onDrawFrame(GL);
		assertEquals(1, ShadowMainView.draws);
	}

	@Test
	public void pausedGameKeepsTickingUntilResumed() throws Exception {
		startGame();
		startEngine();
		game.pause();
		assertEquals(Boolean.TRUE, ShadowMainView.gamePaused);
		// The ticks start after a second.
		for (int i = 0; i < 50 && ShadowMainView.updates == 0; i++) Thread.sleep(100);
		assertTrue(ShadowMainView.updates > 0);

		game.resume();
		assertFalse(ShadowMainView.gamePaused);
		// The wait lets a tick already in progress finish; after that, the count must not change
		// for 200 ms.
		Thread.sleep(100);
		int updates = ShadowMainView.updates;
		Thread.sleep(200);
		assertEquals(updates, ShadowMainView.updates);
	}
}
