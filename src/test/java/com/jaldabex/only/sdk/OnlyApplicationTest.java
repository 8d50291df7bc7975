/*
 * Checks how OnlyApplication handles the comma-separated proxy list in
 * ONLY_APPLICATION_PROXY_NAME. Recorder writes each construction and callback into a shared list,
 * and Failing throws from both callbacks.
 */
package com.jaldabex.only.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlyApplicationTest {
    /**
     * Static, so that proxies built by OnlyApplication rather than by the test can record into it.
     * The test clears it before each run.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Recorder implements IApplicationListener {
        public Recorder() {
            calls.add("new");
        }

        @Override
        public void onProxyCreate() {
            calls.add("create");
        }

        @Override
        public void onProxyAttachBaseContext(Context context) {
            // The configuration that names this proxy is loaded before it is called.
            calls.add("attach " + OnlySDK.getInstance().getSDKParams().getString("ONLY_APPLICATION_PROXY_NAME"));
        }

        @Override
        public void onProxyConfigurationChanged(Configuration configuration) {
            calls.add("config");
        }
    }

    public static class Failing extends Recorder {
        @Override
        public void onProxyCreate() {
            throw new IllegalStateException("proxy fails");
        }

        @Override
        public void onProxyAttachBaseContext(Context context) {
            throw new IllegalStateException("proxy fails");
        }
    }

    @Test
    public void proxiesAreMadeOnceAndGetTheCallbacksAfterConfigLoads() {
        Application app = RuntimeEnvironment.getApplication();
        // Four names: a proxy whose callbacks throw, a working one, a class that does not exist,
        // and the working one again.
        String names = Failing.class.getName() + ", " + Recorder.class.getName() + ", no.such.Proxy, "
                + Recorder.class.getName();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ONLY_APPLICATION_PROXY_NAME", names);
        calls.clear();

        OnlyApplication only = new OnlyApplication();
        only.attachBaseContext(app);
        only.onCreate();

        // The two constructions are Failing, through Recorder's constructor, and then Recorder. So
        // the unknown class is skipped and the repeated name makes no second object. Only Recorder
        // records attach and create, so Failing's exceptions neither escape nor stop the rest. The
        // attach entry shows the configuration already loaded.
        assertEquals(List.of("new", "new", "attach " + names, "create"), calls);
    }
}
