/*
 * Drives MainActivity's entry points for native code and checks what reaches ShadowGameJNILib or
 * the Android shadows: touches, the back key, dialogs, outgoing intents, file providers, the
 * clipboard, the screen-on flag and local notifications. Calls that native code makes from its own
 * thread go through fromNative or a separate thread. Work posted to the main thread is run by
 * idling the main Looper before the checks. touchCalls filters the recorded native calls down to
 * the touch ones, so a test can compare their exact sequence.
 */
package lib.smart.frame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import jp.co.norvatia.kakotama.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallsTest extends LaunchedGame {
    /**
     * Each row of points is {pointer id, x, y}, and the id is cast to int. The event uses now for
     * both down and event time, no meta or button state, precision 1, and 0 for device, edge
     * flags, source and flags. The action may carry a pointer index shifted by
     * ACTION_POINTER_INDEX_SHIFT.
     */
    private static MotionEvent event(int action, float[][] points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = (int) points[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][1];
            coords[i].y = points[i][2];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static List<String> touchCalls() {
        StringBuilder s = new StringBuilder();
        for (ShadowGameJNILib.Call c : ShadowGameJNILib.calls()) {
            if (c.name.startsWith("setTouch")) s.append(c).append(';');
        }
        // The calls are joined with ';' and split again to get their string forms. With no touch
        // call at all, the list is a single empty string rather than empty.
        return Arrays.asList(s.toString().split(";"));
    }

    @Test
    public void touchesReachNativeCodeWithPointerIdsAndViewRelativeCoordinates() {
        // The game view is the first child of the content view's first child. Its window position
        // is added to every point, so the expected native coordinates 50,60 and 80,90 come out
        // only if the activity subtracts that position again.
        View gameView = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int[] at = new int[2];
        gameView.getLocationInWindow(at);
        float[] first = {0, 50 + at[0], 60 + at[1]};
        float[] second = {7, 80 + at[0], 90 + at[1]};
        activity.onTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][] {first}));
        // Pointer index 1 picks the second pointer, so only id 7 gets setTouchDown here although
        // both pointers are in the event.
        activity.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][] {first, second}));
        // A move reports every pointer in the event, in the event's order.
        activity.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][] {first, second}));
        // Index 1 again means only id 7 goes up. The later ACTION_UP releases id 0, and
        // ACTION_CANCEL becomes setTouchUpAll.
        activity.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[][] {first, second}));
        activity.onTouchEvent(event(MotionEvent.ACTION_UP, new float[][] {first}));
        activity.onTouchEvent(event(MotionEvent.ACTION_CANCEL, new float[][] {first}));
        assertEquals(Arrays.asList("setTouchDown(0, 50.0, 60.0)", "setTouchDown(7, 80.0, 90.0)", "setTouchMove(0, 50.0, 60.0)",
                "setTouchMove(7, 80.0, 90.0)", "setTouchUp(7)", "setTouchUp(0)", "setTouchUpAll()"), touchCalls());
    }

    @Test
    public void backKeyGoesToNativeCodeAndTheActivityStays() {
        // The back key is handed to native code instead of finishing the activity.
        activity.onBackPressed();
        assertTrue(ShadowGameJNILib.names().contains("setHWKeyButtonBack"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alertDialogShowsTitleAndMessageAndReturnsOnceOkDismissesIt() throws Exception {
        // showAlertDialogSync blocks its caller until the dialog is dismissed, so it runs on its
        // own thread as native code would, leaving the test thread free to click.
        Thread nativeThread = new Thread(() -> activity.showAlertDialogSync("The message", "The title"));
        nativeThread.start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The title", shadowOf(dialog).getTitle());
        assertEquals("The message", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Only an OK button shows; the negative button exists but is GONE.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The caller stays blocked while the dialog is up, and clicking OK must release it.
        assertTrue(nativeThread.isAlive());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !nativeThread.isAlive());
    }

    @Test
    public void exitDialogNamesTheAppAndOnlyItsPositiveButtonFinishes() throws Exception {
        activity.setAppTitleName("Kakotama Quest");
        // The dialog's message must begin with the title set just before.
        fromNative(activity::createAppExitDialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Kakotama Quest"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main Looper runs whatever the click posted before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        fromNative(activity::createAppExitDialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserMailAndShareStartTheirIntents() {
        activity.startExternalBrowserView("https://example.org/page");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/page"), browser.getData());

        // With no body and no attachment, SENDTO with a mailto: URI is used, and the null body
        // becomes "".
        activity.startExternalMailApp("a@example.org", "Subject", null, null, "fileprovider");
        // Mail goes through a chooser, so the mail intent itself is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:a@example.org"), mail.getData());
        assertEquals("a@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("", mail.getStringExtra(Intent.EXTRA_TEXT));

        activity.startExternalMailApp("a@example.org", "S", "Body", "shots/shot.PNG", "fileprovider");
        mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("image/png", mail.getType());
        assertEquals(Uri.parse("content://jp.co.norvatia.kakotama.fileprovider/shots/shot.PNG"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The share intent is started directly, without a chooser. A .jpg path gives image/jpeg,
        // and the path is appended to the assetfileprovider authority as it is.
        activity.startExternalTwitterApp("Tweet", "/sdcard/a.jpg", "assetfileprovider");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals("Tweet", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://jp.co.norvatia.kakotama.assetfileprovider/sdcard/a.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // With no text and no image it becomes a plain-text share with empty text.
        activity.startExternalTwitterApp(null, null, "assetfileprovider");
        share = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        assertEquals("", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fileProvidersOpenAFileAndAnAssetAndGiveTheSharedMimeType() throws Exception {
        File file = new File(activity.getFilesDir(), "shared.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("file body".getBytes(StandardCharsets.UTF_8));
        }
        ContentResolver resolver = activity.getContentResolver();
        // The file provider URI is the authority followed by the file's absolute path, while the
        // asset provider's path names an asset, here share/note.txt.
        Uri fileUri = Uri.parse("content://jp.co.norvatia.kakotama.fileprovider" + file.getAbsolutePath());
        try (InputStream in = resolver.openInputStream(fileUri)) {
            assertEquals("file body", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        try (InputStream in = resolver.openInputStream(Uri.parse("content://jp.co.norvatia.kakotama.assetfileprovider/share/note.txt"))) {
            assertEquals("asset body\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // getType answers with the MIME type of the last share, image/gif from x.gif, for any URI
        // on either provider, even the .txt file.
        activity.startExternalTwitterApp("m", "x.gif", "assetfileprovider");
        assertEquals("image/gif", resolver.getType(fileUri));
        assertEquals("image/gif", resolver.getType(Uri.parse("content://jp.co.norvatia.kakotama.assetfileprovider/x.gif")));
    }

    @Test
    public void clipboardGivesBackTheTextAndEmptyWhenNothingIsThere() {
        // An empty clipboard gives "" rather than null.
        assertEquals("", activity.getClipboardText());
        activity.setClipboardText("copied");
        assertEquals("copied", activity.getClipboardText());

        // Text copied with styles comes back as plain text; a clip that holds only a URI gives "".
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("styled", new SpannableString("styled copy")));
        assertEquals("styled copy", activity.getClipboardText());
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://elsewhere/item")));
        assertEquals("", activity.getClipboardText());
    }

    @Test
    public void sleepSuppressionSetsAndClearsKeepScreenOn() throws Exception {
        // true sets FLAG_KEEP_SCREEN_ON on the window and false clears it.
        fromNative(() -> activity.setSleepSuppression(true));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        fromNative(() -> activity.setSleepSuppression(false));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void localNotificationAlarmShowsTheNotificationThatOpensTheGameAndCanBeCancelled() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // A time already in the past schedules no alarm at all.
        activity.setLocalNotification(3, System.currentTimeMillis() - 1000, "Past", "ignored");
        assertNull(alarms.peekNextScheduledAlarm());

        long at = System.currentTimeMillis() + 60000;
        // A future time schedules one alarm at exactly that time. Firing it and idling the main
        // Looper posts the notification under the same id, 3.
        activity.setLocalNotification(3, at, "Title", "Text");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at, alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        activity.setLocalNotification(4, at, "Title", "Text");
        // Cancelling by id removes the alarm that id scheduled, leaving none queued.
        activity.cancelLocalNotification(4);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
