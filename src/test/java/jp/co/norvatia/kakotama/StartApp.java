/*
 * Prints every call recorded by ShadowGameJNILib over one launch without asserting on them, so the
 * engine call sequence can be read off the console.
 */
package jp.co.norvatia.kakotama;

import lib.smart.frame.game.ShadowGameJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: launches MainActivity as the Android host would, lets frames run for a moment, then
 * pauses and destroys it, and prints what the engine stand-in received, in order.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws InterruptedException {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        // The pause gives the activity's own threads time to make their calls before teardown; a
        // shorter one may print fewer calls.
        Thread.sleep(200);
        app.pause().stop().destroy();
        for (ShadowGameJNILib.Call call : ShadowGameJNILib.calls()) {
            System.out.println(call);
        }
    }
}
