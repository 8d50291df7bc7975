/*
 * Launch activity that first checks whether the extension resources are already on external
 * storage. The root and sub-directory names come from manifest meta-data. If every listed
 * sub-directory exists, it marks itself as a splash and runs the inherited splash flow. Otherwise
 * it unpacks the resource archive into the root folder through the Jodo SDK, and its callback
 * starts the game activity directly on success. isSplash reports which of the two paths was taken.
 */
package com.jaldabex.only.channel.jodo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralradex.paysdk.JodoPlaySDKManager;
import com.ralradex.paysdk.interfaces.UnzipCallbackListener;
import com.ralradex.paysdk.model.UnzipInfo;
import com.jaldabex.only.sdk.OnlyMainActivity;
import com.jaldabex.only.sdk.utils.SDKTools;

import java.io.File;

public class JodoMainView extends OnlyMainActivity {

	@Override
	public boolean isSplash() {
		// Returns false until onCreate finds every sub-directory present, so the unpacking path
		// never reports itself as a splash.
		Log.v("u8sdk", "isSplash:" + this.splash);
		return this.splash;
	}

	private boolean splash = false;

	private final String KEY_OF_JODO_ROOT_DIR = "jodo_rootDir";
	private final String KEY_OF_JODO_SUB_DIR = "jodo_subDir";

	/**
	 * Directory names read from meta-data; both stay null until parseSdkparams runs in onCreate.
	 */
	private String rootDir;
	private String subDir;

	/**
	 * Must run before the directory checks in onCreate, which split subDir and append rootDir.
	 */
	private void parseSdkparams() {
		rootDir = SDKTools.getMetaData(this, KEY_OF_JODO_ROOT_DIR);
		subDir = SDKTools.getMetaData(this, KEY_OF_JODO_SUB_DIR);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Reads the meta-data after the window is set up and before rootDir and subDir are first
		// used below.
		parseSdkparams();

		JodoPlaySDKManager.spcialInit(this);

		String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();// 获取跟目录
		// rootDir is appended straight to the storage path without a separator, so the meta-data
		// value needs its own leading slash.
		String rootPath = sdDir + rootDir;

		// A comma-separated list: with subDir "a,b" and rootDir "/res", the loop checks
		// <storage>/res/a and <storage>/res/b.
		String[] subDirList = subDir.split(",");

		Log.e("u8sdk", "根目录是" + rootDir);
		boolean app_inited = true;
		int size = subDirList.length;
		for (int i = 0; i < size; i++) {
			File subFile = new File(rootPath + "/" + subDirList[i]);
			// Only the first missing directory is logged; the loop keeps running, but once the
			// flag is false the check short-circuits.
			if (app_inited && !subFile.exists()) {
				Log.e("u8sdk", "目录名" + subDirList[i]);
				app_inited = false;
			}
		}

		// Any missing sub directory means the extension resources still have to be unpacked
		if (!app_inited) {
			File file = new File(rootPath);
			if (!file.exists()) {
				file.mkdirs();
				Log.e("u8sdk", "创建目录" + rootPath);
			}

			UnzipInfo unzipInfo = new UnzipInfo();
			// Override is enabled, so files already in a partly filled folder are replaced rather
			// than kept.
			unzipInfo.setEnableOverride(true);
			unzipInfo.setUseCustomizedActivtiy(false);
			unzipInfo.setStorageFolderAbsolutePath(rootPath);

			UnzipCallbackListener unzipCallbackListener = new UnzipCallbackListener() {
				@Override
				public void onResultCallback(int statusCode) {
					// Status 0 means the archive was unpacked and the game starts here, bypassing
					// the splash flow; statuses 1, 2 and 99 show a toast and leave the player on
					// this screen.
					switch (statusCode) {
					case 0:
						JodoMainView.this.startGameActivity();
						break;
					case 1:
						Toast.makeText(JodoMainView.this, "扩展资源压缩包不存在", Toast.LENGTH_LONG).show();
						break;
					case 2:
						Toast.makeText(JodoMainView.this, "指定目录不存在", Toast.LENGTH_LONG).show();
						break;
					case 99:
						Toast.makeText(JodoMainView.this, "其他处理异常", Toast.LENGTH_LONG).show();
						break;
					default:
						Log.e("u8sdk", "onZiponBack   = " + statusCode);
					}
				}

				@Override
				public void onProgressCallback(int totalEntryCount, int currentEntryIndex) {
				}
			};
			JodoPlaySDKManager.unzipExtFile2SpecificFolder(this, unzipInfo, unzipCallbackListener);
		} else {
			this.splash = true;
			super.splash();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are handed to the superclass first and then to the Jodo SDK.
		JodoPlaySDKManager.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu presses skip the superclass handling and are reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}

}
