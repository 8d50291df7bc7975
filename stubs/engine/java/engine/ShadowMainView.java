/*
 * Stand-in for the native engine (libmain.so, not rebuilt here): a Robolectric shadow of
 * common.MainView's natives that keeps what the app hands the engine, for tests to read and set.
 */
package engine;

import common.MainView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Each native method of MainView is replaced by a static method that only records its arguments,
 * counts the call, or returns a field a test has set, so no engine code runs. All fields are
 * static and outlive any one view, so a test calls reset first. The lists are copy-on-write so
 * that other threads can append to them while a test reads them.
 */
@Implements(MainView.class)
public class ShadowMainView extends ShadowGLSurfaceView {
    public static final List<byte[]> messages = new CopyOnWriteArrayList<>();
    public static final List<int[]> mouseEvents = new CopyOnWriteArrayList<>();
    public static final List<int[]> keyEvents = new CopyOnWriteArrayList<>();
    public static volatile int[] soundState;
    public static volatile int[] soundLoop;
    public static volatile List<Object> initArgs;
    public static volatile int[] size;
    public static volatile String dumpPath;
    public static volatile String contentText = "";
    public static volatile boolean requestKeyBoard;
    public static volatile Boolean gamePaused;
    public static volatile boolean limitMemory;
    public static volatile int memoryLimit;
    public static volatile int updates;
    public static volatile int draws;

    public static void reset() {
        messages.clear();
        mouseEvents.clear();
        keyEvents.clear();
        soundState = null;
        soundLoop = null;
        initArgs = null;
        size = null;
        dumpPath = null;
        contentText = "";
        requestKeyBoard = false;
        gamePaused = null;
        limitMemory = false;
        memoryLimit = 0;
        updates = 0;
        draws = 0;
    }

    @Implementation
    protected static void GameUpdate() {
        updates++;
    }

    @Implementation
    protected static void GameDraw() {
        draws++;
    }

    @Implementation
    protected static boolean IsLimitMemory() {
        return limitMemory;
    }

    @Implementation
    protected static void SetMemoryLimit(int size) {
        memoryLimit = size;
    }

    @Implementation
    protected static void NativeChange(int width, int height) {
        size = new int[] {width, height};
    }

    @Implementation
    protected static void NativeMouseEvent(int type, int x, int y, int count) {
        mouseEvents.add(new int[] {type, x, y, count});
    }

    @Implementation
    protected static void NativeKeyEvent(int type, int keyCode) {
        keyEvents.add(new int[] {type, keyCode});
    }

    @Implementation
    protected static void SetUpSoundArray(int[] soundIndex, int[] soundLevel) {
        soundState = soundIndex;
        soundLoop = soundLevel;
    }

    @Implementation
    protected static void Nativeinit(String appName, String resPath, int width, int height, int dpi) {
        initArgs = List.of(appName, resPath, width, height, dpi);
    }

    @Implementation
    protected static void SendPlatformData(byte[] data, int size) {
        messages.add(java.util.Arrays.copyOf(data, size));
    }

    @Implementation
    protected static void InitCrashReport(String reportId) {
        dumpPath = reportId;
    }

    @Implementation
    protected static void NativeSetContentText(String text) {
        contentText = text;
    }

    @Implementation
    protected static String NativeGetContentText() {
        return contentText;
    }

    @Implementation
    protected static void NativeSetGameState(boolean isPause) {
        gamePaused = isPause;
    }

    @Implementation
    protected static boolean NativeIsRequestKeyBoard() {
        return requestKeyBoard;
    }

    @Implementation
    protected static void NativeSetRequestKeyBoard(boolean isRequest) {
        requestKeyBoard = isRequest;
    }
}
