/*
 * Callback contract that mirrors Android Activity lifecycle, back-press, configuration, new-intent
 * and activity-result methods, so an implementer can receive each one when a caller forwards it.
 */
package com.jaldabex.only.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityListener {
    void onCreate(Bundle savedInstanceState);

    void onRestart();

    void onResume();

    void onStop();

    void onPause();

    void onDestroy();

    void onBackPressed();

    void onConfigurationChanged(Configuration conf);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
