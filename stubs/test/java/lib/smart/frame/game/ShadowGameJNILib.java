/*
 * Engine stand-in. GameJNILib loads the native game engine "GA", which is not part of this project
 * and is not rebuilt. This Robolectric shadow skips the library load and answers every native
 * method: it records each call in order with its arguments, keeps what native code is handed under
 * its handle, answers getInitFPS and myWebViewNotifyBeforeGETRequest, and does the NV21 to ARGB and
 * ARGB to RGB conversions for real.
 */
package lib.smart.frame.game;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Every shadowed method appends its name and arguments to one static call log under the class
 * lock, and record's notifyAll wakes any thread blocked in await, which rechecks the recorded
 * names until the wanted one appears or its deadline passes. Camera, font and HTTP callbacks also
 * append a copy of their payload to a per-handle list through deliver, so tests can read back what
 * reached each handle in arrival order. All state is static and shared across tests, so reset must
 * run between them to clear the log, both handle maps and the GET-request answer. The list readers
 * return copies rather than the live lists.
 */
@Implements(GameJNILib.class)
public class ShadowGameJNILib {
    /** One call from Java into the engine. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder(name).append('(');
            for (int i = 0; i < args.length; i++) {
                Object a = args[i];
                if (i > 0) s.append(", ");
                if (a instanceof byte[]) s.append("byte[").append(((byte[]) a).length).append(']');
                else if (a instanceof int[]) s.append("int[").append(((int[]) a).length).append(']');
                else s.append(a);
            }
            return s.append(')').toString();
        }
    }

    private static final List<Call> calls = new ArrayList<>();
    private static final Map<Long, Object> objects = new HashMap<>();
    private static final Map<Long, List<Object>> delivered = new HashMap<>();
    /** What myWebViewNotifyBeforeGETRequest answers: allow by default. */
    public static volatile boolean allowGetRequests = true;

    public static synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized List<String> names() {
        List<String> names = new ArrayList<>();
        for (Call c : calls) names.add(c.name);
        return names;
    }

    /** The object handed to javaOBJNewCallBack under this handle. */
    public static synchronized Object object(long handle) {
        return objects.get(handle);
    }

    /** What the camera, font and HTTP calls delivered under this handle, in order. */
    public static synchronized List<Object> delivered(long handle) {
        List<Object> list = delivered.get(handle);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Waits until a call of that name has been recorded; false when the time runs out. */
    public static synchronized boolean await(String name, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!names().contains(name)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            ShadowGameJNILib.class.wait(left);
        }
        return true;
    }

    public static synchronized void reset() {
        calls.clear();
        objects.clear();
        delivered.clear();
        allowGetRequests = true;
    }

    private static synchronized void record(String name, Object... args) {
        calls.add(new Call(name, args));
        ShadowGameJNILib.class.notifyAll();
    }

    private static synchronized void deliver(long handle, Object value) {
        List<Object> list = delivered.get(handle);
        if (list == null) delivered.put(handle, list = new ArrayList<>());
        list.add(value);
    }

    /**
     * Robolectric runs this empty body in place of GameJNILib's whole static initializer, so any
     * other static setup that initializer does is skipped as well as the library load.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void runApp(AssetManager assetManager, GameActivity gameActivity) {
        record("runApp", assetManager, gameActivity);
    }

    @Implementation
    protected static void initApp() {
        record("initApp");
    }

    @Implementation
    protected static void mainInit() {
        record("mainInit");
    }

    @Implementation
    protected static void mainLoop() {
        record("mainLoop");
    }

    @Implementation
    protected static void releaseApp() {
        record("releaseApp");
    }

    @Implementation
    protected static void pauseApp() {
        record("pauseApp");
    }

    @Implementation
    protected static void resumeApp() {
        record("resumeApp");
    }

    @Implementation
    protected static void initDisplay(int width, int height) {
        record("initDisplay", width, height);
    }

    @Implementation
    protected static void termDisplay() {
        record("termDisplay");
    }

    @Implementation
    protected static void setTouchUpAll() {
        record("setTouchUpAll");
    }

    @Implementation
    protected static void setTouchDown(int id, float x, float y) {
        record("setTouchDown", id, x, y);
    }

    @Implementation
    protected static void setTouchMove(int id, float x, float y) {
        record("setTouchMove", id, x, y);
    }

    @Implementation
    protected static void setTouchUp(int id) {
        record("setTouchUp", id);
    }

    @Implementation
    protected static void setHWKeyButtonBack() {
        record("setHWKeyButtonBack");
    }

    @Implementation
    protected static void setPurchaseCancel() {
        record("setPurchaseCancel");
    }

    /** NV21 (YUV420SP: a full Y plane, then interleaved V/U at half resolution) to ARGB, BT.601. */
    @Implementation
    protected static void decodeYUV420SPToARGB(int[] pixels, byte[] yuv420sp, int width, int height) {
        record("decodeYUV420SPToARGB", pixels, yuv420sp, width, height);
        int frameSize = width * height;
        for (int row = 0; row < height; row++) {
            int uvRow = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = Math.max((yuv420sp[row * width + col] & 0xff) - 16, 0);
                int v = (yuv420sp[uvRow + (col & ~1)] & 0xff) - 128;
                int u = (yuv420sp[uvRow + (col & ~1) + 1] & 0xff) - 128;
                int r = clamp((1192 * y + 1634 * v) >> 10);
                int g = clamp((1192 * y - 833 * v - 400 * u) >> 10);
                int b = clamp((1192 * y + 2066 * u) >> 10);
                pixels[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int c) {
        return Math.min(Math.max(c, 0), 255);
    }

    /** ARGB pixels to packed RGB bytes, three a pixel. */
    @Implementation
    protected static void convARGBToRGB(int[] pixels, byte[] image, int width, int height) {
        record("convARGBToRGB", pixels, image, width, height);
        for (int i = 0; i < width * height; i++) {
            image[i * 3] = (byte) (pixels[i] >> 16);
            image[i * 3 + 1] = (byte) (pixels[i] >> 8);
            image[i * 3 + 2] = (byte) pixels[i];
        }
    }

    @Implementation
    protected static void cameraImageCopyImageRawData(long cameraBitmapHandle, byte[] cameraImageData, int bpp, int imageSize) {
        record("cameraImageCopyImageRawData", cameraBitmapHandle, cameraImageData, bpp, imageSize);
        deliver(cameraBitmapHandle, cameraImageData.clone());
    }

    @Implementation
    protected static void fontImageCopyImageRawData(long fontBitmapHandle, int[] glTypeImageData) {
        record("fontImageCopyImageRawData", fontBitmapHandle, glTypeImageData);
        deliver(fontBitmapHandle, glTypeImageData == null ? null : glTypeImageData.clone());
    }

    @Implementation
    protected static void javaOBJNewCallBack(Object myObj, long handle, long option) {
        synchronized (ShadowGameJNILib.class) {
            objects.put(handle, myObj);
        }
        record("javaOBJNewCallBack", myObj.getClass().getSimpleName(), handle, option);
    }

    @Implementation
    protected static boolean myWebViewNotifyBeforeGETRequest(long handle, String url) {
        record("myWebViewNotifyBeforeGETRequest", handle, url);
        return allowGetRequests;
    }

    @Implementation
    protected static void myWebViewNotifySetDispComplete(long handle, boolean bResult) {
        record("myWebViewNotifySetDispComplete", handle, bResult);
    }

    @Implementation
    protected static int getInitFPS() {
        record("getInitFPS");
        return 60;
    }

    @Implementation
    protected static void httpClientNotifyResponseStatusCode(long handle, int statusCode) {
        record("httpClientNotifyResponseStatusCode", handle, statusCode);
        deliver(handle, statusCode);
    }

    @Implementation
    protected static void httpClientNotifyReceiveResponseHeaderComplete(long handle, String contentType) {
        record("httpClientNotifyReceiveResponseHeaderComplete", handle, contentType);
        deliver(handle, contentType);
    }

    @Implementation
    protected static void httpClientNotifyReceiveResponseDataProgress(long handle, int size) {
        record("httpClientNotifyReceiveResponseDataProgress", handle, size);
        deliver(handle, size);
    }

    @Implementation
    protected static void httpClientNotifyReceiveResponseDataComplete(long handle, byte[] dataBuffer) {
        record("httpClientNotifyReceiveResponseDataComplete", handle, dataBuffer);
        deliver(handle, dataBuffer.clone());
    }

    @Implementation
    protected static void httpClientNotifyEndConnection(long handle) {
        record("httpClientNotifyEndConnection", handle);
        deliver(handle, "end");
    }
}
