/*
 * Adds or clears FLAG_KEEP_SCREEN_ON on the GameActivity's window when run, as chosen by the
 * boolean given at construction. While the flag is set, the screen does not turn off on its own.
 */
package lib.smart.frame.game;

import android.view.WindowManager;

class KeepScreenOnTask implements Runnable
{
  final GameActivity activity;
  private final boolean keepScreenOn;

  KeepScreenOnTask(GameActivity activity, boolean keepScreenOn)
  {
    this.activity = activity;
    this.keepScreenOn = keepScreenOn;
  }

  @Override
  public void run()
  {
    if (keepScreenOn)
    {
      // スリープに入らないようにする
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    else
    {
      // スリープに入っても構わない
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }
}
