/*
 * Robolectric tests of the Jodo launcher's start-up choice. If the resource folder exists, it
 * splashes into the game. If not, it unpacks the expansion zip into that folder and then starts
 * the game. With no zip, it shows a toast and stays. setup() runs the launcher through its
 * start-up callbacks before any check.
 */
package com.jaldabex.only.channel.jodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.mg.xianbian2.andtw.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JodoMainViewTest {
    /**
     * The external-storage folder the launcher checks and unpacks into. The tests use its
     * subfolder 1001/res.
     */
    private final File root = new File(Environment.getExternalStorageDirectory(), "mofun/xianbian2");

    private void assertGameStarted(JodoMainView launcher) {
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void presentDirectoriesSplashIntoTheGame() {
        new File(root, "1001/res").mkdirs();
        JodoMainView launcher = Robolectric.buildActivity(JodoMainView.class).setup().get();
        assertTrue(launcher.isSplash());
        assertGameStarted(launcher);
        // false means the launcher does not consume Back.
        assertFalse(launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void missingDirectoriesAreUnpackedFromTheExpansionZip() throws Exception {
        // The test passes only if the launcher looks for the zip at exactly this path.
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.mg.xianbian2.andtw/main.1.com.mg.xianbian2.andtw.obb");
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("1001/res/13/1.mp3"));
            zip.write(new byte[] {1, 2, 3});
        }

        JodoMainView launcher = Robolectric.buildActivity(JodoMainView.class).setup().get();

        // A length of 3 shows that the entry's folders were made and its bytes copied.
        assertEquals(3, new File(root, "1001/res/13/1.mp3").length());
        // Unpacking instead of finding the folder leaves isSplash false, yet the game still
        // starts.
        assertFalse(launcher.isSplash());
        assertGameStarted(launcher);
    }

    @Test
    public void absentZipToastsAndStays() {
        JodoMainView launcher = Robolectric.buildActivity(JodoMainView.class).setup().get();
        assertEquals("扩展资源压缩包不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The root folder is created even when there is no zip.
        assertTrue(root.isDirectory());
    }
}
