/*
 * Robolectric tests of MainView's and MainRender's device helpers: the no-SD-card dialog,
 * launching the package installer, the free-space warning, opening an address in another app, and
 * reading manifest flags. Each test starts the game through GameTest and settles queued work
 * before it checks dialogs and started activities.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

public class DeviceHelpersTest extends GameTest {

	@Test
	public void noSdCardDialogConfirmEndsTheGame() throws Exception {
		Activity activity = startGame();
		MainView.NoSdCardAndExitGame();
		settle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("SD卡不存在，请下载完整包或挂载SD卡。按确认键退出游戏。", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(activity.isFinishing());
		// Confirming both finishes the activity and kills the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void installApkStartsTheInstallerAndExits() throws Exception {
		Activity activity = startGame();
		File apk = new File(activity.getCacheDir(), "update.apk");
		apk.createNewFile();
		MainView.InstallApk(apk.getPath());
		settle();
		Intent installer = shadowOf(activity).getNextStartedActivity();
		// The installer intent carries the package-archive type and the file path as its data. The
		// game finishes once the installer is started.
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getPath(), installer.getData().getPath());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lowSdSpaceWarns() throws Exception {
		Activity activity = startGame();
		File dir = activity.getCacheDir();
		// registerStats takes the path, then total, free and available blocks. With 1000 of 1000
		// blocks free there is no dialog, and with 200 of 1000 the low-space warning appears. The
		// exact threshold lies somewhere between the two.
		ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
		MainView.checkSdCardSpace(dir);
		settle();
		assertNull(ShadowDialog.getLatestDialog());

		ShadowStatFs.registerStats(dir, 1000, 200, 200);
		MainView.checkSdCardSpace(dir);
		settle();
		assertEquals("SD卡空间不足", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void openUrlAndManifestMetaData() {
		Activity activity = startGame();
		MainRender.openUrl("https://example.com/news");
		assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());

		// Absent meta-data reads as 0 and false. After setMeta, the int 7 and the boolean true
		// read back.
		assertEquals(0, MainView.GetMetaChannelId());
		assertFalse(MainView.isMeta("MOO_CHANNEL_CENTER"));
		setMeta("JALDABEX_CHANNEL_ID", 7);
		setMeta("MOO_CHANNEL_CENTER", true);
		assertEquals(7, MainView.GetMetaChannelId());
		assertTrue(MainView.isMeta("MOO_CHANNEL_CENTER"));
	}
}
