/*
 * Static logging switches over android.util.Log, each set from DeviceProperties.debugEnabled when
 * the class loads. Only debugOn can change later: constructing a DebugLog copies the current
 * debugEnabled into it. The final flags, including the one that logError checks, keep the value
 * they had at load time.
 */
package jp.co.talmefen.util;

import android.util.Log;

public class DebugLog {
    public final static boolean isDebug = DeviceProperties.debugEnabled;
    private static boolean debugOn   = DeviceProperties.debugEnabled;
    private final static boolean verboseOn = DeviceProperties.debugEnabled;
    private final static boolean infoOn = DeviceProperties.debugEnabled; 
    private final static boolean traceOn = DeviceProperties.debugEnabled;
    private final static boolean warnOn = DeviceProperties.debugEnabled;
    private final static boolean errorOn = DeviceProperties.debugEnabled;
    
    public DebugLog() {
        debugOn = DeviceProperties.debugEnabled;
    }
    
    public static void logDebug(String tag, String msg) {
        if (debugOn == true) {
            Log.d(tag, msg);
        }
    }
    
    public static void logError(String tag, String msg) {
        if (errorOn == true) {
            Log.e(tag, msg);
        }
    }
}
