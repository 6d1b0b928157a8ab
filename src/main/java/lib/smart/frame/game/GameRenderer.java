/*
 * Drives the native game from GLSurfaceView's render thread, and each frame runs
 * GameJNILib.mainLoop. The first surface change starts the app, sets the display size and runs
 * main initialization once, guarded by flags kept on the view. It then starts a RenderLoopTask at
 * the native initial FPS to keep requesting frames.
 */
package lib.smart.frame.game;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer
{
  final GameGLView view;

  GameRenderer(GameGLView view)
  {
    this.view = view;
  }

  /**
   * メインループ
   */
  @Override
  public void onDrawFrame(GL10 gl)
  {
    GameJNILib.mainLoop();
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    GameLog.debug(GameGLView.TAG,
        "\u7e67\uff75\u7e5d\uff7c\u7e5d\u8f14\u3049\u7e5d\uff7c\u7e67\uff79\u879f\u753b\u5ce9 Start : GameFrameInitFlg = " + view.gameFrameInitFlg
            + " DisplayInitFlg = " + view.displayInitFlg);
    // On the first call the order is runApp, then initDisplay, then mainInit. Later calls skip
    // runApp and mainInit because gameFrameInitFlg is only set after both.
    if (view.gameFrameInitFlg == false)
    {
      GameJNILib.runApp(view.context.getAssets(), view.activity);
    }
    // Once the display is initialized, later surface changes skip initDisplay and keep the first
    // width and height.
    if (view.displayInitFlg == false)
    {
      GameJNILib.initDisplay(width, height);
      view.displayInitFlg = true;
    }
    if (view.gameFrameInitFlg == false)
    {
      GameJNILib.mainInit();
    }
    view.gameFrameInitFlg = true;
    GameLog.debug(GameGLView.TAG,
        "\u7e67\uff75\u7e5d\uff7c\u7e5d\u8f14\u3049\u7e5d\uff7c\u7e67\uff79\u879f\u753b\u5ce9 End : GameFrameInitFlg = " + view.gameFrameInitFlg);
    // The loop is created only once, so later surface changes keep the running loop and its FPS.
    if (view.frame == null)
    {
      // 開始したいFPS値を指定して、RendererLoopTaskオブジェクトのインスタンスを作成
      view.frame = new RenderLoopTask(view, GameJNILib.getInitFPS());
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    GameLog.debug(GameGLView.TAG,
        "\u7e67\uff75\u7e5d\uff7c\u7e5d\u8f14\u3049\u7e5d\uff7c\u7e67\uff79\u83f4\u61c8\ufffd\ufffd : GameFrameInitFlg = " + view.gameFrameInitFlg);
  }
}
