/*
 * Gives IUser implementations default behaviour, so subclasses override only what their platform
 * supports. User center, account switching and event do nothing here. exit shows a confirmation
 * dialog built on the context held by OnlySDK, and the positive button ends the process through
 * OnlySDK.
 */
package com.jaldabex.only.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class UserAdapter implements IUser {
    @Override
    public void enterUserCenter() {

    }

    @Override
    public void switchAccount() {

    }

    @Override
    public void exit() {
        // Uses the default Chinese texts: "Confirm reminder", "Exit the game?", "Yes" and "No".
        exit("确认提醒", "要退出游戏吗？", "是", "否");
    }

    /**
     * Callers can pass their own title, message and button labels.
     */
    public void exit(String exitTitle, String exitMessage,
                     String exitPositive, String exitNegative) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                OnlySDK.getInstance().getContext()).setTitle(exitTitle)
                .setMessage(exitMessage)
                .setPositiveButton(exitPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        OnlySDK.getInstance().killProcess();
                    }
                })
                .setNegativeButton(exitNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Returning here leaves the game running, and the dialog closes on the
                        // button click.
                        return;
                    }
                }).create();// 创建
        alertDialog.show();

    }

    @Override
    public void event(EventParams eventParams) {

    }

}
