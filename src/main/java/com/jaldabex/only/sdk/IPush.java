/*
 * Contract for a push-notification component: starting and stopping it, switching it on and off,
 * tags, silent hours, aliases, client id and feedback reports. Most calls take a Context, and
 * several report success as a boolean or an int status.
 */
package com.jaldabex.only.sdk;

import android.content.Context;

public interface IPush {
    //=====================
    //       初始化
    //=====================
    void initPush(Context context);

    String getVersion(Context context);

    int setTag(Context context, String[] tagNames);

    boolean setSilentTime(Context context, int beginHour, int duration);

    void stopService(Context context);

    boolean isPushTurnedOn(Context context);

    void turnOnPush(Context context);

    void turnOffPush(Context context);

    boolean sendFeedbackMessage(Context context, String taskID, String messageID, int actionID);

    String getClientid(Context context);

    boolean bindAlias(Context context, String aliasName);

    boolean unBindAlias(Context context, String aliasName, boolean isSelf);

    void setName(String name);
}
