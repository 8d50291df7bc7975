/*
 * Contract for a crash-reporting component that is started with a Context.
 */
package com.jaldabex.only.sdk;

import android.content.Context;

public interface ICrash {
    void initCrash(Context context);
}
