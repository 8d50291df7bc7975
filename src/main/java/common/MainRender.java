/*
 * Acts as the GL renderer that drives the native game. When the surface is created it picks a
 * resource directory, chooses between a channel-specific external native library and the bundled
 * "main" library, then starts the native side, crash dumps and sound, and sends device and channel
 * messages. Each frame runs the game update and draw through MainView, then sleeps so frames are
 * at least m_interval apart. The screen size and ppi given to the constructor are stored
 * statically and passed to Nativeinit.
 */
package common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainRender implements GLSurfaceView.Renderer 
{		
    
	public static boolean s_crashDump = true;
	/**
	 * Minimum milliseconds per frame. The default 16 (about 60 fps) is replaced by 33 once
	 * onSurfaceCreated calls setFpsLimit(30).
	 */
	private static long m_interval = 16;

	private static int s_screenHeight;
    private static int s_screenWidth;	
    private static int s_ppi;
    
    public MainRender(Context context,int screenWidth,int screenHeight, int ppi) 
     { 
    	
        s_screenWidth = screenWidth;
        s_screenHeight = screenHeight;
       
        s_ppi = ppi;
     }
    /**
     * Returns true only when the source exists and the whole file has been copied and flushed. It
     * returns false when the source is missing or any I/O error occurs, and the destination may
     * then be left partly written.
     */
    public static boolean copyFile(String oldPath, String newPath) 
	{ 
		boolean ret = false;
		File oldfile = new File(oldPath); 
		if (oldfile.exists()) 
		{//文件存在时 
			try (FileInputStream inStream = new FileInputStream(oldPath); //读入原文件 
				FileOutputStream fs = new FileOutputStream(newPath))
			{ 
				BufferedInputStream inBuffer = new BufferedInputStream(inStream);
				BufferedOutputStream outBuffer = new BufferedOutputStream(fs); 
				byte[] buffer = new byte[1024*5];
				int c;
				while ( (c = inBuffer.read(buffer)) != -1) 
				{ 
					outBuffer.write(buffer, 0, c);
				} 
				outBuffer.flush();
				inBuffer.close();
				outBuffer.close();
				ret = true;
			} 
			catch (FileNotFoundException e) 
			{ 
				System.out.println(e.toString());
				e.printStackTrace(); 
			} 
			catch (IOException e) 
			{ 
				e.printStackTrace(); 
			} 
		} 
		return ret;
	} 
    
    /**
     * A positive channel id from MainView's meta value takes priority. Otherwise the Channel-ID
     * property from the bundled asset config.txt is used, and 0 is returned if that asset cannot
     * be read.
     */
    private int getChannelId()
    {
    	
    	int channelId = 0;
    	try
    	{
	    	int metaChannelId = MainView.GetMetaChannelId();
	    	if(metaChannelId > 0)
	    		return metaChannelId;
    		Properties prop = new Properties();
			try (InputStream stream = MainView.s_context.getAssets().open("config.txt")) {
				prop.load(stream);
			}
			channelId = Integer.parseInt(prop.getProperty("Channel-ID"));
		    
    	}
	    	catch (IOException e) 
    	{
			e.printStackTrace();
		}
    	return channelId;
    }
    
    /**
     * For example, channel 12 gives "12_libmain.so".
     */
    private String getExternalSoName()
    {
    	StringBuilder externalSoName = new StringBuilder("");
    	externalSoName.append(this.getChannelId());
    	externalSoName.append("_");
    	externalSoName.append("libmain.so");
    	
    	return externalSoName.toString();
    }
    
/**
 * The external library is used only when Code-Version in resPath's config.txt is higher than in
 * the bundled asset and the library file exists. If the version is higher but the file is missing,
 * the local config is rewritten to the asset version. If it is not higher, any external file is
 * deleted. For example, local 5 and asset 3 with the file present gives true, while 3 and 3
 * deletes the file and gives false. Any exception or a null path gives false, which means the
 * bundled library.
 */
private boolean isLoadExternalSo(String externalSoPath, String resPath)
    {
    	boolean isLoadExternalSo = false;
    	if(externalSoPath != null)
    	{
	    	try 
			{ 	
				Properties prop = new Properties();
				File configFile = new File(resPath + "config.txt" );
				try (FileInputStream fin = new FileInputStream(configFile)) {
					prop.load(fin); 
				}
				
				int version = Integer.parseInt(prop.getProperty("Code-Version"));
				
				Properties assetProp = new Properties();
				
				try (InputStream stream = MainView.s_context.getAssets().open("config.txt")) {
					assetProp.load(stream); 
				}
				
				int assetVersion = Integer.parseInt(assetProp.getProperty("Code-Version"));
				
				File externalSoFile = new File(externalSoPath);
				if(version > assetVersion)
				{
					if(externalSoFile.exists())
						isLoadExternalSo = true;
					else
					{
						prop.setProperty("Code-Version", assetVersion + "");
						try (FileOutputStream out = new FileOutputStream(configFile)) {
							prop.store(out, "");
							out.flush();
						}
					}
				}
				else
				{
					if(externalSoFile.exists())
					externalSoFile.delete();
				}
				
			} 
			catch(Exception e)
			{
    			e.printStackTrace();
    		}
    		
    	}
    	return isLoadExternalSo;
    }

	/**
	 * 使用第三方程序打开url
	 */
	public static void openUrl(String url)
	{
		try
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			MainView.s_context.startActivity(intent);
		}
		catch(Exception e){}
	}

	/**
	 * 设置游戏循环帧率
	 */
	public static void setFpsLimit(long frame)
	{
		// Uses integer division, so 30 gives 33 ms and 60 gives 16 ms; frame must be non-zero or
		// the division throws ArithmeticException.
		m_interval = 1000/frame;
	}

	public int getAvailMemory() 
	{// 获取android当前可用内存大小
	   
	  ActivityManager am = (ActivityManager)MainView.s_context.getSystemService(Context.ACTIVITY_SERVICE);
	  ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	  am.getMemoryInfo(mi);
	  //当前系统的可用内存，单位MB
	  int availMb = (int)(mi.availMem / 1024 / 1024);
	  Log.i("tag", "The avail memory of phone is " + availMb + "MB");
	  return availMb;
	 }
    
	@Override
    public void onDrawFrame(GL10 gl) 
	{
		// While paused, nothing is cleared, updated or drawn and there is no sleep.
		if(MainView.s_isGamePause == false)
		{
			long time = System.currentTimeMillis(); 
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			MainView.GameUpdate();
			MainView.GameDraw();
			if(MainView.IsLimitMemory())
			{
				MainView.SetMemoryLimit(getAvailMemory());
			}

			// Sleeps only for what is left of the interval: with 33 ms and 20 ms of work it sleeps
			// 13 ms; if work takes longer, it does not sleep.
			time = System.currentTimeMillis() - time;
			if(time < m_interval)
			{
				try
				{
					Thread.sleep(m_interval - time);
				}
				catch(Exception e){}
			}
		}
    }    
	@Override
    public void onSurfaceChanged(GL10 gl, int width, int height) 
    {
		MainView.NativeChange(width, height);
    }
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) 
    {
    	ApplicationInfo ai = MainView.s_context.getApplicationInfo();
        String engineDir = ai.sourceDir;
        String externalSoName = this.getExternalSoName();
    	String resDir;
    	String externalSoFullPath;
    	//判断sdcard是否加载
        if ( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) ) 
        {
        	File sdcardDir = Environment.getExternalStorageDirectory();
        	resDir = sdcardDir.getPath()+"/mofun/xianbian2/"+ this.getChannelId()+"/res/";
        	MainView.checkSdCardSpace(sdcardDir);
        	
        	// With external storage the library is only ever loaded from internal app data; the
        	// copy on the sdcard is just a staging file that is moved inward.
        	String innerResDir = ai.dataDir + "/res/";
        	externalSoFullPath = innerResDir + externalSoName;
        	String sdSoFullPath = resDir + externalSoName;
        	File sdSoFile = new File(sdSoFullPath);
        	if(sdSoFile.exists())
        	{
        		//如果存在的话，将其拷贝到内部存储空间，拷贝成功后删除；
        		//拷贝失败时保留它以便下次再拷贝，删除不完整的副本，本次不加载外部库
        		File temp = new File(innerResDir);
        		if(!temp.exists())
        		{
        			temp.mkdirs();
        		}
        		if(MainRender.copyFile(sdSoFullPath, externalSoFullPath))
        			sdSoFile.delete();
        		else
        		{
        			new File(externalSoFullPath).delete();
        			// A null path makes isLoadExternalSo return false, so this start uses the
        			// bundled library.
        			externalSoFullPath = null;
        		}
        	}
        } 
        else
        {
        	// Without external storage, both the resources and the external library live under the
        	// app data directory.
        	resDir = ai.dataDir + "/res/";
        	externalSoFullPath = resDir + externalSoName;
        }
        
        File temp = new File(resDir);
		if(!temp.exists())
		{
			temp.mkdirs();
		}

		//判断是否需要加载外部主逻辑代码
    	if(this.isLoadExternalSo(externalSoFullPath, resDir))
    	{
    		System.load(externalSoFullPath);
    	}
    	else 
    	{
    		System.loadLibrary("main");
    	}
        
    	if(s_crashDump)
    	{
	    	try
	    	{
			    String dumpPath = resDir + "dump";
			    File tempDump = new File(dumpPath);
			    if(!tempDump.exists())
			    {
			    	tempDump.mkdirs();
			    }
		    	MainView.InitCrashReport(dumpPath);
	    	}
	    	catch(Exception e)
	    	{
	    		System.out.println("== InitCrashReport fail ! ==");
	    		e.printStackTrace();
	    	}
    	}

    	// The native side is set up in this order: flag, init with paths and screen metrics,
    	// context, resource path, then sound and frame rate.
    	MainView.s_isLoadSo = true;
        MainView.Nativeinit(engineDir, resDir, s_screenWidth, s_screenHeight, s_ppi);
        MainView.NativeSetContext(MainView.s_context);
        MainView.s_resPath = resDir;
	    	Sound.init();
	    	setFpsLimit(30);
        
        //发送设备信息
        TelephonyManager tm = (TelephonyManager) MainView.s_context.getSystemService(Context.TELEPHONY_SERVICE); 
        // Command 1 carries, as strings and in this order: the device model, line number, SIM
        // serial and available memory in MB.
        PlatformMessage msg = new PlatformMessage();
        msg.setCmdId(1);
        msg.setString(Build.MODEL);
        msg.setString(tm.getLine1Number());
        msg.setString(tm.getSimSerialNumber());
        msg.setString(this.getAvailMemory() + "");  //设备可用内存
        msg.send();
        
        //发送渠道号
        PlatformMessage channelMsg = new PlatformMessage();
        // Command 17 carries the channel id as an int, resolved the same way as for the library
        // name.
        channelMsg.setCmdId(17);
        channelMsg.setInt(this.getChannelId());
        channelMsg.send();
        
    }
}
