/*
 * Covers the media paths between the app and the engine. Voice recording and playback run through
 * PlatformMessage commands, with audio supplied by Robolectric's AudioRecord source and captured
 * by its AudioTrack listener. Sounds and video play through Sound's player map, keyed by numeric
 * id, under a MediaPlayer shadow. Picked photos are checked as message 10 from file and content
 * URIs, with a dialog when the photo is too large. Sound files live under MainView.s_resPath, so
 * the sound tests start the engine first.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MediaTest extends GameTest {

	/**
	 * The command id is the negated PLATFORM_MSG_RECORD_OPRATE, followed by one opcode byte; the
	 * tests below use 1 to start recording, 0 to stop and 2 to play.
	 */
	private static PlatformMessage voice(int cmd) {
		PlatformMessage msg = new PlatformMessage();
		msg.setCmdId(-PlatformMessage.PLATFORM_MSG_RECORD_OPRATE);
		msg.setByte((byte) cmd);
		return msg;
	}

	@Test
	public void recordedVoiceGoesToTheEngineAndABufferPlays() throws Exception {
		startGame();
		// The second read means the first chunk is kept.
		CountDownLatch recording = new CountDownLatch(2);
		// Each read fills the whole request with 7s and reports it as fully read.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				Arrays.fill(data, offset, offset + size, (byte) 7);
				recording.countDown();
				return size;
			}
		});
		engineSends(voice(1));
		assertTrue(recording.await(5, TimeUnit.SECONDS));
		// Recording stops only after at least two reads.
		engineSends(voice(0));
		settle();

		PlatformMessage recorded = sent(PlatformMessage.PLATFORM_MSG_RECORD_DOWNDATA).get(0);
		// The record message carries an int length and then that many bytes; a final byte of 7
		// shows that the recorded samples are what was sent.
		int length = recorded.getInt();
		assertTrue(length > 0);
		byte[] pcm = recorded.getBytes(length);
		assertEquals(7, pcm[length - 1]);

		CountDownLatch played = new CountDownLatch(1);
		byte[][] heard = new byte[1][];
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
			heard[0] = data;
			played.countDown();
		};
		ShadowAudioTrack.addAudioDataListener(listener);
		PlatformMessage play = voice(2);
		// The play request is opcode 2, a length of 4, and then the four bytes that setData
		// appends after it.
		play.setInt(4);
		play.setData(new byte[] {1, 2, 3, 4}, 4);
		engineSends(play);
		assertTrue(played.await(5, TimeUnit.SECONDS));
		// The listener is static, so it is removed before the next test runs.
		ShadowAudioTrack.removeAudioDataListener(listener);
		assertArrayEquals(new byte[] {1, 2, 3, 4}, heard[0]);
	}

	private static void soundFiles(String... names) throws Exception {
		// Needs MainView.s_resPath, which is set only once the engine has started.
		File dir = new File(MainView.s_resPath, "13");
		dir.mkdirs();
		for (String name : names) {
			// The files are empty; the MediaInfoProvider gives every source a 1000 ms duration, so
			// they can still be played.
			new FileOutputStream(new File(dir, name)).close();
		}
	}

	private void startWithSounds() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		startGame();
		startEngine();
	}

	@Test
	public void soundsPlayLoopStopPauseAndResumeById() throws Exception {
		startWithSounds();
		soundFiles("1.mp3", "2.mp3", "3.mp3");

		Sound.playSound("1");
		Sound.playSoundCycle("2");
		// The name "1" is stored under id 1 in s_playerMap.
		assertTrue(Sound.s_playerMap.get(1).isPlaying());
		assertFalse(Sound.s_playerMap.get(1).isLooping());
		assertTrue(Sound.s_playerMap.get(2).isLooping());

		// The engine writes play requests into the arrays it was handed; each is consumed once.
		Sound.s_soundState[3] = 1;
		// A loop value of -1 makes the player loop.
		Sound.s_soundLoop[3] = -1;
		Sound.updateSound("3");
		ExMediaPlayer third = Sound.s_playerMap.get(3);
		assertTrue(third.isPlaying() && third.isLooping());
		// The request is consumed: its state is reset to 0, so a second updateSound call does
		// nothing until the array is written again.
		assertEquals(0, Sound.s_soundState[3]);
		// State 2 stops the sound.
		Sound.s_soundState[3] = 2;
		Sound.updateSound("3");
		assertFalse(third.isPlaying());

		game.pause();
		assertFalse(Sound.s_playerMap.get(1).isPlaying());
		// Pausing the activity pauses the playing sound and marks it with m_isPause.
		assertTrue(Sound.s_playerMap.get(1).m_isPause);
		game.resume();
		settle();
		assertTrue(Sound.s_playerMap.get(1).isPlaying());
		// Only paused players resume; the third was stopped, so it stays stopped.
		assertFalse(third.isPlaying());
	}

	@Test
	public void videoShowsTheVideoViewAndTooManyPlayersEvictAnIdleOne() throws Exception {
		startWithSounds();
		soundFiles("251.mp4");
		Sound.playSound(251, false);
		// settle lets the posted visibility change run.
		settle();
		assertEquals(View.VISIBLE, MainView.s_videoView.getVisibility());

		// Each id is played and then stopped right away, which leaves ids 1 to 10 idle.
		for (int id = 1; id <= 11; id++) {
			soundFiles(id + ".mp3");
			Sound.playSound(id, false);
			Sound.stopSound(id);
		}
		// Eleven players are cached; the twelfth play releases an idle one.
		assertEquals(11, Sound.s_playerMap.size());
		assertTrue(Sound.s_playerMap.containsKey(251));
		// 251 and the player just started survive, so the player released is one of the stopped
		// ids 1 to 10.
		assertTrue(Sound.s_playerMap.containsKey(11));
	}

	private static File image(long length) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.write(new byte[] {5, 6, 7});
			// setLength pads the file with zeros past the three bytes written, so a length of 3
			// gives exactly 5, 6, 7.
			out.setLength(length);
		}
		return file;
	}

	private Activity pickPhoto(Uri picked) {
		Activity activity = game.get();
		MainView.GetPhoto();
		// GetPhoto must start an ACTION_PICK for a result; receiveResult then delivers the picked
		// URI to the activity.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
		return activity;
	}

	@Test
	public void pickedFilePhotoGoesToTheEngine() throws Exception {
		startGame();
		pickPhoto(Uri.fromFile(image(3)));
		settle();
		PlatformMessage photo = sent(10).get(0);
		// Message 10 carries the file size as an int, followed by the bytes.
		assertEquals(3, photo.getInt());
		assertArrayEquals(new byte[] {5, 6, 7}, photo.getBytes(3));
	}

	@Test
	public void pickedContentPhotoGoesToTheEngine() throws Exception {
		String path = image(3).getPath();
		// Only the one media URI returns a row with the file path in its DATA column; any other
		// URI gets an empty cursor.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
				MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
				if (uri.toString().equals("content://media/external/images/media/5")) cursor.addRow(new Object[] {path});
				return cursor;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		// The provider is registered before the activity starts.
		startGame();
		pickPhoto(Uri.parse("content://media/external/images/media/5"));
		// A gallery provider's URI that wraps the media URI, with the media id as its last segment.
		pickPhoto(Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/"
				+ Uri.encode("content://media/external/images/media/5")));
		settle();
		assertEquals(2, sent(10).size());
		// The wrapped URI is expected to resolve to the same 3-byte file.
		assertEquals(3, sent(10).get(1).getInt());
	}

	@Test
	public void photoOverTheLimitShowsTheDialogInstead() throws Exception {
		startGame();
		// A file of 9,216,001 bytes, which the test expects to be over the limit.
		pickPhoto(Uri.fromFile(image(9_216_001)));
		settle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("照片过大，请选择9MB以下照片！", shadowOf(dialog).getMessage().toString());
		// The dialog's message is compared word for word, and no photo message may be sent.
		assertEquals(0, sent(10).size());
	}
}
