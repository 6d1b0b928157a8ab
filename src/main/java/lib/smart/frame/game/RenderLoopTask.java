/*
 * Its constructor starts a thread that requests a render from the view and then sleeps one frame
 * period. This repeats until stop() sets the volatile flag.
 */
package lib.smart.frame.game;

class RenderLoopTask implements Runnable
{
  private volatile boolean stopped;
  private int fps = 0;
  private long frameDelayMs = 0; // ミリ秒
  private int frameDelayNanos = 0; // ナノ秒
  final GameGLView view;

  RenderLoopTask(GameGLView view, int fps)
  {
    this.view = view;
    this.stopped = false;
    this.fps = fps; // フレームレート
    this.frameDelayMs = 1000 / this.fps; // １フレームごとの待ち時間
    // This is the part of the period below a millisecond. For fps 60: 1000/60 = 16 ms,
    // 1000000000/60 = 16666666 ns, minus 16000000 leaves 666666 ns.
    this.frameDelayNanos = (int) (1000000000 / this.fps - frameDelayMs * 1000 * 1000);
    new Thread(this, "RenderLoopTask").start();
  }

  public void stop()
  {
    stopped = true;
  }

  @Override
  public void run()
  {
    while (stopped == false)
    {
      // 描画を要求する
      view.requestRender();
      // 最後に次の処理待ち
      try
      {
        // Threadクラスのメソッド ミリ秒、ナノ秒単位
        Thread.sleep(frameDelayMs, frameDelayNanos);
      }
      catch (InterruptedException e)
      {
        // 何もしない
      }
    }
  }
}
