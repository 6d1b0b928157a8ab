/*
 * Supplies GLSurfaceView with OpenGL ES 2.0 contexts. createContext shares with no other context
 * and logs EGL errors before and after creation, and destroyContext releases a context on the same
 * display.
 */
package lib.smart.frame.game;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class EglContextFactory implements GLSurfaceView.EGLContextFactory
{
  /**
   * The EGL_CONTEXT_CLIENT_VERSION attribute key, which EGL10 has no named constant for.
   */
  private static int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

  @Override
  public EGLContext createContext(EGL10 egl, EGLDisplay display,
      EGLConfig config)
  {
    GameLog.debug(GameGLView.TAG, "creating OpenGL ES 2.0 context");
    GameGLView.logEglErrors("Before eglCreateContext", egl);
    // The attribute list is key/value pairs ended by EGL_NONE, so the pair (client version, 2)
    // asks for ES 2.0.
    int[] attrib_list = {contextClientVersion, 2, EGL10.EGL_NONE};

    EGLContext context = egl.eglCreateContext(display, config,
        EGL10.EGL_NO_CONTEXT, attrib_list);
    // The context is returned without a check, so a failed creation reaches GLSurfaceView as it
    // is.
    GameGLView.logEglErrors("After eglCreateContext", egl);
    return context;
  }

  @Override
  public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
  {
    egl.eglDestroyContext(display, context);
  }
}
