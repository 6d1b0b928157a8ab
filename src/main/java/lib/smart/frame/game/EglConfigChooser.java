/*
 * Picks the EGL frame-buffer configuration for a GLSurfaceView in two stages. chooseConfig asks
 * EGL for every config meeting a fixed minimum of at least 4 bits per colour channel and ES 2
 * rendering. chooseMatchingConfig then scans that list for the first config whose depth and
 * stencil are at least the requested sizes and whose red, green, blue and alpha sizes equal the
 * requested ones exactly. When no config matches, the first config EGL returned is used.
 */
package lib.smart.frame.game;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

//==================================================================================================
//
// EGLコンフィグの選択
//
//
class EglConfigChooser implements GLSurfaceView.EGLConfigChooser{
	// メンバ
	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;
	protected int depthSize;
	protected int stencilSize;
	
	static private int glesRenderableType = EGL14.EGL_OPENGL_ES2_BIT;
	
	/**
	 * Minimum attributes as key/value pairs ended by EGL_NONE; EGL returns only configs with at
	 * least these colour sizes that can render ES 2.
	 */
	static private int[] configSpec = new int[] {
		EGL14.EGL_RED_SIZE, 4,
		EGL14.EGL_GREEN_SIZE, 4,
		EGL14.EGL_BLUE_SIZE, 4,
		EGL14.EGL_RENDERABLE_TYPE, glesRenderableType,
		EGL14.EGL_NONE
	};
	
	/**
	 * One-element output buffer reused by every attribute query; each result is read out before
	 * the next query overwrites it.
	 */
	private int[] attribValue = new int[1];
	
	//------------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	public EglConfigChooser(int r, int g, int b, int a, int depth, int stencil){
		// メンバの初期化
		this.redSize = r;
		this.greenSize = g;
		this.blueSize = b;
		this.alphaSize = a;
		this.depthSize = depth;
		this.stencilSize = stencil;
	}
	
	//------------------------------------------------------------------------------------------------
	//
	// 属性値の取得
	//
	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue){
		// A failed query yields defaultValue, and callers pass 0, so an unreadable size is treated
		// as zero bits.
		if (egl.eglGetConfigAttrib(display, config, attribute, attribValue))
			return attribValue[0];
		
		return defaultValue;
	}
	
	//------------------------------------------------------------------------------------------------
	//
	// 条件に合うコンフィグを選択
	//
	public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig configs[]){
		for (EGLConfig config : configs){
			int d = getConfigAttrib(egl, display, config, EGL14.EGL_DEPTH_SIZE, 0);
			int s = getConfigAttrib(egl, display, config, EGL14.EGL_STENCIL_SIZE, 0);
			
			// Depth and stencil are lower bounds: with the 16 and 0 that GameGLView asks for, a
			// config with depth 24 and stencil 8 passes.
			if ((d >= depthSize) && (s >= this.stencilSize)){
				int r = getConfigAttrib(egl, display, config, EGL14.EGL_RED_SIZE, 0);
				int g = getConfigAttrib(egl, display, config, EGL14.EGL_GREEN_SIZE, 0);
				int b = getConfigAttrib(egl, display, config, EGL14.EGL_BLUE_SIZE, 0);
				int a = getConfigAttrib(egl, display, config, EGL14.EGL_ALPHA_SIZE, 0);
				
				// Colour sizes must be equal, not just at least the request: for 8,8,8,8 a config
				// of 8,8,8,0 or 10,10,10,2 is skipped.
				if ((r == this.redSize) && (g == this.greenSize) && (b == this.blueSize) && (a == this.alphaSize))
					return config;
			}
		}
		
		return null;
	}
	
	//------------------------------------------------------------------------------------------------
	//
	// コンフィグの選択
	//
	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display){
		int[] config_num  = new int[1];
		// The first call passes a null array and size 0 only to learn how many configs match,
		// written into config_num[0].
		egl.eglChooseConfig(display, configSpec, null, 0, config_num);
		
		int numConfigs = config_num[0];
		// Zero matches end selection with an exception instead of returning null.
		if (numConfigs <= 0)
			throw new IllegalArgumentException("No configs match configSpec");

		EGLConfig[] configs = new EGLConfig[numConfigs];
		// The second call fills an array sized from that count.
		egl.eglChooseConfig(display, configSpec, configs, numConfigs, config_num);

		EGLConfig config = chooseMatchingConfig(egl, display, configs);
		// Without an exact match, the first config that meets configSpec is used.
		return config != null ? config : configs[0];
	}
}
