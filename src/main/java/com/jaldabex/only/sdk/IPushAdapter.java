/*
 * No-op implementation of IPush: each void method does nothing, and each query returns null, false
 * or 0. A concrete class that extends it overrides only the calls it actually backs.
 */
package com.jaldabex.only.sdk;

import android.content.Context;

public class IPushAdapter implements IPush {
    @Override
    public void initPush(Context context) {

    }

    @Override
    public String getVersion(Context context) {
        // Returns null rather than an empty string, so callers that read the version or the client
        // id must check for null.
        return null;
    }

    @Override
    public int setTag(Context context, String[] tagNames) {
        return 0;
    }

    @Override
    public boolean setSilentTime(Context context, int beginHour, int duration) {
        return false;
    }

    @Override
    public void stopService(Context context) {

    }

    @Override
    public boolean isPushTurnedOn(Context context) {
        // Always false, even after turnOnPush, since that method also does nothing here; a
        // subclass that overrides one of these should override the others to keep them consistent.
        return false;
    }

    @Override
    public void turnOnPush(Context context) {

    }

    @Override
    public void turnOffPush(Context context) {

    }

    @Override
    public boolean sendFeedbackMessage(Context context, String taskID, String messageID, int actionID) {
        return false;
    }

    @Override
    public String getClientid(Context context) {
        return null;
    }

    @Override
    public boolean bindAlias(Context context, String aliasName) {
        return false;
    }

    @Override
    public boolean unBindAlias(Context context, String aliasName, boolean isSelf) {
        return false;
    }

    @Override
    public void setName(String name) {

    }
}
