/*
 * Abstract no-op base for IStat: every method is empty, and each method that returns IStatAccount
 * returns null. Subclasses override only the events they report.
 */
package com.jaldabex.only.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public abstract class IStatAdapter implements IStat {

    @Override
    public void initStat(Context context) {

    }

    @Override
    public IStatAccount getIStatAccount() {
        // getIStatAccount, setAccount and the login and server events all return null unless a
        // subclass overrides them, so every result needs a null check before it is used.
        return null;
    }

    @Override
    public IStatAccount setAccount(String accountId) {
        return null;
    }

    /**
     * Empty resume and pause hooks, so lifecycle calls can be forwarded to any subclass without it
     * having to handle them.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }


    @Override
    public IStatAccount onAccountLoginSuccess(String accountId) {
        return null;
    }

    @Override
    public IStatAccount onSelectSever(String accountId, String severId) {
        return null;
    }

    @Override
    public IStatAccount onEnterGameServer(String accountId, String role, String serverId, int level) {
        return null;
    }

    @Override
    public void onRoleUpgrade(int level) {

    }

    @Override
    public void onChargeRequest(String orderid, String iapid, int currencyAmount, int currencyType, int virtualCurrencyAmount, String payType) {

    }

    @Override
    public void onChargeSuccess(String orderid) {

    }

    //reward
    @Override
    public void onReward(int virtualCurrencyAmount, String reason) {

    }

    //purchase
    @Override
    public void onPurchase(String item, int number, int price) {

    }

    //use
    @Override
    public void onUse(String item, int number) {

    }

    //mission
    @Override
    public void onMissionBegin(String missionId) {

    }

    @Override
    public void onMissionCompleted(String missionId) {

    }

    @Override
    public void onMissionFailed(String missionId, String cause) {

    }

    /**
     * Both onEvent overloads are empty; a subclass that overrides only one will silently drop
     * events sent through the other.
     */
    @Override
    public void onEvent(String eventId, Map<String, Object> params) {

    }

    @Override
    public void onEvent(String eventId) {

    }
}
