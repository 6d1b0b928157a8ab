/*
 * Java-side declarations of the native game library's entry points. Loading the class loads the
 * library, and every method here is implemented in native code. The calls cover app and display
 * lifecycle, touch and back-key input, purchase cancel, pixel conversion and copying into native
 * bitmaps, and callbacks that pass native handles back with web view and HTTP results.
 */
package lib.smart.frame.game;

import android.content.res.AssetManager;

public class GameJNILib {
    static {
        // Runs the first time the class is used; if the library can't be loaded, an
        // UnsatisfiedLinkError is thrown before any native method can be called.
        System.loadLibrary("GA");
    }
    
    public native static void runApp(AssetManager assetManager, GameActivity gameActivity);
    public native static void initApp();

    public native static void mainInit();
    public native static void mainLoop();

    public native static void releaseApp();
    public native static void pauseApp();
    public native static void resumeApp();

    public native static void initDisplay(int width, int height);
    public native static void termDisplay();
    
    public native static void setTouchUpAll();
    public native static void setTouchDown(int id, float x, float y);
    public native static void setTouchMove(int id, float x, float y);
    public native static void setTouchUp(int id);
    public native static void setHWKeyButtonBack();

	public static native void setPurchaseCancel();

	public native static void decodeYUV420SPToARGB(int[] pixels, byte[] yuv420sp, int width, int height);
	public native static void convARGBToRGB(int[] pixels, byte[] image, int width, int height);
	public native static void cameraImageCopyImageRawData(long cameraBitmapHandle, byte[] cameraImageData, int bpp, int imageSize);
	public native static void fontImageCopyImageRawData(long fontBitmapHandle, int[] glTypeImageData);

	/**
	 * Each long handle is a value that native code gave out earlier; Java only passes it back so
	 * native code can find its own object.
	 */
	public native static void javaOBJNewCallBack(Object myObj, long handle, long option);
	public native static boolean myWebViewNotifyBeforeGETRequest(long handle, String url);
	public native static void myWebViewNotifySetDispComplete(long handle, boolean bResult);

	public native static int getInitFPS();

	public native static void httpClientNotifyResponseStatusCode(long handle, int statusCode);
	public native static void httpClientNotifyReceiveResponseHeaderComplete(long handle, String contentType);
	public native static void httpClientNotifyReceiveResponseDataProgress(long handle, int size);
	public native static void httpClientNotifyReceiveResponseDataComplete(long handle, byte[] dataBuffer);
	public native static void httpClientNotifyEndConnection(long handle);
}
