/*
 * Process-wide hub. initAllConfigs loads the manifest meta-data into an SDKConfigData. init stores
 * the game activity and creates the user, pay and stat components. The listener receives results
 * and login results. MainActivity forwards each lifecycle call here, and each one reaches the
 * IActivityListener only if one is set. Calls must come in that order, because components read the
 * configuration and runOnMainThread needs the stored activity.
 */
package com.jaldabex.only.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.jaldabex.only.sdk.components.OnlyPay;
import com.jaldabex.only.sdk.components.OnlyStat;
import com.jaldabex.only.sdk.components.OnlyUser;

/**
 * The SDK singleton: holds the configuration, the game activity and the listeners, and hands the
 * activity's lifecycle on to the channel's IActivityListener.
 */
public class OnlySDK {

    private static OnlySDK instance;

    private Application application;
    private Activity context;
    private SDKConfigData developInfo;
    private IOnlySDKListener listener;
    private IActivityListener activityCallback;

    private OnlySDK() {

    }

    public static OnlySDK getInstance() {
        if (instance == null) {
            instance = new OnlySDK();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * The configuration is the manifest's application meta-data.
     */
    public void initAllConfigs(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure metaData stays null, and SDKConfigData then uses an empty Bundle, so
            // every key reads as null instead of throwing.
            Log.e(OnlyBuildConfig.TAG, "initAllConfigs error", e);
        }
        // Each call replaces the whole configuration. ChannelTest calls it again after changing
        // meta-data so that the change is picked up.
        developInfo = new SDKConfigData(metaData);
    }

    public SDKConfigData getSDKParams() {
        return developInfo;
    }

    public void setSDKListener(IOnlySDKListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the game activity, then creates the components through ComponentFactory.
     */
    public void init(Activity activity) {
        // The activity must be stored before the components are built, because ComponentFactory
        // passes getContext() to each component's constructor.
        this.context = activity;
        OnlyUser.getInstance().init();
        OnlyPay.getInstance().init();
        OnlyStat.getInstance().init();
    }

    public Activity getContext() {
        return context;
    }

    public void runOnMainThread(Runnable runnable) {
        // Needs init to have run, since context is null before then.
        context.runOnUiThread(runnable);
    }

    /**
     * Every result is logged, but it is forwarded only when a listener is set. In ChannelTest a
     * logout code becomes one engine message, and a repeated no-network code gives one toast.
     */
    public void onResult(int code, String msg) {
        Log.i(OnlyBuildConfig.TAG, "onResult " + code + ", " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(LoginResult result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void setActivityCallback(IActivityListener callback) {
        this.activityCallback = callback;
    }

    /**
     * Finishes the game activity if one is stored, then kills this process. On a device, nothing
     * after this call runs.
     */
    public void killProcess() {
        if (context != null) {
            context.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Lifecycle events that arrive before setActivityCallback are dropped, not queued; the same
     * holds for every forwarder below.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration conf) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(conf);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
