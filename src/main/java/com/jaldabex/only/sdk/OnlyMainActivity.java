/*
 * Launcher base class. splash() goes straight to startGameActivity, which starts the activity
 * named by ONLY_GAME_ACTIVITY and then finishes this one. Subclasses may override isSplash and
 * splash.
 */
package com.jaldabex.only.sdk;

import android.app.Activity;
import android.content.Intent;

import com.jaldabex.only.sdk.utils.SDKTools;

/**
 * The channel's launcher: a channel subclass prepares what it needs, then goes on to the game
 * activity named in the ONLY_GAME_ACTIVITY meta-data.
 */
public class OnlyMainActivity extends Activity {

    public boolean isSplash() {
        return false;
    }

    /**
     * No splash art is drawn: this goes straight on to the game.
     */
    public void splash() {
        startGameActivity();
    }

    public void startGameActivity() {
        Intent intent = new Intent();
        intent.setClassName(this, SDKTools.getMetaData(this, "ONLY_GAME_ACTIVITY"));
        startActivity(intent);
        // Finishing takes the launcher off the back stack, so Back in the game does not return
        // here.
        finish();
    }
}
