/*
 * Forwards game statistics calls to an IStat component obtained from ComponentFactory. init must
 * run before any other call. Until it does, or if the factory gave no component, every forwarding
 * method does nothing, and the methods returning IStatAccount return null. Callers share the one
 * instance from getInstance, so its component is the same for the whole process.
 */
package com.jaldabex.only.sdk.components;

import android.app.Activity;
import android.content.Context;

import com.jaldabex.only.sdk.ComponentFactory;
import com.jaldabex.only.sdk.IStat;
import com.jaldabex.only.sdk.IStatAccount;

import java.util.Map;

public class OnlyStat {

    /**
     * Null until init runs. It stays null if the factory returns null, which is why each method
     * checks it first.
     */
    private IStat statComponent;

    private static OnlyStat instance;

    private OnlyStat() {

    }

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static OnlyStat getInstance() {
        if (instance == null) {
            instance = new OnlyStat();
        }
        return instance;
    }

    public void init() {
        // Asks the factory for the component under type 4 and casts it to IStat. A non-IStat
        // result fails the cast with ClassCastException. Calling init again replaces the
        // component.
        statComponent = (IStat) ComponentFactory.getInstance().initComponent(4);
    }

    /**
     * Has no effect when called before init, so init must run first.
     */
    public void initStat(Context context) {
        if (statComponent != null) {
            statComponent.initStat(context);
        }
    }

    /**
     * Returns null when no component is set; callers must check before use.
     */
    public IStatAccount getIStatAccount() {
        if (statComponent == null) {
            return null;
        }
        return statComponent.getIStatAccount();
    }

    public void onResume(Activity activity) {
        if (statComponent != null) {
            statComponent.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (statComponent != null) {
            statComponent.onPause(activity);
        }
    }

    /**
     * Passes through whatever the component returns, or null when there is none.
     */
    public IStatAccount onAccountLoginSuccess(String userId) {
        if (statComponent != null) {
            return statComponent.onAccountLoginSuccess(userId);
        }
        return null;
    }

    /**
     * The method and parameter names keep the "Sever" spelling used by IStat.
     */
    public IStatAccount onSelectSever(String userId, String severId) {
        if (statComponent == null) {
            return null;
        }
        return statComponent.onSelectSever(userId, severId);
    }

    /**
     * The level is forwarded unchanged; no range is checked here.
     */
    public IStatAccount onEnterGameServer(String userId, String serverId, String roleId, int level) {
        if (statComponent != null) {
            return statComponent.onEnterGameServer(userId, serverId, roleId, level);
        }
        return null;
    }


    public IStatAccount setAccount(String userId) {
        if (statComponent == null) {
            return null;
        }
        return statComponent.setAccount(userId);
    }

    public void onRoleUpgrade(int level) {
        if (statComponent != null) {
            statComponent.onRoleUpgrade(level);
        }
    }


    /**
     * All six values go to the component unchanged; no validation of amount or currency is done
     * here.
     */
    public void onChargeRequest(String orderId, String item,
                                int amount, int currencyType, int gameMoney, String paymentType) {
        if (statComponent != null) {
            statComponent.onChargeRequest(orderId, item, amount, currencyType, gameMoney, paymentType);
        }
    }

    public void onChargeSuccess(String orderId) {
        if (statComponent != null) {
            statComponent.onChargeSuccess(orderId);
        }
    }

    public void onReward(int gameMoney, String reason) {
        if (statComponent != null) {
            statComponent.onReward(gameMoney, reason);
        }
    }

    public void onPurchase(String item, int amount, int price) {
        if (statComponent != null) {
            statComponent.onPurchase(item, amount, price);
        }
    }

    public void onUse(String item, int amount) {
        if (statComponent != null) {
            statComponent.onUse(item, amount);
        }
    }

    public void onMissionBegin(String missionId) {
        if (statComponent != null) {
            statComponent.onMissionBegin(missionId);
        }
    }

    public void onMissionCompleted(String missionId) {
        if (statComponent != null) {
            statComponent.onMissionCompleted(missionId);
        }
    }

    public void onMissionFailed(String missionId, String cause) {
        if (statComponent != null) {
            statComponent.onMissionFailed(missionId, cause);
        }
    }

    /**
     * This overload carries extra key-value data with the event. The map is handed over as given,
     * including null.
     */
    public void onEvent(String eventID, Map<String, Object> kvs) {
        if (statComponent != null) {
            statComponent.onEvent(eventID, kvs);
        }
    }

    /**
     * This overload sends only the event id, with no attached data.
     */
    public void onEvent(String eventID) {
        if (statComponent != null) {
            statComponent.onEvent(eventID);
        }
    }

}
