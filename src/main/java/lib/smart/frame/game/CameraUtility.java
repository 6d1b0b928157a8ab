/*
 * Drives a legacy android.hardware.Camera preview and sends every frame to native code as packed
 * RGB. open picks the preview size, format and FPS range, allocates the frame, pixel and RGB
 * buffers, attaches a SurfaceTexture and registers this object as the buffered preview callback.
 * onPreviewFrame then decodes, rotates and scales each frame and forwards it through GameJNILib.
 * The camera reference, the buffers and nativeContext are shared between the caller's thread and
 * the callback thread, so release and onPreviewFrame both hold lock. open overwrites the camera
 * field without releasing it, so release is called before reopening, and restart reuses the last
 * open arguments until reset clears them.
 */
package lib.smart.frame.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

public class CameraUtility implements Camera.PreviewCallback {
    private Camera   camera = null;
    private Activity activity = null;

    /**
     * The only buffer handed to the camera with addCallbackBuffer, sized from the chosen preview
     * size and format in open.
     */
    private byte[]			frameBuffer = null;         // カメラフレーム

    // int向け
    private int[] 			argbPixels = null;
    // byte向け
    private byte[] 			rgbBuffer = null;
    // 入力画像 [0] : out 画像  [1] : in 画像
    private SurfaceTexture[] 	surfaceTextures = new SurfaceTexture[2];

    /**
     * previewWidth and previewHeight hold the size requested in open, not the size the camera
     * chose; restart treats zero in either as never opened.
     */
    private int 			previewWidth = 0;
    private int 			previewHeight = 0;
    private int 			previewFormat = 0;
    private int 			cameraId = 0;
    private float 			fps = 0;
    private int 			facing = 0;			// カメラ種別 0=out/1=in
    private int 			displayOrientation = 0;
    /**
     * Full-size ARGB_8888 bitmap at the chosen preview size; each decoded frame is written into it
     * before rotation.
     */
    private Bitmap			previewBitmap = null;

    /**
     * Handle passed to the native copy call; while it is zero, onPreviewFrame skips every frame.
     */
    private long 			nativeContext = 0;

    // マルチスレッドのロック用
    private final Object 	lock = new Object();

    /**
     * AutoFocusのコールバック
     */
    private Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback(this);

    /**
     * コンストラクタ
     *
     */
    public CameraUtility(Activity _activity) {
        activity = _activity;
    }

    /**
     * 画像の拡縮率を計算など
     *
     */
    public static float computeScale(int orientation, int width, int height) {
        // Only a quarter turn swaps the axes, so only 90 and 270 scale. For example, width 480
        // against height 600 gives 0.8, while 0, 180 or any other value gives 1.
        float scale = 1F;

        switch(orientation) {
            case 90:
            case 270:
                scale = (float)width / (float)height;
                break;
        };
        return scale;
    }

    /**
     * indexからCameraIdを探す
     *
     */
    private int findCameraId(int index) {
        int cameraId = 0;
        // Scans camera ids in order and keeps the first whose facing matches. If none matches, 0
        // is returned, whatever camera that id is.
        int camCnt = Camera.getNumberOfCameras();
        int camFacing = 0;
        Camera.CameraInfo camInfo = new Camera.CameraInfo();

        // Any index other than 1 maps to the back camera.
        switch(index) {
            case 0:
            default:
                camFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;

            case 1:
                camFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                break;
        };

        for( int loop=0; loop < camCnt; loop++) {
            Camera.getCameraInfo(loop, camInfo);
            if (camInfo.facing == camFacing) {
                cameraId = loop;
                break;
            }
        }
        return cameraId;
    }

    /**
     * CameraDisplayOrientation取得
     * Cameraの向きを調べ補正角を求める
     *
     */
    static public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int result = 0;
        int degrees = 0;
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, camInfo);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        switch( rotation ){
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Adding 360 before the modulo keeps the result in 0..359. For example, sensor 90 with
        // display rotation 270 gives (90-270+360)%360 = 180, and sensor 270 with rotation 0 gives
        // 270.
        result = (camInfo.orientation - degrees + 360) % 360;
        GameLog.debug("CameraUtility", "getCameraDisplayOrientation caminfo.orientation[" + camInfo.orientation
        + "] rotation[" + rotation + "] degrees[" + degrees + "] result[" + result + "]" );
        return result;
    }

    /**
     * AutoFocus実行
     *
     */
    private void requestAutoFocus(Camera.AutoFocusCallback callback) {
        // Devices without the autofocus feature return at once. Otherwise any focus run in
        // progress is cancelled before a new one starts with the given callback.
        if (!hasAutoFocus(activity) ) {
            return;
        }
        if( camera != null ) {
            camera.cancelAutoFocus();
            camera.autoFocus(callback);
        }
    }

    /**
     * AutoFocus があるか
     *
     */
    public static boolean hasAutoFocus(Context context) {
        if (context != null) {
            // Asks the package manager for the autofocus system feature; a null context yields
            // false.
            PackageManager pm = context.getApplicationContext().getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        }
        return false;
    }

    /**
     * 開放処理
     *
     */
    public void release() {
        // With no open camera there is nothing to free, so a second call returns at once.
        if (camera == null) return;

        //マルチスレッドロック
        synchronized(lock) {
            //プレビュー停止
            camera.stopPreview();

            //コールバック解除
            camera.setPreviewCallbackWithBuffer(null);

            //バッファ解除
            camera.addCallbackBuffer(null);

            //開放
            camera.release();
            //参照解除
            camera = null;

            //バッファ解除
            frameBuffer = null;
            // Buffers are dropped inside the lock. A frame callback that took the lock first
            // finishes with them, and one that comes after sees camera null and does nothing.
            rgbBuffer = null;
            argbPixels = null;

            //Bitmap解除
            previewBitmap = null;

            //サーフェステクスチャーリリース
            for(int loop = 0; loop < 2; loop++) {
                // Both slots are released, not only the current facing's, since open stores its
                // texture at index facing.
                if(surfaceTextures[loop] != null) surfaceTextures[loop].release();
                surfaceTextures[loop] = null;
            }
        }
    }

    /**
     * カメラのオープン
     *
     */
    public boolean open(int width, int height, int _facing, float _fps, long _nativeContext ) {
        GameLog.debug("CameraUtility", "CameraUtility open" );
        //引数をフィールドに設定
        previewWidth = width;
        previewHeight = height;
        previewFormat = ImageFormat.NV21;
        facing = _facing;
        fps = _fps;
        nativeContext = _nativeContext;

        //カメラのオープン
        cameraId = findCameraId(_facing);
        try {
            // If Camera.open throws, camera keeps its earlier value; when it is null the method
            // returns false below.
            camera = Camera.open(cameraId);
        } catch(Exception ex) {
            GameLog.debug("CameraUtility", "open [" + facing + "] Camera.open Error!! [" + ex.getMessage() + "]");
            if(camera != null) {
                camera.release();
            }
        }

        if (null != camera) {
            //パラメーター取得
            Camera.Parameters parameters = camera.getParameters();

            // プレビューサイズの設定
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            // Stays the first supported size when no size has a larger area than the request.
            Camera.Size previewSize = previewSizes.get(0);
            if(true == GameLog.isEnabled()) {
                for(Camera.Size size: previewSizes) {
                    GameLog.debug("CameraUtility", "open [" + facing + "] \u7e67\uff6b\u7e5d\uff61\u7e5d\uff69\u7e67\uff75\u7e5d\u6634\ufffd\uff7c\u7e5d\u90c1\uff67\uff63\u8712\u4e1e\uff7a\uff66["
                            + size.width + " x " + size.height + "]");
                }
            }
            // 要求サイズより大きく、差分が最小のプレビューサイズを選択する
            int size_diff = 100000000;
            // Keeps the size whose area exceeds the requested area by the least. An equal area is
            // skipped by diff > 0, and ties go to the later entry. For example, a 640x480 request
            // (307200) against 1280x720, 800x600 and 640x480 picks 800x600, which is 172800
            // larger.
            for(Camera.Size size: previewSizes) {
                int diff = size.width * size.height - previewWidth * previewHeight;
                if(diff > 0 && (size_diff >= diff)) {
                    size_diff = diff;
                    previewSize = size;
                }
             }
            GameLog.debug("CameraUtility", "\u7b18\ufffdopen [" + facing + "] \u7e67\uff6b\u7e5d\uff61\u7e5d\uff69\u7e5d\u52b1\u039e\u7e5d\u8599\u0397\u7e5d\uff7c\u9697\uff63\u8712\u4e1e\uff7a\uff66["
                    + previewSize.width + " x " + previewSize.height + "]");
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            // フォーマットの指定
            List<Integer> formats = parameters.getSupportedPreviewFormats();
            int selectFormat = formats.get(0);
            if(true == GameLog.isEnabled()) {
                for(int f : formats) {
                    GameLog.debug("CameraUtility", "open [" + facing + "] \u7e67\uff6b\u7e5d\uff61\u7e5d\uff69\u7e5d\u52b1\u039e\u7e5d\u8599\u0397\u7e5d\uff7c\u7e67\uff75\u7e5d\u6634\ufffd\uff7c\u7e5d\u533b\u30f5\u7e67\uff69\u7e5d\uff7c\u7e5d\u69ed\u30e3\u7e5d\ufffd["
                            + f + "]");
                }
            }
            // NV21 is used when the camera lists it; otherwise the first listed format stays, and
            // the buffer size below follows whichever was chosen.
            for(int f : formats) {
                if(f == previewFormat) {
                    selectFormat = f;
                    break;
                }
            }
            GameLog.debug("CameraUtility", "\u7b18\ufffdopen [" + facing + "] \u7e67\uff6b\u7e5d\uff61\u7e5d\uff69\u7e5d\u52b1\u039e\u7e5d\u8599\u0397\u7e5d\uff7c\u7e5d\u8f14\u304b\u7e5d\uff7c\u7e5d\u69ed\u30e3\u7e5d\ufffd["
                    + selectFormat + "]");
            parameters.setPreviewFormat(selectFormat);

            // フレームレートの指定
            List<int[]> fps_range = parameters.getSupportedPreviewFpsRange();
            //[最小 , 最大]
            int[] select_fps = new int[2];
            // 目標フレーム
            int target_fps = (int)(fps*1000);
            //差分
            int diff_min = 9999999;
            int diff_minmax = 9999999;
            // 目標フレームに一番近い値を探す
            if( true == GameLog.isEnabled()) {
                for (int[] r : fps_range) {
                    GameLog.debug("CameraUtility", "open [" + facing + "] \u7e67\uff6b\u7e5d\uff61\u7e5d\uff69\u7e5d\u52b1\u039e\u7e5d\u8599\u0397\u7e5d\uff7c\u7e67\uff75\u7e5d\u6634\ufffd\uff7c\u7e5d\ufffdFPS["
                            + r[0] + ", " + r[1] + "]");
                }
            }
            select_fps[0] = fps_range.get(0)[0];
            select_fps[1] = fps_range.get(0)[1];
            // Ranges are in thousandths of a frame per second, so the target is fps*1000. A range
            // replaces the current pick only when both its minimum and its midpoint are no farther
            // from the target than the best so far. For example, target 30000 with [15000,15000],
            // [15000,30000], [30000,30000] replaces the pick at each step and ends at
            // [30000,30000].
            for (int[] r : fps_range) {
                int ave = ( r[0] + r[1]) / 2;
                if( diff_minmax >= Math.abs(r[0] - target_fps) && diff_min >= Math.abs(ave - target_fps) ) {
                    diff_minmax = Math.abs(r[0] - target_fps);
                    diff_min = Math.abs(ave - target_fps);
                    select_fps[0] = r[0];
                    select_fps[1] = r[1];
                }
            }
            GameLog.debug("CameraUtility", "\u7b18\ufffdopen [" + facing + "] \u7e67\uff6b\u7e5d\uff61\u7e5d\uff69\u7e5d\u52b1\u039e\u7e5d\u8599\u0397\u7e5d\uff7cFPS[" + select_fps[0] + ", " + select_fps[1] + "]");
            parameters.setPreviewFpsRange(select_fps[0], select_fps[1]);

            //パラメーター設定
            try {
                // A rejected parameter set is only logged; the buffers below are still sized from
                // the chosen values.
                camera.setParameters(parameters);
            } catch(Exception ex) {
                GameLog.debug("CameraUtility", "open [" + facing + "] setParameters Error!! [" + ex.getMessage() + "]");
            }

            // 縦横補正確認(自作メソッド)
            displayOrientation = getCameraDisplayOrientation(activity, cameraId);

            //カメラフレーム領域確保
            //１ピクセルあたりbits_per_pixelビット・バイトは8bit
            int bits_per_pixel = ImageFormat.getBitsPerPixel(selectFormat);
            // Bytes per frame for the chosen format. For example, 640x480 NV21 at 12 bits per
            // pixel gives 460800.
            int buffer_size = (previewSize.width * previewSize.height * bits_per_pixel) / 8;
            //既存の領域があれば破棄
            frameBuffer = null;
            frameBuffer = new byte[buffer_size];
            GameLog.debug("CameraUtility", "open [" + facing + "] \u7e67\uff6b\u7e5d\uff61\u7e5d\uff69\u7e5d\u52b1\u039e\u7e5d\u8599\u0397\u7e5d\uff7c\u7e5d\u820c\u30e3\u7e5d\u8f14\u3043\u7e67\uff75\u7e67\uff64\u7e67\uff7a[" + buffer_size + "]"
                    + " bits_per_pixel[" + bits_per_pixel + "]");

            //テクスチャ画像領域確保
            float tex_scale = computeScale(displayOrientation, previewWidth, previewSize.height);
            // The pixel buffers are sized for the chosen preview scaled by computeScale of
            // requested width over chosen height, rounded to nearest. For example, width 480 with
            // an 800x600 preview at 90 degrees gives scale 0.8 and 640x480, so rgbBuffer gets
            // 921600 bytes (3 per pixel) and argbPixels 307200 ints.
            int scaled_width = (int)((previewSize.width * tex_scale) + 0.5F);
            int scaled_height = (int)((previewSize.height * tex_scale) + 0.5F);
            int buf_size = scaled_width * scaled_height;

            GameLog.debug("CameraUtility", "opne image_buff_scale : Width[" + scaled_width + "] Height[" + scaled_height + "] Scale[" + tex_scale + "]");

            //バッファの生成
            //既存の領域があれば破棄
            rgbBuffer = null;
            rgbBuffer = new byte[buf_size * 3];
            argbPixels = null;
            argbPixels = new int[buf_size];

            //Bitmapのサイズ（縮小前サイズ）
            previewBitmap = Bitmap.createBitmap(previewSize.width, previewSize.height, Bitmap.Config.ARGB_8888);

            //テクスチャーの生成
            try {
                // The texture takes facing as its name and is stored in that facing's slot; it
                // gives the preview an output target, which the camera needs before startPreview
                // can run.
                surfaceTextures[facing] = new SurfaceTexture(facing);
                camera.setPreviewTexture(surfaceTextures[facing]);
            }catch(Exception ex) {
                GameLog.debug("CameraUtility", "open [" + facing + "] setPreviewTexture Error!! [" + ex.getMessage() + "]");
            }

            //コールバック関数とバッファの設定
            camera.setPreviewCallbackWithBuffer(this);
            // Only this one buffer is queued, so the next frame arrives only after onPreviewFrame
            // hands the buffer back.
            camera.addCallbackBuffer(frameBuffer);

            //プレビュー開始
            camera.startPreview();
            GameLog.debug("CameraUtility", "open [" + facing + "] \u7e67\uff6b\u7e5d\uff61\u7e5d\uff69\u7e5d\u52b1\u039e\u7e5d\u8599\u0397\u7e5d\uff7c\u9ae2\u53e5\uff67\ufffd!!");
            return true;
        }
        return false;
    }

    /**
     * 再オープン処理
     *
     */
    public void restart() {
        //初回起動時はまだ情報が無いので処理しない
        if((previewWidth > 0) && (previewHeight > 0)) {
            // Reopens with the saved arguments; after reset zeroes the size, this does nothing
            // until open is called directly.
            open(previewWidth, previewHeight, facing, fps, nativeContext);
        }
    }

    /**
     * オートフォーカスの適用
     *
     */
    public void autoFocus() {
        requestAutoFocus(autoFocusCallback);
    }

    /**
     * カメラのリセット
     *
     */
    public void reset() {
        // Only clears saved values and leaves the camera open. With nativeContext at 0,
        // onPreviewFrame stops forwarding frames.
        previewWidth = 0;
        previewHeight = 0;
        nativeContext = 0;
        GameLog.debug("CameraUtility", "CameraUtility release [" + facing + "] ");
    }

    /**
     * Runs under lock so release cannot free the camera or buffers mid-frame. The frame is decoded
     * from YUV into argbPixels and written to previewBitmap. It is then copied through a matrix
     * that rotates and scales, read back into argbPixels, packed to RGB and copied to
     * nativeContext. The buffer goes back to the camera last; when the guard fails it is not
     * returned.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera mCamera) {
        //マルチスレッドアクセスの制御
        synchronized(lock) {
            // カメラ・ネイティブ側・データが有効な場合のみ処理する
            if(( camera != null )&&( nativeContext != 0 ) && (data != null)) {
                // 取得画像のサイズ
                Camera.Size previewSize = mCamera.getParameters().getPreviewSize();

                // YUVをARGBに変換
                GameJNILib.decodeYUV420SPToARGB(argbPixels, data, previewSize.width, previewSize.height);
                previewBitmap.setPixels(argbPixels, 0, previewSize.width,
                        0, 0, previewSize.width, previewSize.height);

                // 回転調整
                Matrix mat = new Matrix();
                // Rotation is set first and the scale is post-applied, so the scale acts on the
                // rotated image. For example, 90 degrees and 0.8 turn 800x600 into about 480x640.
                mat.setRotate(displayOrientation);
                float scale = computeScale(displayOrientation, previewWidth, previewBitmap.getHeight());
                mat.postScale(scale, scale);

                // 回転
                Bitmap bitmap = Bitmap.createBitmap(previewBitmap, 0, 0,
                        previewBitmap.getWidth(), previewBitmap.getHeight(), mat, false );

                bitmap.getPixels(argbPixels, 0, bitmap.getWidth(),
                        0, 0, bitmap.getWidth(), bitmap.getHeight());
                // ARGBをRGBに変換
                GameJNILib.convARGBToRGB(argbPixels, rgbBuffer, bitmap.getWidth(), bitmap.getHeight());
                // RGBをNativeに送る
                GameJNILib.cameraImageCopyImageRawData(nativeContext, rgbBuffer, bitmap.getWidth(), bitmap.getHeight());
                // フレームバッファを戻す
                camera.addCallbackBuffer(data);
            }
        }
    }
}
