/*
 * An autofocus callback that logs the success flag under the CameraUtility tag and does nothing
 * else.
 */
package lib.smart.frame.game;

import android.hardware.Camera;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraUtility utility;

    CameraAutoFocusCallback(CameraUtility utility) {
        this.utility = utility;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        GameLog.debug("CameraUtility", "CameraUtility onAutoFocus [" + success + "] ");
    }
}
