/*
 * Int result codes for network, init, login, logout, pay, user center, account switch and exit
 * outcomes.
 */
package com.jaldabex.only.sdk;

public class OnlyCode {
    /**
     * Codes 0 to 18 are all distinct with no gaps. CODE_PAY_CANCEL is 18, numbered after the exit
     * codes rather than next to the other pay codes, so the numeric ranges do not group by
     * feature.
     */
    public static final int CODE_NO_NETWORK = 0;

    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_INIT_FAIL = 2;
    public static final int CODE_INIT_NOT_INIT = 3;

    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_LOGIN_TIMEOUT = 6;
    public static final int CODE_LOGIN_NOT_LOGIN = 7;

    public static final int CODE_LOGOUT_SUCCESS = 8;
    public static final int CODE_LOGOUT_FAIL = 9;

    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;

    public static final int CODE_UC_ENTER_SUCCESS = 12;
    public static final int CODE_UC_ENTER_FAIL = 13;

    public static final int CODE_UC_SWITCH_SUCCESS = 14;
    public static final int CODE_UC_SWITCH_FAIL = 15;

    public static final int CODE_EXIT_SUCCESS = 16;
    public static final int CODE_EXIT_FAIL = 17;
    public static final int CODE_PAY_CANCEL = 18;
}
