/*
 * Application subclass whose static fields record Build values and the external storage size when
 * the class first loads. The size is block size times block count. The cast to long comes before
 * the multiplication, so large volumes do not overflow int. The result is then divided by
 * 1024*1024: for example, 4096-byte blocks times 2,621,440 blocks give 10,737,418,240 bytes, which
 * is 10,240 MB. debugEnabled can be changed at run time and is read by DebugLog.
 */
package jp.co.talmefen.util;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.util.logging.Logger;

/**
 * Device build properties and external storage size.
 * 
 */
public class DeviceProperties extends Application{

    public static final String device = Build.DEVICE;
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final String buildType = Build.TYPE;
    public static final String product = Build.PRODUCT;
    public static final String manufacturer = Build.MANUFACTURER;

    static StatFs               storageStats     = new StatFs(Environment.getExternalStorageDirectory().getPath());
    static long                 storageBytes     = (long) storageStats.getBlockSize() * storageStats.getBlockCount();
    static long                 storageMegabytes = storageBytes / (1024 * 1024);

    public static final long    storageMegabytesValue = storageMegabytes;
    
    public static boolean       debugEnabled     = false;
    public static final Logger  logger           = null;

    public DeviceProperties() {
    }
}
