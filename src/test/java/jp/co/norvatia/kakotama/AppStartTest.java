package jp.co.norvatia.kakotama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.talmefen.util.DeviceProperties;
import lib.smart.frame.game.ShadowGameJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** The calls' names, with each run of frames counted once. */
    private static List<String> collapsed() {
        List<String> out = new ArrayList<>();
        for (String name : ShadowGameJNILib.names()) {
            if (out.isEmpty() || !out.get(out.size() - 1).equals(name)) out.add(name);
        }
        return out;
    }

    private static List<Object> initDisplayArgs() {
        for (ShadowGameJNILib.Call call : ShadowGameJNILib.calls()) {
            if (call.name.equals("initDisplay")) return Arrays.asList(call.args);
        }
        return null;
    }

    @Test
    public void lifecycleDrivesTheEngineInOrderAndASecondResumeSizesTheDisplayAgain() throws Exception {
        ShadowGameJNILib.reset();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(MainActivity.class.getName(), app.get().getPackageManager()
                .getLaunchIntentForPackage(app.get().getPackageName()).getComponent().getClassName());
        assertTrue(app.get().getApplication() instanceof DeviceProperties);
        assertTrue(ShadowGameJNILib.await("mainLoop", 5000));
        Thread.sleep(100);
        app.pause();
        assertEquals(Arrays.asList("initApp", "resumeApp", "runApp", "initDisplay", "mainInit", "getInitFPS",
                "mainLoop", "pauseApp", "termDisplay"), collapsed());
        // The surface came before the first layout, so it took the display's size.
        DisplayMetrics display = app.get().getResources().getDisplayMetrics();
        assertEquals(Arrays.asList(display.widthPixels, display.heightPixels), initDisplayArgs());

        ShadowGameJNILib.reset();
        app.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowGameJNILib.await("mainLoop", 5000));
        app.pause().stop().destroy();
        assertEquals(Arrays.asList("resumeApp", "initDisplay", "getInitFPS", "mainLoop", "pauseApp", "termDisplay",
                "releaseApp"), collapsed());
        // Now the game view has its size.
        View gameView = ((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0);
        gameView = ((ViewGroup) gameView).getChildAt(0);
        assertEquals(Arrays.asList(gameView.getWidth(), gameView.getHeight()), initDisplayArgs());
    }
}
