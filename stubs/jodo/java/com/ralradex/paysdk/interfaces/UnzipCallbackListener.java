/*
 * Stand-in for the Jodo login and payment SDK (com.ralradex.paysdk), which is not available here.
 */
package com.ralradex.paysdk.interfaces;

public interface UnzipCallbackListener {
    void onResultCallback(int statusCode);

    void onProgressCallback(int totalEntryCount, int currentEntryIndex);
}
