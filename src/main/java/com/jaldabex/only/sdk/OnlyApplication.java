/*
 * Application subclass that loads helper classes named in manifest metadata and forwards
 * application lifecycle events to them. attachBaseContext runs first: it loads all configs into
 * OnlySDK, then builds the listener list. onCreate registers the application with OnlySDK and
 * notifies the same list. Each listener call is wrapped, so one failure is logged and the rest
 * still run.
 */
package com.jaldabex.only.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.jaldabex.only.sdk.utils.SDKTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnlyApplication extends Application {
    /**
     * Metadata key whose value is a comma-separated list of class names.
     */
    private static final String PROXY_NAME = "ONLY_APPLICATION_PROXY_NAME";
    /**
     * Null when the metadata is absent; it is filled in attachBaseContext, which Android calls
     * before onCreate.
     */
    private List<IApplicationListener> listeners;

    @Override
    public void onCreate() {
        super.onCreate();
        OnlySDK.getInstance().setApplication(this);
        if (listeners != null) {
            for (IApplicationListener l : listeners) {
                try {
                    l.onProxyCreate();
                } catch (Exception e) {
                    Log.e(OnlyBuildConfig.TAG, "onProxyCreate error", e);
                }
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Configs are loaded before proxies are created, so they are already in place when any
        // proxy constructor or onProxyAttachBaseContext runs.
        OnlySDK.getInstance().initAllConfigs(base);
        listeners = initProxyApplication();
        if (listeners != null) {
            for (IApplicationListener l : listeners) {
                try {
                    l.onProxyAttachBaseContext(base);
                } catch (Exception e) {
                    Log.e(OnlyBuildConfig.TAG, "onProxyAttachBaseContext error", e);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listeners != null) {
            for (IApplicationListener l : listeners) {
                try {
                    l.onProxyConfigurationChanged(newConfig);
                } catch (Exception e) {
                    Log.e(OnlyBuildConfig.TAG, "onProxyConfigurationChanged error", e);
                }
            }
        }
    }

    private List<IApplicationListener> initProxyApplication() {
        String proxyNames = SDKTools.getMetaData(this, PROXY_NAME);
        // Returns null rather than an empty list, which is why every loop over listeners first
        // checks for null.
        if (proxyNames == null || SDKTools.isNullOrEmpty(proxyNames)) {
            return null;
        }
        Log.i(OnlyBuildConfig.TAG, "initProxyApplication, " + PROXY_NAME + " = " + proxyNames);
        String[] proxyList = proxyNames.split(",");
        Set<String> added = new HashSet<String>();
        List<IApplicationListener> retList = new ArrayList<>();
        for (String pro : proxyList) {
            if (pro == null) {
                continue;
            }
            // Names are trimmed and deduplicated: "A, A ,B" yields one instance each of A and B.
            // An empty entry from a trailing comma fails Class.forName and is logged.
            pro = pro.trim();
            if (added.contains(pro)) {
                continue;
            }
            added.add(pro);
            try {
                @SuppressWarnings("rawtypes")
                Class clazz = Class.forName(pro);
                // Each class needs an accessible no-arg constructor and must implement
                // IApplicationListener; otherwise the exception, including ClassCastException, is
                // logged and that name is skipped.
                retList.add((IApplicationListener) clazz.newInstance());
                Log.i(OnlyBuildConfig.TAG, "initProxyApplication success: " + pro);
            } catch (Exception e) {
                Log.e(OnlyBuildConfig.TAG, "initProxyApplication error, proxyName = " + pro, e);
            }
        }
        added.clear();
        return retList;
    }

}
