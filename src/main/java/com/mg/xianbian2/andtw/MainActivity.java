/*
 * Hosts the game. onCreate stacks the game view, a hidden video view and a text box in one frame,
 * creates the Platform, and hands the bundle to OnlySDK. Each lifecycle callback runs the
 * framework step first, then adjusts sound and engine state where needed, and forwards to OnlySDK
 * last. The views and the Platform sit in MainView's static fields, where all other code reaches
 * them.
 */
package com.mg.xianbian2.andtw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jaldabex.only.sdk.OnlySDK;

import common.MainView;
import common.Sound;
import platform.Platform;

/**
 * The game activity: the text box, the game view and the video view, the Platform, and the
 * lifecycle handed to OnlySDK, Sound and the engine's game state.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A Handler created here binds to the main thread's looper, so work posted to s_handler
		// runs on the UI thread.
		MainView.s_handler = new Handler();
		// MainView's constructor lays out the text box, so it comes first.
		MainView.s_textView = new EditText(this);
		MainView.s_textView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit sends the whole current text, not only the change.
				MainView.NativeSetContentText(s.toString());
			}
		});
		MainView.s_gameView = new MainView(this);
		MainView.s_videoView = new MainView(this);
		// INVISIBLE rather than GONE, so the view keeps its place in the frame while hidden.
		MainView.s_videoView.setVisibility(View.INVISIBLE);

		FrameLayout layout = new FrameLayout(this);
		layout.addView(MainView.s_gameView);
		layout.addView(MainView.s_videoView);
		// Added last, the text box is drawn above both MainViews.
		layout.addView(MainView.s_textView);
		setContentView(layout);

		MainView.s_platform = new Platform();
		MainView.s_platform.init(this);
		OnlySDK.getInstance().onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sound.resumeSound();
		MainView.s_gameView.onResume();
		MainView.setGameState(false);
		OnlySDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sound.pauseSound();
		MainView.s_gameView.onPause();
		MainView.setGameState(true);
		MainView.backGameUpdate();
		OnlySDK.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		OnlySDK.getInstance().onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		OnlySDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OnlySDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		OnlySDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful image pick that carries data reaches the photo callback. Every result,
		// that one included, still goes on to OnlySDK.
		if (requestCode == MainView.ACTIVITY_RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			MainView.GetPhotoCallback(requestCode, resultCode, data);
		}
		OnlySDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		OnlySDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so Back does not finish the activity by itself.
		// With no IActivityListener set, Back does nothing.
		OnlySDK.getInstance().onBackPressed();
	}
}
