/*
 * Abstract base with an empty initCrash, so subclasses override only what they need.
 */
package com.jaldabex.only.sdk;

import android.content.Context;

public abstract class ICrashAdapter implements ICrash {
    @Override
    public void initCrash(Context app) {

    }
}
