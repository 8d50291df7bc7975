/*
 * Builds touch and key events, feeds them to MainView.s_gameView, and checks the arrays
 * ShadowMainView records: {type, x, y, pointer count} for touches and {type, keyCode} for keys.
 * Touches are followed by settle before they are checked, while keys are checked right away. The
 * last test toggles the engine's keyboard request to show and hide the text box.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import engine.ShadowMainView;

import org.junit.Test;

public class InputTest extends GameTest {

	/**
	 * xy holds x,y pairs, so an odd trailing value is dropped by the integer division; pointer ids
	 * run from 0 to count-1.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0, the x and y precision are 1, and the meta state, buttons,
		// device, edge flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void touchAndWait(int action, float... xy) throws InterruptedException {
		MainView.s_gameView.onTouchEvent(touch(action, xy));
		settle();
	}

	@Test
	public void touchesReachTheEngineOnceItIsLoaded() throws Exception {
		startGame();
		touchAndWait(MotionEvent.ACTION_DOWN, 10, 20);
		// Before startEngine, nothing is expected to reach the engine.
		assertEquals(0, ShadowMainView.mouseEvents.size());

		startEngine();
		touchAndWait(MotionEvent.ACTION_MOVE, 10, 20, 30, 40);
		// A two-finger move gives one entry per pointer, so the count goes from 0 to 2; entry 1 is
		// pointer 1 at (30, 40) with a count of 2.
		assertEquals(2, ShadowMainView.mouseEvents.size());
		assertArrayEquals(new int[] {MotionEvent.ACTION_MOVE, 30, 40, 2}, ShadowMainView.mouseEvents.get(1));

		// A second finger's down sends only that finger, with the pointer count.
		touchAndWait(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 50, 60);
		assertEquals(3, ShadowMainView.mouseEvents.size());
		// The action sent is 5 | (1 << 8) = 261, but the recorded type is the bare
		// ACTION_POINTER_DOWN, 5, without the index bits.
		assertArrayEquals(new int[] {MotionEvent.ACTION_POINTER_DOWN, 50, 60, 2}, ShadowMainView.mouseEvents.get(2));
	}

	@Test
	public void keysReachTheEngineAsPressLongPressAndRelease() {
		startGame();
		MainView view = MainView.s_gameView;
		// Plain down, long-press down and up are expected as types 0, 1 and 2, with no startEngine
		// or settle.
		view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// Arguments: down and event time 0, action, key code, repeat count 1, meta state, device
		// and scan code 0, then the long-press flag.
		view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 1, 0, 0, 0,
				KeyEvent.FLAG_LONG_PRESS));
		view.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertArrayEquals(new int[] {0, KeyEvent.KEYCODE_A}, ShadowMainView.keyEvents.get(0));
		assertArrayEquals(new int[] {1, KeyEvent.KEYCODE_A}, ShadowMainView.keyEvents.get(1));
		assertArrayEquals(new int[] {2, KeyEvent.KEYCODE_A}, ShadowMainView.keyEvents.get(2));
	}

	@Test
	public void keyboardRequestShowsTheTextBoxUntilTheNextRelease() throws Exception {
		startGame();
		startEngine();
		ShadowMainView.contentText = "name";
		// The engine side asks for the keyboard with "name" as its text.
		ShadowMainView.requestKeyBoard = true;

		// A release shows the text box with the engine's text and clears the request.
		touchAndWait(MotionEvent.ACTION_UP, 10, 20);
		assertEquals(View.VISIBLE, MainView.s_textView.getVisibility());
		assertEquals("name", MainView.s_textView.getText().toString());
		assertTrue(!ShadowMainView.requestKeyBoard);

		MainView.s_textView.append("!");
		// Typed text flows back to the engine through NativeSetContentText.
		assertEquals("name!", ShadowMainView.contentText);

		// The next release hides the box again.
		touchAndWait(MotionEvent.ACTION_UP, 10, 20);
		assertEquals(View.INVISIBLE, MainView.s_textView.getVisibility());
	}
}
