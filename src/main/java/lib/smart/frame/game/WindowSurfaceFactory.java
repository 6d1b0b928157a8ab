/*
 * Creates and destroys GLSurfaceView's window surfaces. Creation passes no attributes and turns a
 * null or EGL_NO_SURFACE result into a RuntimeException after logging the EGL objects involved.
 * Destruction logs after the surface is released.
 */
package lib.smart.frame.game;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory
{
  @Override
  public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
      EGLConfig config, Object nativeWindow)
  {
    EGLSurface result = egl.eglCreateWindowSurface(display, config,
        nativeWindow, null);

    // Failure is thrown instead of returned, so the caller never receives an unusable surface. The
    // details log appears only when GameLog is enabled, but the exception is always thrown.
    if (result == null || result == EGL10.EGL_NO_SURFACE)
    {
      GameLog.debug(GameGLView.TAG,
          "WindowSurfaceFactory::createWindowSurface \u83f4\u61ca\uff4c\u7e3a\uff6a\u7e3a\u4e5d\u25b2\u7e3a\ufffd  mEglSurface = " + result
              + " egl = " + egl + " display = " + display + " config = "
              + config + " nativeWindow = " + nativeWindow);
      throw new RuntimeException("eglCreateWindowSurface failed");
    }
    return result;
  }

  @Override
  public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface)
  {
    egl.eglDestroySurface(display, surface);
    GameLog.debug(GameGLView.TAG, "WindowSurfaceFactory::destroySurface");
  }
}
