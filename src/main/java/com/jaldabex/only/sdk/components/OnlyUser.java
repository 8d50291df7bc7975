/*
 * Forwards login, logout, user center, account switching, exit and event calls to an IUser
 * component obtained from ComponentFactory. init must run before these calls; until then, or if
 * the factory gave nothing, each call is silently ignored. There is one shared instance per
 * process.
 */
package com.jaldabex.only.sdk.components;

import com.jaldabex.only.sdk.ComponentFactory;
import com.jaldabex.only.sdk.EventParams;
import com.jaldabex.only.sdk.IUser;

public class OnlyUser {

    private IUser userComponent;
    private static OnlyUser instance;

    private OnlyUser() {

    }

    public void init() {
        // Requests the component under type 1 and casts it to IUser, so a mismatched result throws
        // ClassCastException.
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(1);
    }

    public static OnlyUser getInstance() {
        if (instance == null) {
            instance = new OnlyUser();
        }
        return instance;
    }

    public void login() {
        if (userComponent != null) {
            userComponent.login();
        }
    }

    public void logout() {
        if (userComponent != null) {
            userComponent.logout();
        }
    }

    public void enterUserCenter() {
        if (userComponent != null) {
            userComponent.enterUserCenter();
        }
    }

    public void switchAccount() {
        if (userComponent != null) {
            userComponent.switchAccount();
        }
    }

    /**
     * When the component extends UserAdapter without overriding exit, this shows the confirmation
     * dialog. Without a component, nothing happens.
     */
    public void exit() {
        if (userComponent != null) {
            userComponent.exit();
        }
    }

    public void event(EventParams eventParams) {
        if (userComponent != null) {
            userComponent.event(eventParams);
        }
    }
}
