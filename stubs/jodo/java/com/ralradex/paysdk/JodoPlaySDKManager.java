/*
 * Stand-in for the Jodo login and payment SDK (com.ralradex.paysdk), which is not available here.
 * Init succeeds; login and change-account log a guest in with a fresh session token; the pay view
 * answers unpaid (status 4) unless a test sets another status; the quit view quits at once; the
 * lifecycle calls only log. Unpacking the expansion zip is done for real.
 */
package com.ralradex.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.interfaces.QuitGameCallback;
import com.ralradex.paysdk.interfaces.RoleLoadedCallbackListener;
import com.ralradex.paysdk.interfaces.UnzipCallbackListener;
import com.ralradex.paysdk.model.JodoPayInfo;
import com.ralradex.paysdk.model.UnzipInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * State is kept in static fields shared by all callers, and every listener is called synchronously
 * before the method returns. A status set through setNextLoginStatus or setNextPayStatus applies
 * to the next call only, then falls back to 0 or 4. A failed login leaves any earlier session
 * token in place, so isLogin can stay true. reset restores the starting state but keeps the guest
 * uid, which is fixed once per class load.
 */
public class JodoPlaySDKManager {
    private static final String TAG = "JodoPlaySDK";

    private static final String GUEST_UID = "guest-" + UUID.randomUUID();
    private static String sessionToken;
    private static int nextLoginStatus = 0;
    private static int nextPayStatus = 4;
    private static JodoPayInfo lastPayInfo;
    private static List<Object> lastRoleLoaded;

    public static void initSDK(Activity activity, InitCallbackListener listener) {
        listener.onSdkInitFinished(0, "init success");
    }

    public static boolean isLogin(Activity activity) {
        return sessionToken != null;
    }

    public static void showLoginActivity(Activity activity, LoginWithActivityCallbackListener listener) {
        int status = nextLoginStatus;
        nextLoginStatus = 0;
        if (status != 0) {
            listener.onLoginCallback(status, null, null);
            return;
        }
        sessionToken = UUID.randomUUID().toString();
        listener.onLoginCallback(0, GUEST_UID, sessionToken);
    }

    public static void showChangeAccountActivity(Activity activity, LoginWithActivityCallbackListener listener) {
        Log.d(TAG, "showChangeAccountActivity");
        showLoginActivity(activity, listener);
    }

    public static void showPayView(Activity activity, JodoPayInfo payInfo, OrderCallbackListener listener) {
        lastPayInfo = payInfo;
        int status = nextPayStatus;
        nextPayStatus = 4;
        listener.onOrderCallback(payInfo.getCporderid(), status, status == 3 ? "paid" : "unpaid");
    }

    public static void onRoleLoaded(Activity activity, String serverId, String serverName, String roleName,
            int roleLevel, RoleLoadedCallbackListener listener) {
        lastRoleLoaded = Arrays.asList(serverId, serverName, roleName, roleLevel);
        listener.onRoleLoadedFinished(0, "role loaded");
    }

    public static void showQuitGameView(Activity activity) {
        Log.d(TAG, "showQuitGameView");
    }

    public static void showQuitGameView(Activity activity, QuitGameCallback callback) {
        callback.OnQuit();
    }

    /**
     * Unpacks &lt;external storage&gt;/Android/obb/&lt;package&gt;/main.&lt;versionCode&gt;.&lt;package&gt;.obb
     * into the folder: 0 done, 1 no zip, 2 no folder, 99 any other failure.
     */
    public static void unzipExtFile2SpecificFolder(Activity activity, UnzipInfo unzipInfo,
            UnzipCallbackListener listener) {
        int status;
        try {
            String pkg = activity.getPackageName();
            int versionCode = activity.getPackageManager().getPackageInfo(pkg, 0).versionCode;
            File zip = new File(Environment.getExternalStorageDirectory(),
                    "Android/obb/" + pkg + "/main." + versionCode + "." + pkg + ".obb");
            File folder = new File(unzipInfo.getStorageFolderAbsolutePath());
            if (!zip.isFile()) {
                status = 1;
            } else if (!folder.isDirectory()) {
                status = 2;
            } else {
                unzip(zip, folder, unzipInfo.isEnableOverride(), listener);
                status = 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "unzip failed", e);
            status = 99;
        }
        listener.onResultCallback(status);
    }

    private static void unzip(File zip, File folder, boolean override, UnzipCallbackListener listener)
            throws Exception {
        try (ZipFile zipFile = new ZipFile(zip)) {
            int index = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else if (override || !out.exists()) {
                    out.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry);
                         OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
                listener.onProgressCallback(zipFile.size(), ++index);
            }
        }
    }

    public static void spcialInit(Activity activity) {
        Log.d(TAG, "spcialInit");
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static void onBackPressed(Activity activity) {
        Log.d(TAG, "onBackPressed");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }

    // What a test may set and read.

    public static void setNextLoginStatus(int status) {
        nextLoginStatus = status;
    }

    public static void setNextPayStatus(int status) {
        nextPayStatus = status;
    }

    public static String getUid() {
        return GUEST_UID;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static JodoPayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    public static List<Object> getLastRoleLoaded() {
        return lastRoleLoaded;
    }

    public static void reset() {
        sessionToken = null;
        nextLoginStatus = 0;
        nextPayStatus = 4;
        lastPayInfo = null;
        lastRoleLoaded = null;
    }
}
