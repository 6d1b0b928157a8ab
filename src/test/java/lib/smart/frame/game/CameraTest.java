/*
 * Opens cameras through the activity against Robolectric camera shadows and checks three things:
 * the chosen preview settings, the RGB frames handed to native code, and how autofocus, pause,
 * resume and close act on the Camera. addCameras registers a front camera at id 0 mounted at 90
 * degrees and a back camera at id 1 before each test. removeCameras clears them, so tests do not
 * see each other's cameras. camera() reads the Camera held in one slot of the activity's private
 * cameras array.
 */
package lib.smart.frame.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest extends LaunchedGame {
    @Before
    public void addCameras() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 90;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
    }

    @After
    public void removeCameras() {
        ShadowCamera.clearCameraInfo();
    }

    private Camera camera(int slot) {
        CameraUtility[] cameras = ReflectionHelpers.getField(activity, "cameras");
        // Slots index the activity's cameras array, not camera ids.
        return ReflectionHelpers.getField(cameras[slot], "camera");
    }

    /** An NV21 frame: the top half of the rows at luma 128, the bottom half at 16, V 178 and U 128 throughout. */
    private static byte[] frame(int width, int height) {
        // NV21 is a full-size luma plane followed by interleaved V,U pairs at quarter resolution,
        // so 320x240 needs 320*240*3/2 = 115200 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, 0, width * height / 2, (byte) 128);
        Arrays.fill(nv21, width * height / 2, width * height, (byte) 16);
        for (int i = width * height; i < nv21.length; i += 2) {
            nv21[i] = (byte) 178;
            nv21[i + 1] = (byte) 128;
        }
        return nv21;
    }

    private static int[] rgbAt(byte[] rgb, int width, int x, int y) {
        // Three bytes per pixel in row-major order, and & 0xff reads each as 0 to 255.
        int i = (y * width + x) * 3;
        return new int[] {rgb[i] & 0xff, rgb[i + 1] & 0xff, rgb[i + 2] & 0xff};
    }

    @Test
    public void previewFramesAreDecodedRotatedAndCopiedToNativeCode() {
        // Slot 1 opens the front camera, id 0, and a 240x100 request ends up with a 320-wide
        // preview. 15 fps appears in the fps range scaled by 1000.
        assertTrue(activity.openCamera(1, 240, 100, 15f, 77L));
        assertEquals("the front camera", 0, ShadowCamera.getLastOpenedCameraId());
        Camera.Parameters params = camera(1).getParameters();
        assertEquals(320, params.getPreviewSize().width);
        assertEquals(android.graphics.ImageFormat.NV21, params.getPreviewFormat());
        int[] fps = new int[2];
        params.getPreviewFpsRange(fps);
        assertArrayEquals(new int[] {15000, 15000}, fps);

        shadowOf(camera(1)).invokePreviewCallback(frame(320, 240));
        byte[] rgb = (byte[]) ShadowGameJNILib.delivered(77L).get(0);
        assertEquals(240 * 320 * 3, rgb.length);
        // Turned a quarter clockwise for the display: the preview's top rows end on the right.
        assertArrayEquals(new int[] {210, 89, 130}, rgbAt(rgb, 240, 200, 10));
        assertArrayEquals(new int[] {79, 0, 0}, rgbAt(rgb, 240, 40, 300));
    }

    @Test
    public void autoFocusPauseResumeAndCloseDriveTheCamera() {
        // With the autofocus feature declared, runCameraAutoFocus below must reach the Camera.
        // Slot 0 opens the back camera, id 1.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        assertTrue(activity.openCamera(0, 400, 300, 30f, 78L));
        assertEquals("the back camera", 1, ShadowCamera.getLastOpenedCameraId());
        Camera first = camera(0);
        assertEquals(640, first.getParameters().getPreviewSize().width);
        activity.runCameraAutoFocus(0);
        assertTrue(shadowOf(first).hasRequestedAutoFocus());

        // Pausing releases the camera, and resuming opens a new Camera object for the same slot
        // and restarts its preview.
        app.pause();
        assertTrue(shadowOf(first).isReleased());
        app.resume();
        Camera reopened = camera(0);
        assertNotSame(first, reopened);
        assertTrue(shadowOf(reopened).isPreviewing());

        activity.closeCamera(0);
        assertTrue(shadowOf(reopened).isReleased());
    }
}
