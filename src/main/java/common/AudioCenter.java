/*
 * Records 8 kHz mono 16-bit PCM from the microphone into a queue of chunks on a background thread,
 * and plays byte arrays back through one AudioTrack, all on a single lazily created shared
 * instance. Recording fills m_recordBuffer until stopRecord clears the flag or the chunk cap is
 * passed; getByteData then drains the queued chunks into one array. Playback and stopAudio share
 * m_playLock, so at most one track exists at a time, and recording calls stopAudio first so any
 * playing track is stopped before capture starts. m_pcmBuffer is filled by putData or getPCMData
 * and emptied by clearBuffer.
 */
package common;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.Vector;

public class AudioCenter
{
	public Thread m_recordThread;
	/**
	 * Read by the record loop on its own thread; clearing it from any thread ends that loop after
	 * the current read returns.
	 */
	private volatile boolean isRecord;
	public AudioRecord mAudioRecord;
	
	private Vector<byte[]> m_pcmBuffer = new  Vector<byte[]>();
	
	private Vector<byte[]> m_recordBuffer = new  Vector<byte[]>();

	public boolean isPlaying;//<--------------播放的时候为true，暂停的时候为false------------>//
	public int totalData;
	public int codeData;
	/**
	 * Created on the first getAudioCenter call and returned by every later call.
	 */
	static AudioCenter audioCenter;
	
	private final int ENCODING_PCM = AudioFormat.ENCODING_PCM_16BIT;
	

	public static AudioCenter getAudioCenter()
	{
		if (audioCenter == null) 
		{
			audioCenter = new AudioCenter();
		}
		return audioCenter;
	}
	public void clearBuffer()
	{
		m_pcmBuffer.clear();
	}
	
	/**
	 * Recording is not released here: clearing isRecord only ends the loop, and the record thread
	 * itself stops and releases its AudioRecord on the way out.
	 */
	public void closeAll()
	{//如果有需要释放的资源，再加在这里
		isPlaying = false;
		isRecord = false;
		stopAudio();
	}
	
	/**
	 * Joins the queued recorded chunks in arrival order into one array and removes them from the
	 * queue. For example, chunks of 320, 320 and 100 bytes give a 740-byte result. With nothing
	 * queued it returns an empty array.
	 */
	public byte[] getByteData() 
	{
		int len = 0;
		// Only the chunks counted here are taken and removed; later ones stay for the next call.
		int count = m_recordBuffer.size();
		for(int i=0;i<count;i++)
		{
			len += m_recordBuffer.elementAt(i).length;
		}
		
		byte[] data = new byte[len];
		
		int take = 0;
		for(int i=0;i<count;i++)
		{
			byte[] chunk = m_recordBuffer.elementAt(i);
			// 检查最大长度
			if(take + chunk.length > data.length){
				break;
			}
			
			System.arraycopy(chunk, 0, data, take, chunk.length);
			take += chunk.length;
		}
		m_recordBuffer.subList(0, count).clear();
		
		return data;
	}
	
	/**
	 * Reads an int total length, then a one-byte unit size, and splits the following bytes into
	 * unit-sized arrays; offset starts at 1 because the unit byte counts toward the length. With
	 * length 7 and unit 3, two 3-byte chunks are read. With length 6 and unit 3, the second chunk
	 * gets only two bytes and its last slot stays zero. The result replaces m_pcmBuffer rather
	 * than adding to it.
	 */
	public void getPCMData(PlatformMessage msg) {
		Vector<byte[]> audioBuffer = new Vector<byte[]>();
			int length = msg.getInt();
			byte unitLength = msg.getByte();
			int offset = 1;
			while(offset < length){
				byte[] data = new byte[unitLength];
				for(int j = 0; j < unitLength; j++)
					if(offset + j < length){
						data[j] = msg.getByte();
					}
				offset += unitLength;
				audioBuffer.add(data);
			}
		m_pcmBuffer = audioBuffer;
	}
	
	/**
	 * The play thread reads this field when it runs, not when playSpeexAudio is called.
	 */
	byte[] playData;
		
	public void playSpeexAudio(byte[] data) 
	{
		playData = data;
		Thread playThread = new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				// One play at a time, so each track is stopped and released before the next.
				synchronized (m_playLock)
				{
					stopAudio();
				
					// MODE_STATIC with a buffer exactly the clip's size means the whole clip is
					// written once and then played. At 8000 Hz, 16-bit mono, that is 16000 bytes
					// per second, so 8000 bytes last about half a second.
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, ENCODING_PCM,
												playData.length, AudioTrack.MODE_STATIC);
					audioTrack.write(playData, 0, playData.length);
					audioTrack.play(); 
				}
			}
		});
		playThread.start();
	
		// Set on the caller's thread right after start, so it can be true before the track has
		// been created.
		isPlaying = true;
	}

	public void putData(byte[] data)
	{
		m_pcmBuffer.add(data);
	}
	
	public void recordSpeexAudio()
	{
		isRecord = false;
		m_recordThread = new Thread(new Runnable() 
		{	
			@Override
			public void run() 
			{
				// Locks on the instance, not on m_playLock, so a second recordSpeexAudio thread
				// waits here until the previous recording thread has left the block.
				synchronized (AudioCenter.this) 
				{
					try 
					{
						
						stopAudio();
						m_recordBuffer.clear();
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
						Thread.sleep(100);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
					
					int bufsize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, ENCODING_PCM);
					try
					{
						isRecord = true;
						mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, 
							AudioFormat.CHANNEL_IN_MONO, ENCODING_PCM, bufsize);
						mAudioRecord.startRecording();
						
						byte[] buffer = new byte[bufsize];
						while (isRecord) 
						{
							// Each read asks for at most 320 bytes, which is 160 samples or 20 ms
							// of audio at 8 kHz.
							int r = mAudioRecord.read(buffer, 0, 320);
							if (r > 0)
							{
								byte[] v = new byte[r];
								System.arraycopy(buffer, 0, v, 0, r);
								m_recordBuffer.addElement(v);
								
								// 录音块数达到上限时自动停止
								if (m_recordBuffer.size() > 6*320)
								{
									// The cap above counts chunks, not bytes: 1920 full 320-byte
									// reads is 614400 bytes, about 38 s. stopRecord only clears
									// the flag, so the loop ends after this pass and the release
									// below runs.
									stopRecord();
								}
							}
						}
						
						// The AudioRecord is stopped and released on the record thread itself,
						// once the loop has ended.
						if (mAudioRecord != null && !isRecord) 
						{
							mAudioRecord.stop();
							mAudioRecord.release();
							mAudioRecord = null;
						}
					} catch (Exception e) 
					{
						e.printStackTrace();
						isRecord = false;
						if (mAudioRecord != null)
						{
							mAudioRecord.release();
							mAudioRecord = null;
						}
					}
				}
			}

		},"record Thread");
		m_recordThread.start();
	}
	
	AudioTrack audioTrack;
	private final Object m_playLock = new Object();
	/**
	 * Does nothing when no track exists, so it can be called repeatedly, as closeAll, stopPlay and
	 * both worker threads do.
	 */
	public void stopAudio()
	{
		synchronized (m_playLock)
		{
			try 
			{
				if(audioTrack != null)
				{
					audioTrack.stop();
					audioTrack.release();
					audioTrack = null;
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	//停止播放
	public void stopPlay()
	{
		isPlaying = false;
		stopAudio();
	}

	//停止录音
	public void stopRecord()
	{
		isRecord = false;
	}
}
