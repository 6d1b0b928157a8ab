/*
 * GPU stand-in. There is no GPU here, so this Robolectric shadow of GLSurfaceView plays its GL
 * thread: once the view has resumed (after onResume has returned) it reports a surface to the
 * renderer that setRenderer was given, onSurfaceCreated and then onSurfaceChanged with the view's
 * size, or the display's while the view has none; it runs onDrawFrame for each requestRender while
 * resumed, and onPause waits for the GL thread, after which no frame runs.
 */
package lib.smart.frame.game;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGameGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private volatile boolean resumed;
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GLThread stand-in");
        t.setDaemon(true);
        return t;
    });

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void onResume() {
        resumed = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            // The size is read on the main thread, so a layout running at the same time can't change it.
            int width = view.getWidth();
            int height = view.getHeight();
            if (width == 0 || height == 0) {
                DisplayMetrics display = view.getResources().getDisplayMetrics();
                width = display.widthPixels;
                height = display.heightPixels;
            }
            int surfaceWidth = width, surfaceHeight = height;
            glThread.execute(() -> reportSurface(surfaceWidth, surfaceHeight));
        });
    }

    @Implementation
    protected void onPause() {
        resumed = false;
        try {
            glThread.submit(() -> { }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void requestRender() {
        glThread.execute(() -> {
            if (resumed) renderer.onDrawFrame(null);
        });
    }

    private void reportSurface(int width, int height) {
        if (!resumed) return;
        // The renderer gets null for GL10 and EGLConfig, whereas GLSurfaceView passes real GL
        // objects.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }
}
