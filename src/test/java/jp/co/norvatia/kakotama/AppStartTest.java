/*
 * A Robolectric test that starts MainActivity and checks the order of native engine calls that
 * ShadowGameJNILib records through a first start, a pause, a second resume and a shutdown, and
 * which size reaches initDisplay each time. The game loop runs on another thread, so the test
 * waits for mainLoop before pausing. It ends by checking that the game view's EGL config chooser
 * accepts a display whose only config is not RGBA 8888.
 */
package jp.co.norvatia.kakotama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import jp.co.talmefen.util.DeviceProperties;
import lib.smart.frame.game.ShadowGameJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The calls' names, with each run of frames counted once. */
    private static List<String> collapsed() {
        List<String> out = new ArrayList<>();
        for (String name : ShadowGameJNILib.names()) {
            // Consecutive equal names merge: initDisplay, mainLoop, mainLoop, pauseApp becomes
            // initDisplay, mainLoop, pauseApp, so the number of frames does not change the
            // assertion.
            if (out.isEmpty() || !out.get(out.size() - 1).equals(name)) out.add(name);
        }
        return out;
    }

    private static List<Object> initDisplayArgs() {
        for (ShadowGameJNILib.Call call : ShadowGameJNILib.calls()) {
            // Only the first initDisplay since the last reset counts; null is returned when none
            // was recorded.
            if (call.name.equals("initDisplay")) return Arrays.asList(call.args);
        }
        return null;
    }

    @Test
    public void lifecycleDrivesTheEngineInOrderAndASecondResumeSizesTheDisplayAgain() throws Exception {
        // reset clears the recorded calls, so the lists compared below start with this run.
        ShadowGameJNILib.reset();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // This also checks that the launch intent resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), app.get().getPackageManager()
                .getLaunchIntentForPackage(app.get().getPackageName()).getComponent().getClassName());
        assertTrue(app.get().getApplication() instanceof DeviceProperties);
        // Waits up to 5000 ms for the engine thread to reach mainLoop.
        assertTrue(ShadowGameJNILib.await("mainLoop", 5000));
        // The 100 ms sleep lets more frames run, and collapsed() folds them into one mainLoop
        // entry.
        Thread.sleep(100);
        app.pause();
        // pauseApp and termDisplay close the first run; releaseApp does not appear yet.
        assertEquals(Arrays.asList("initApp", "resumeApp", "runApp", "initDisplay", "mainInit", "getInitFPS",
                "mainLoop", "pauseApp", "termDisplay"), collapsed());
        // The surface came before the first layout, so it took the display's size.
        DisplayMetrics display = app.get().getResources().getDisplayMetrics();
        assertEquals(Arrays.asList(display.widthPixels, display.heightPixels), initDisplayArgs());

        ShadowGameJNILib.reset();
        app.resume();
        // Idling the main looper runs the tasks queued during resume before the wait on mainLoop.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowGameJNILib.await("mainLoop", 5000));
        app.pause().stop().destroy();
        // On the second run, initApp, runApp and mainInit do not appear again, while initDisplay
        // and getInitFPS do; releaseApp comes only with destroy.
        assertEquals(Arrays.asList("resumeApp", "initDisplay", "getInitFPS", "mainLoop", "pauseApp", "termDisplay",
                "releaseApp"), collapsed());
        // Now the game view has its size.
        View gameView = ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
        // The content view's first child is a container, and the game view is that container's
        // first child; by now it has its layout size.
        gameView = ((ViewGroup) gameView).getChildAt(0);
        assertEquals(Arrays.asList(gameView.getWidth(), gameView.getHeight()), initDisplayArgs());

        // A display with no config of exactly RGBA 8888 still gets a config for the game's surface.
        OneConfigEgl egl = new OneConfigEgl();
        // The private mEGLConfigChooser field of GLSurfaceView is read by reflection.
        GLSurfaceView.EGLConfigChooser chooser = ReflectionHelpers.getField(gameView, "mEGLConfigChooser");
        // The chooser has to return the one config even though its channels are 5 bits and not 8;
        // assertSame checks that it is the exact object.
        assertSame(egl.only, chooser.chooseConfig(egl, null));
    }

    /** A display with one config: 5 bits a colour channel and 16 of depth. Only the config queries answer. */
    private static class OneConfigEgl implements EGL10 {
        final EGLConfig only = new EGLConfig() { };

        public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] configs, int size, int[] num) {
            // num[0] reports one match both on the count query (configs null) and on the fetch, so
            // a caller that sizes its array from the count gets size 1.
            num[0] = 1;
            if (configs != null) configs[0] = only;
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) {
            // Every attribute other than depth reads 5, so red, green, blue and alpha each report
            // 5 bits and depth reports 16.
            value[0] = attribute == EGL10.EGL_DEPTH_SIZE ? 16 : 5;
            return true;
        }

        /**
         * Every call outside the config queries returns false, null or 0; only the config chooser
         * is driven with this EGL.
         */
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] num) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int which) { return null; }
        public EGLDisplay eglGetDisplay(Object id) { return null; }
        public int eglGetError() { return 0; }
        public boolean eglInitialize(EGLDisplay d, int[] version) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int name) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
        public boolean eglReleaseThread() { return false; }
    }
}
