/*
 * Hosts the game's OpenGL surface and bridges it to a native library. The constructor sizes a
 * MainRender to the landscape screen. Touch and key input are copied and forwarded to the native
 * side on the GL thread through queueEvent. Dialogs, the soft keyboard and platform login and
 * logout are posted to s_handler instead. The static fields hold the shared context, views and
 * handler, so they must be set before a MainView is built or input arrives. Picked photos, native
 * callbacks and exit all go through these statics.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;

import platform.Platform;

public class MainView extends GLSurfaceView {
	
	/**
	 * Volatile because the worker thread started by backGameUpdate polls it to know when to stop.
	 */
	public static volatile boolean s_isGamePause=false;
	/**
	 * Input and setGameState skip the native calls until this is true, because those calls need
	 * the library loaded.
	 */
	public static boolean s_isLoadSo=false;
	public static String s_appName;
	public static String s_resPath;
	public static MainView s_videoView;
	public static EditText s_textView;
	public static Context s_context;
	public static MainView s_gameView;
	public static Platform s_platform;
	public static Handler s_handler;
	MainRender mNRenderer;
	
	// 获取自己创建渲染器对象的引用
	public MainView(Context context) {
		super(context);
		// Only the first view's context is kept, and later views do not replace it.
		if(s_context==null)s_context=context;
		setFocusable(true);
		
		DisplayMetrics	dm = this.getContext( ).getApplicationContext( ).getResources( ).getDisplayMetrics( );
		int width			    = dm.widthPixels;
		int height			    = dm.heightPixels;
		// Swaps the sizes so width is always the longer side, e.g. a 1080x1920 portrait report
		// becomes width 1920 and height 1080 for MainRender.
		if ( height > width )
		{
			width										= dm.heightPixels;
			height								        = dm.widthPixels;
		}
		int dpi                                         = dm.densityDpi;
		
		// 这里指定了渲染时所使用的像素格式，其中RGB_565最普通的格式也就是每个像素各占5/6/5位
		// 若使用透明背景图的话则应该使用RGBA_8888格式，它增加了alpha通道
		this.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		// 实例化渲染器对象
		mNRenderer = new MainRender(context, width, height,dpi);
		setRenderer(mNRenderer); // 设置渲染器到GLSurfaceView视图组件中
		// s_textView must already exist here. It spans the full width and one eighth of the height
		// (1080/8 = 135 px in the example), and it stays hidden until the native side asks for
		// text input.
		s_textView.setLayoutParams(new FrameLayout.LayoutParams(width, height/8));
		s_textView.setVisibility(View.INVISIBLE);
		
		// Caps the text typed into the input box at 72 characters.
		InputFilter[] filters =new InputFilter[]{  
	    	    new InputFilter.LengthFilter(72)  
		};  
		s_textView.setFilters(filters);
	}
	
    //触屏事件响应回调函数
    public boolean onTouchEvent(final MotionEvent e) {
        // Consumes the event without forwarding it while the library is not loaded, the video view
        // is showing or there is no renderer.
        if(s_isLoadSo==false || s_videoView.isShown()==true || mNRenderer==null)return true;
       
      	final int type = e.getAction() & MotionEvent.ACTION_MASK;
        
        // A finger lift toggles the soft keyboard. If the native side requested it, the flag is
        // cleared and the box is filled with the native text, cursor at the end, and shown.
        // Otherwise a visible box is hidden and the game view is brought back to the front.
        if(type==MotionEvent.ACTION_UP || type==MotionEvent.ACTION_POINTER_UP){
        	if(NativeIsRequestKeyBoard()==true){
        		NativeSetRequestKeyBoard(false);
        		// View and keyboard calls are posted to s_handler rather than made in the touch
        		// callback.
        		s_handler.post(new Runnable() {
					@Override
					public void run() {
		        		String text=NativeGetContentText();
            			
		        		s_textView.setText(text);
		        		s_textView.setSelection(text.length());
		        		s_textView.setVisibility(View.VISIBLE);
		        		s_textView.bringToFront();
		        		s_textView.requestLayout();
		        		InputMethodManager inputManager =
		                        (InputMethodManager)s_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		        		inputManager.showSoftInput(s_textView, 0); 
		        	}
		        });
        	}
        	else if(s_textView.getVisibility()==View.VISIBLE){
        		s_handler.post(new Runnable() {
					@Override
					public void run() {
	        			s_textView.setVisibility(View.INVISIBLE);
	        			s_gameView.bringToFront();
	        			InputMethodManager inputManager =
		                        (InputMethodManager)s_context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        			inputManager.hideSoftInputFromWindow(s_textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
					}
        		});	
        	}
        }
    
        // Gets the index of the pointer that changed. For example, a second finger going down
        // gives action 0x105, so type is 5 (ACTION_POINTER_DOWN) and actionIndex is 1.
        final int actionIndex = (e.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
                >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        final int count=e.getPointerCount();
        // Pointer data is copied into final arrays because the runnables read it later on the GL
        // thread, after this method has returned.
        final int[] id=new int[count];
        final float[] x=new float[count];
        final float[] y=new float[count];
        for(int i=0;i<count; i++)
        {
        	id[i]=e.getPointerId(i);
        	x[i]=e.getX(i);
        	y[i]=e.getY(i);
        }
        
        // A down or up with several pointers sends only the acting pointer. Moves and
        // single-pointer events send every pointer, and each call carries the total count.
        if(type!=MotionEvent.ACTION_MOVE && count>1)
        {
        	s_gameView.queueEvent(new Runnable() {
	            @Override
	            public void run() {
	            	NativeMouseEvent(type,(int)x[actionIndex],(int)y[actionIndex],count);
	            }
	        }); 
        }else{
        	s_gameView.queueEvent(new Runnable() {
	            @Override
	            public void run() {
	            	for(int i=0;i<count;i++) NativeMouseEvent(type,(int)x[i],(int)y[i],count);
	            }
        	});
        }

        return true; 
    }
    
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
    	// The native key event type is 0 for a down, 1 for a long press and 2 for an up (see
    	// onKeyUp). Returning true consumes every key.
    	NativeKeyEvent(event.isLongPress()?1:0,keyCode);
		return true;
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	NativeKeyEvent(2,keyCode);
		return true;
    }
    
    public static void setGameState(boolean isPause){
    	s_isGamePause=isPause;
    	// The flag is stored even before the library loads, but the native side is told only once
    	// it is loaded.
    	if(s_isLoadSo)NativeSetGameState(isPause);
    }
    
    public static void backGameUpdate(){
    	// After a one second delay, the thread calls GameUpdate about 30 times a second while the
    	// game stays paused. If an update takes 10 ms, it sleeps the remaining 23 ms of its 33 ms
    	// slot. It ends when s_isGamePause turns false or the thread is interrupted.
    	new Thread(new Runnable() {  
            public void run() {  
                try {  
                    Thread.sleep(1000);  
                    while(s_isGamePause){
                    	long t=System.currentTimeMillis();
                    	GameUpdate();
                    	long deltaTime=System.currentTimeMillis()-t;
						if(deltaTime<33)Thread.sleep(33-deltaTime);
                    }
                } catch (InterruptedException e) {  
                	e.printStackTrace(); 
                }  
            }  
        }).start(); 
    }
    
    /**
     * Request code that the activity must route to GetPhotoCallback when the picker returns.
     */
    public static int ACTIVITY_RESULT_LOAD_IMAGE=564323;
    
    static void GetPhoto(){
    	// s_context must be an Activity for the picker's result to come back.
    	Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    	((Activity)s_context).startActivityForResult(i, ACTIVITY_RESULT_LOAD_IMAGE); 
    }
    
    public static void GetPhotoCallback(int requestCode, int resultCode, Intent data){
    	// Expects a non-null result Intent that carries a data URI.
    	final Uri uri=data.getData();
		String scheme = uri.getScheme();
		String imgPath=null;
		
		if(scheme.equals(ContentResolver.SCHEME_CONTENT)) {
			String value=Uri.decode(uri.toString());
			Cursor c=null;
			if((value.indexOf("com.google")!=-1) && (value.indexOf("media/external/images/media/")!=-1)){
				int begin=value.indexOf("media/external/images/media/");
				begin+="media/external/images/media/".length();
				int end=value.indexOf("/", begin);
				if(end<0)end=value.length();
				value="content://media/external/images/media/"+value.substring(begin, end);
				c=s_context.getContentResolver().query(Uri.parse(value),null, null, null, null);
			}else{
				c=s_context.getContentResolver().query(uri,null, null, null, null);
			}
			// The path comes from the DATA column of the first row. Without a row or that column,
			// imgPath stays null and nothing is sent.
			if (c != null && c.moveToFirst()) {
				int pathIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
				imgPath = pathIndex < 0 ? null : c.getString(pathIndex);
	            
	        }
			if (c != null) c.close();
        } 
		else if(scheme.equals(ContentResolver.SCHEME_FILE)) {
        	imgPath=uri.getPath();
        }
        
        if(imgPath!=null){
        	try (FileInputStream in=new FileInputStream(imgPath)) {
        		File imgFile=new File(imgPath);
    			// Files over 9,216,000 bytes are rejected with a dialog instead of being read.
    			if(imgFile.length()>1024*9*1000){
    				new AlertDialog.Builder(s_context).setTitle("提示：")
					.setMessage("照片过大，请选择9MB以下照片！")
					.setPositiveButton("确定",null).show();
    			}else{
    				byte[] imgData=new byte[(int)imgFile.length()];
    				in.read(imgData);
    				// Sends command 10 with the byte count followed by the raw image bytes. Any
    				// exception while opening or reading the file shows a retry dialog instead.
    				PlatformMessage msg = new PlatformMessage();
    				msg.setCmdId(10);
    				msg.setInt(imgData.length);
    				msg.setData(imgData,imgData.length);
    				msg.send();
    			}
			} catch (Exception e) {  
				e.printStackTrace();
				new AlertDialog.Builder(s_context).setTitle("提示：")
				.setMessage("照片读取失败，请重新选择！")
				.setPositiveButton("确定",null).show();
			}
        }
    }

    static void NoSdCardAndExitGame() {
    	// Posted so the dialog is built on s_handler's thread. Confirming it calls exitGame.
    	s_handler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(s_context)
				.setTitle("确认提醒")
				.setMessage("SD卡不存在，请下载完整包或挂载SD卡。按确认键退出游戏。")
				.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitGame();
					}
				})
				.create().show();
			}
		});
	}

	static void restartGame() {
		// Confirming this dialog also calls exitGame.
		s_handler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(s_context)
				.setTitle("确认提醒")
				.setMessage("更新成功，请重启游戏！")
				.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitGame();
					}
				})
				.create().show();
			}
		});
	}
	
	static void InstallApk(String apkPath) {
		File apkFile = new File(apkPath);
		// The installer is launched only when the file exists, but exitGame runs in both cases.
		if (apkFile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			s_context.startActivity(i);
		}
		exitGame();
	}

	static void checkSdCardSpace(final File file) {
		s_handler.post(new Runnable() {
			@Override
			public void run() {
				StatFs sf = new StatFs(file.getPath());
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();
				// Free space is block size times available blocks, e.g. 4096 × 200 = 819,200
				// bytes. That is under the 1,048,576-byte threshold, so the dialog shows. Its
				// positive button exits and its negative one just closes it.
				long available = blockSize * availCount;
				
				if (available < 1024 * 1024) {
					new AlertDialog.Builder(s_context).setTitle("SD卡空间不足").setMessage("SD卡可用空间不足，为了保证游戏的顺利进行，建议您清理后再进入游戏。").setPositiveButton("清理", new android.content.DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							exitGame();
						}

					}).setNegativeButton("继续", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}

					}).create().show();
				}
			}
		});
	}
    
	public static void loginPlatform(){
		// The platform calls are posted to s_handler, so they run on its thread whichever thread
		// calls them, such as the GL thread inside exitGame.
		s_handler.post(new Runnable() {
			@Override
			public void run() {
				s_platform.login();
			}
		});
	}
    
	public static void logouPlatform(){
		s_handler.post(new Runnable() {
			@Override
			public void run() {
				s_platform.logout();
			}
		});
	}
	
	public static void updatePlatform(){
		s_handler.post(new Runnable() {
			@Override
			public void run() {
				s_platform.update();
			}
		});
	}
	
	/**
	 * Runs on the GL thread: it posts a logout, then posts the finish and the process kill behind
	 * it on s_handler, so the logout runs first.
	 */
	public static void exitGame(){
		s_gameView.queueEvent(new Runnable() {
			@Override
			public void run() {
				logouPlatform();
				s_handler.post(new Runnable() {
					@Override
					public void run() {
						((Activity)s_context).finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		});
	}
	
	public static int GetMetaChannelId() {
		int channelId = 0;

		try {
			// A missing metadata bundle throws and is caught, leaving 0. A missing key also yields
			// 0, which is getInt's default.
			ApplicationInfo appInfo = s_context.getPackageManager().getApplicationInfo(s_context.getPackageName(), PackageManager.GET_META_DATA);
			channelId = appInfo.metaData.getInt("JALDABEX_CHANNEL_ID");
		} catch (Exception e) {
			// 读取meta失败，渠道号设置为0
			e.printStackTrace();
		}
		return channelId;
	}
	
	public static boolean isMeta(String key) {
		boolean value = false;

		try {
			ApplicationInfo appInfo = s_context.getPackageManager().getApplicationInfo(s_context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing bundle or key returns false.
			value = appInfo.metaData.getBoolean(key);
		} catch (Exception e) {
			// 读取meta失败，返回false
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Synchronized on the class, so the backGameUpdate thread and other callers run GameUpdate one
	 * at a time.
	 */
	static public synchronized native void GameUpdate();
	static public native boolean IsLimitMemory();
    static public native void InitGame();
    static public native void GameDraw();
    static public native void GameRelease();   
    static public native void NativeChange(int width,int height);  
    static public native void NativeMouseEvent(int type,int x,int y,int count);
    static public native void NativeKeyEvent(int type,int keyCode);
    static public native void NativeDeleteCharInput();
    static public native void SetUpSoundArray(int[] soundIndex,int[] soundLevel);
    static public native void Nativeinit(String appName,String resPath, int width, int height,int dpi); 
    static public native void NativeSetContext(Context context);
    static public native void SendPlatformData(byte[] data,int size);
    static public native void SetMemoryLimit(int size);
    static public native void InitCrashReport(String reportId);
    static public native void NativeSetContentText(String text);
    static public native String NativeGetContentText();
    static public native void NativeClearFocus();
    static public native void NativeSetGameState(boolean isPause);
    static public native boolean NativeIsRequestKeyBoard();
    static public native void NativeSetRequestKeyBoard(boolean isRequest);
    
    //输入面板中的按键定义
    public final static int KEY_RCTRL     = 17;
    public final static int KEY_LEFTARROW = 0x25;
    public final static int KEY_RIGHTARROW= 0x27;
    public final static int KEY_UPARROW   = 0x26;
    public final static int KEY_DOWNARROW = 0x28; 
    public final static int KEY_BACKSPACE = 8;  
    public final static int KEY_SPACE     = 32; 
    public final static int KEY_RSHIFT    = 16; 
    public final static int KEY_ENTER     = 108;
    
}
