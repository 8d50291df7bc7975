/*
 * Adds one public pause flag, false at first, to MediaPlayer. Nothing in this class sets it.
 */
package common;

import android.media.MediaPlayer;

/**
 * A MediaPlayer that remembers whether Sound.pauseSound paused it.
 */
public class ExMediaPlayer extends MediaPlayer {
	public boolean m_isPause = false;
}
