/*
 * Contract for an analytics component that records account, server, player progress, payment,
 * item, mission and custom events, plus activity resume and pause. The account and server calls
 * return an IStatAccount.
 */
package com.jaldabex.only.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface IStat {
    void initStat(Context context);

    IStatAccount getIStatAccount();

    ////////////////////////////////////////////////
    //账号事件
    ////////////////////////////////////////////////
    IStatAccount setAccount(String accountId);

    IStatAccount onAccountLoginSuccess(String accountId);

    ////////////////////////////////////////////////
    //  选服事件
    ////////////////////////////////////////////////
    IStatAccount onSelectSever(String accountId, String severId);

    IStatAccount onEnterGameServer(String accountId, String role, String serverId, int level);

    ////////////////////////////////////////////////
    //   玩家游戏行为
    ///////////////////////////////////////////////
    void onRoleUpgrade(int level);

    void onChargeRequest(String orderid, String iapid, int currencyAmount, int currencyType, int virtualCurrencyAmount, String payType);

    void onChargeSuccess(String orderid);

    void onReward(int virtualCurrencyAmount, String reason);

    void onPurchase(String item, int number, int price);

    void onUse(String item, int number);

    //mission
    void onMissionBegin(String missionId);

    void onMissionCompleted(String missionId);

    void onMissionFailed(String missionId, String cause);

    /**
     * Two overloads, one with a parameter map and one with the id alone; the EventId constants are
     * plain strings that fit the eventId argument.
     */
    void onEvent(String eventId, Map<String, Object> params);

    void onEvent(String eventId);

    /**
     * Takes the Activity as an argument, unlike the argument-free onResume and onPause in
     * IActivityListener.
     */
    void onResume(Activity activity);

    void onPause(Activity activity);
}
