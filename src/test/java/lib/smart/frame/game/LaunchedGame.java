/*
 * Starts MainActivity through Robolectric's full setup before each test, after resetting
 * ShadowGameJNILib, and pauses, stops and destroys it after each test. Subclasses stand in for
 * native code with fromNative, which runs a call on its own thread and then drains the main looper
 * so the UI work the call posted is done before assertions. They wait for asynchronous results
 * with waitFor.
 */
package lib.smart.frame.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import jp.co.norvatia.kakotama.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A launched MainActivity, and native code's side: calls made from a thread of its own. */
public abstract class LaunchedGame {
    protected ActivityController<MainActivity> app;
    protected GameActivity activity;

    @Before
    public void launch() {
        ShadowGameJNILib.reset();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
    }

    @After
    public void close() {
        app.pause().stop().destroy();
    }

    /** Runs the call on a native thread, waits for it, then lets the UI thread run what it posted. */
    protected static void fromNative(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, as the host would, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of about 10 ms each, roughly five seconds plus idle time, and
        // then the assertion below fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
