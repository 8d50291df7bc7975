/*
 * Contract for user account actions: login, logout, account switch, exit, user center and events.
 */
package com.jaldabex.only.sdk;

public interface IUser {
    void login();

    void logout();

    void switchAccount();

    void exit();

    void enterUserCenter();

    void event(EventParams params);
}
