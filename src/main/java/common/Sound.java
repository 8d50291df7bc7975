/*
 * Plays numbered sound or video clips, keeping one cached ExMediaPlayer per ID in s_playerMap. The
 * String entry points parse the ID, check it against the 255-slot state array, and hand off to the
 * int overloads. init zeroes the state and loop arrays and passes them to
 * MainView.SetUpSoundArray; updateSound later reads and clears the same arrays. Each clip is
 * loaded from the "13/" folder under s_resPath when that file exists and storage is mounted,
 * otherwise from the assets folder under the same name.
 */
package common;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

//******************************************************************************
public class Sound
{
	/**
	 * Both arrays below get this length, so valid IDs run from 0 to 254.
	 */
	public static int s_maxSoundID = 255;
	public static int[] s_soundState = new int[s_maxSoundID];
	public static int[] s_soundLoop = new int[s_maxSoundID];
	
	public static boolean s_isSdResExist = false;
	public static HashMap<Integer, ExMediaPlayer> s_playerMap = new HashMap<Integer, ExMediaPlayer>();
	
	public static String getSuffixByResId(int soundID) {
		// IDs up to 250 are audio files and anything higher is video; for example, 250 gives
		// ".mp3" and 251 gives ".mp4".
		return soundID <= 250 ? ".mp3" : ".mp4";
	}
	
	public static void init()
	{
		for( int i = 0; i < s_maxSoundID; i++ )
		{
			s_soundState[i] = 0;
			s_soundLoop[i] = 0;
		}
		
		MainView.SetUpSoundArray( s_soundState, s_soundLoop );
		
		String sdFilename = MainView.s_resPath + "13";
		File f = new File(sdFilename);
		// Only the folder is checked here; playSound checks each clip's own file again before
		// loading it.
		s_isSdResExist = f.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void loadAllSound( String colorType ) {}
	public static void playSound( String type )
	{
		int soundID = Integer.parseInt( type );
		if( soundID >= 0 && soundID < s_soundState.length )
		{
			playSound( soundID, false );
		}
	}
	public static void playSoundCycle( String type )
	{
		int soundID = Integer.parseInt( type );
		if( soundID >= 0 && soundID < s_soundState.length )
		{
			playSound( soundID, true );
		}
	}
	
	public static void playSound(final int soundID, boolean isLoop) {
		String suffix = getSuffixByResId( soundID );
		// 播放器过多时，释放一个未在播放的播放器，以节省内存
		if( s_playerMap.size() > 10 )
		{
			// When more than 10 players are cached, at most one idle player other than the
			// requested one is freed. The break is needed because removing from the map and then
			// continuing over its key set would throw ConcurrentModificationException. If every
			// other player is playing, nothing is freed.
			for( int otherID : s_playerMap.keySet() )
			{
				if( otherID != soundID )
				{
					ExMediaPlayer player = s_playerMap.get( otherID );
					if( player.isPlaying() == false )
					{
						player.release();
						s_playerMap.remove( otherID );
						break;
					}
				}
			}
		}
		
		ExMediaPlayer player = s_playerMap.get( soundID );
		try
		{
			// A cached player is only restarted, so isLoop is ignored after the first load. A
			// player rewound by stopSound starts again from the beginning.
			if( player != null )
			{
				if(!player.isPlaying()) {
					player.start();
				}
				return;
			}
			
			String sdFilename = MainView.s_resPath + "13/" +  soundID + suffix;
			File f = new File(sdFilename);
			s_isSdResExist = f.exists() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
			
			player = new ExMediaPlayer();
			if( s_isSdResExist == true )
			{
				player.setAudioStreamType( AudioManager.STREAM_MUSIC );
				// The stream is closed as soon as setDataSource returns.
				try( FileInputStream in = new FileInputStream(f) )
				{
					player.setDataSource(in.getFD());
				}
				player.prepare();
				player.setLooping(isLoop);
				player.start();
			}
			else
			{
				String assetName = "13/" +  soundID + suffix;
				AssetFileDescriptor afd = MainView.s_context.getAssets().openFd(assetName);
				player.setAudioStreamType( AudioManager.STREAM_MUSIC );
				player.setDataSource(
						afd.getFileDescriptor(),
						afd.getStartOffset(),
	                    afd.getLength());
				afd.close();
				player.prepare();
				player.setLooping(isLoop);
				player.start();
			}
			
			// Video clips draw onto MainView.s_videoView, and showing the view is posted through
			// MainView.s_handler instead of being done on the calling thread.
			if(suffix.equals(".mp4")) {
				player.setDisplay(MainView.s_videoView.getHolder());
				MainView.s_handler.post(new Runnable() {
					@Override
					public void run() {
						MainView.s_videoView.setVisibility(View.VISIBLE);
					}
				});
			}
			
			// A player is cached only after prepare and start succeed.
			s_playerMap.put( soundID, player );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			// A new player that failed to load is not cached, so it is released here.
			if( player != null && s_playerMap.get( soundID ) != player )
			{
				player.release();
			}
		}
	}
	
	public static void updateSound( String type )
	{
		int soundID = Integer.parseInt( type );
		
		if( soundID < 0 || soundID >= s_soundState.length )
			return;
		
		// State 1 means play, looping only when the loop slot is -1, and state 2 means stop.
		switch( s_soundState[soundID] )
		{
		case 1:
			playSound( soundID, s_soundLoop[soundID] == -1 );
			break;
			
		case 2:
			stopSound( soundID );
			break;
		}
		
		// Both slots are cleared whatever the state was, so each request runs once.
		s_soundState[soundID] = 0;
		s_soundLoop[soundID] = 0;
	}
	
	public static void pauseSound() {
		// Only players paused here get m_isPause set, so resumeSound restarts only these and not
		// those stopped or paused by ID.
		for(int id : s_playerMap.keySet()) {
			ExMediaPlayer player = s_playerMap.get(id);
			if(player.isPlaying()) {
				player.pause();
				player.m_isPause = true;
			}
		}
	}
	
	public static void resumeSound() {
		// The restart runs as an event queued on MainView.s_gameView instead of on the calling
		// thread.
		MainView.s_gameView.queueEvent(new Runnable() {
			@Override
			public void run() {
				for(int id : s_playerMap.keySet()) {
					ExMediaPlayer player = s_playerMap.get(id);
					if(player.m_isPause) {
						player.start();
						player.m_isPause = false;
					}
				}
			}});
	}
	
	public static void pauseSound( String type )
	{
		int soundID = Integer.parseInt( type );
		
		if( soundID < 0 || soundID >= s_soundState.length )
			return;
		
		pauseSound( soundID );
	}
	
	public static void pauseSound( int soundID )
	{
		ExMediaPlayer player = s_playerMap.get( soundID );
		if(player != null)
		{
			player.pause();
		}
	}
	
	public static void stopSound() {
	}
	public static void stopSound( String type )
	{
		int soundID = Integer.parseInt( type );
		
		if( soundID < 0 || soundID >= s_soundState.length )
			return;
		
		stopSound( soundID );
	}
	
	public static void stopSound( int soundID )
	{
		// Unlike pauseSound, this also rewinds to 0, so the next playSound starts the clip from
		// the beginning.
		ExMediaPlayer player = s_playerMap.get( soundID );
		if(player != null)
		{
			player.pause();
			player.seekTo(0);
		}
	}
}
//******************************************************************************
