/*
 * Callback that receives a status code with a message, plus a separate login result.
 */
package com.jaldabex.only.sdk;

public interface IOnlySDKListener {
    void onResult(int code, String msg);// 游戏方都有用

    void onLoginResult(LoginResult result);// 登录时有用
}
