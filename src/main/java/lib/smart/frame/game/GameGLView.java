/*
 * A GLSurfaceView that sets up its own EGL configuration once and forwards lifecycle events to
 * native code through GameJNILib. initialize must run before the view is shown: it installs the
 * context, config and surface factories and the renderer, then calls initApp, and the initialized
 * flag turns repeat calls into no-ops until destroy clears it. onPause stops any RenderLoopTask
 * held in frame, then pauses the native app and ends its display. onResume only resumes the native
 * app and starts no loop itself. destroy stops frame and releases the native app.
 */
package lib.smart.frame.game;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;

//================================================================================================
//
// ゲーム描画用のGLビュー
//
class GameGLView extends GLSurfaceView
{
	// メンバ
	static String TAG = "GLView";
	Context context;
	GameActivity activity;
	/**
	 * Guards initialize against running its setup twice; only destroy clears it.
	 */
	private boolean initialized = false;
	boolean gameFrameInitFlg = false;
	boolean displayInitFlg = false;
	/**
	 * The render loop to stop on pause or destroy; null when none is held.
	 */
	RenderLoopTask frame = null;
	//----------------------------------------------------------------------------------------------
	//
	// コンストラクタ
	//
	public GameGLView(Context context, GameActivity activity){
		super(context);
		this.activity = activity;
	}
	
	//-------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	public void initialize(){
		
		GameLog.debug(TAG,"GLView Initialize InitFlg = " + initialized );
		if(!initialized){
			
			SurfaceHolder holder = getHolder();
			// A translucent surface lets views behind the GL surface show through wherever drawn
			// alpha is below full.
			holder.setFormat(PixelFormat.TRANSLUCENT);
			
			setEGLContextFactory(new EglContextFactory());
			// Requests exactly 8-bit RGBA with at least 16 bits of depth and no stencil
			// requirement; the alpha bits go with the translucent format above.
			setEGLConfigChooser(new EglConfigChooser(8, 8, 8, 8, 16, 0));

			// ES 2 matches the ES 2 renderable bit the config chooser requires.
			setEGLContextClientVersion(2);
			setEGLWindowSurfaceFactory(new WindowSurfaceFactory());
			
			// The EGL setters above must come first, because GLSurfaceView rejects them once a
			// renderer is set; setRenderer also starts the GL thread.
			setRenderer(new GameRenderer(this));
			
			// Must follow setRenderer; frames are then drawn only when a render is requested, not
			// continuously.
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			
			GameJNILib.initApp();
			context = getContext();
			initialized = true;
		}
	}
	
	//-------------------------------------------------------------------------------------------
	//
	// 破棄
	//
	public void destroy(){
		
		// The render loop is stopped before the native app is released below.
		if(frame != null){
			frame.stop();
			frame = null;
		}
		
		initialized = false;
		gameFrameInitFlg = false;
		
		GameJNILib.releaseApp();
		GameLog.debug(TAG,"AppDestroyed" );
	}
	
	//-------------------------------------------------------------------------------------------
	//
	// ウィンドウにアタッチ
	//
	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		GameLog.debug(TAG,"onAttachedToWindow" );
		
	}
	//-------------------------------------------------------------------------------------------
	//
	// ウィンドウからデタッチ
	//
	@Override
	protected void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();
		GameLog.debug(TAG,"onDetachedFromWindow" );
	}
	
	//-------------------------------------------------------------------------------------------
	//
	// 一時停止
	//
	@Override
	public void onPause() {
		
		super.onPause();
		
		GameLog.debug(TAG,"onPause Start : GameFrameInitFlg = " + this.gameFrameInitFlg );
		
		// The loop is stopped first, before the native app is paused and its display ended.
		if(frame != null){
			frame.stop();
			frame = null;
		}
		GameJNILib.pauseApp();
		GameJNILib.termDisplay();
		
		// Records that termDisplay has run, so the display counts as not set up.
		displayInitFlg = false;
		GameLog.debug(TAG,"onPause End : GameFrameInitFlg = " + this.gameFrameInitFlg );
	}
	
	//-------------------------------------------------------------------------------------------
	//
	// 再開
	//
	@Override
	public void onResume() {
		
		super.onResume();
		
		GameLog.debug(TAG,"onResume Start : GameFrameInitFlg = " + this.gameFrameInitFlg );
		GameJNILib.resumeApp();
		GameLog.debug(TAG,"onResume End : GameFrameInitFlg = " + this.gameFrameInitFlg );
	}
	
	//-------------------------------------------------------------------------------------------
	//
	// サーフェイスの破棄
	//
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		super.surfaceDestroyed(holder);
		GameLog.debug(TAG,"surfaceDestroyed GameFrameInitFlg = " + this.gameFrameInitFlg );
	}
	
	// 溜まっているEGLエラーをすべてログに出力する
	static void logEglErrors(String msg, EGL10 egl) {
        // eglGetError returns the current error and resets it to EGL_SUCCESS, so the loop logs
        // what is pending and then stops.
        while (true) {
            int error = egl.eglGetError();
            if (error == EGL10.EGL_SUCCESS) {
                break;
            }
            GameLog.error(TAG, String.format("%s: EGL error: 0x%x", msg, error));
        }
    }
	 
}
