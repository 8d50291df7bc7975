/*
 * Hooks that OnlyApplication calls on every proxy it builds, at attachBaseContext, onCreate and
 * configuration change.
 */
package com.jaldabex.only.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();
    void onProxyAttachBaseContext(Context context);
    void onProxyConfigurationChanged(Configuration configuration);
}
