/*
 * Stand-in for the Jodo login and payment SDK (com.ralradex.paysdk), which is not available here.
 */
package com.ralradex.paysdk.interfaces;

public interface RoleLoadedCallbackListener {
    void onRoleLoadedFinished(int statusCode, String msg);
}
