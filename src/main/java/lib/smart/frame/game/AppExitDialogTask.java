/*
 * Shows a two-button dialog when run. The positive button's ExitConfirmListener finishes the
 * underlying activity, and the negative button's ExitCancelListener does nothing, so the app keeps
 * running.
 */
package lib.smart.frame.game;

import android.app.AlertDialog;

class AppExitDialogTask implements Runnable
{
  final GameActivity activity;

  AppExitDialogTask(GameActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
    // Not cancelable, so the back key or an outside tap won't close it and the user must pick a
    // button.
    builder.setCancelable(false);
    builder.setTitle("\u7e67\uff62\u7e5d\u52b1\u039c\u7e67\uff71\u7e5d\uff7c\u7e67\uff77\u7e5d\uff67\u7e5d\uff73\u7e3a\uff6e\u90a8\u3086\uff7a\ufffd");
    // The message starts with the static GameActivity.appTitleName.
    builder.setMessage(GameActivity.appTitleName + "\u7e67\u5824\uff75\u3086\uff7a\ufffd\u7e3a\u52b1\u203b\u7e67\u533b\uff4d\u7e3a\u52b1\uff1e\u7e3a\uff67\u7e3a\u5436\u00b0\ufffd\uff7c\ufffd");
    builder.setPositiveButton("\u7e3a\uff6f\u7e3a\ufffd", new ExitConfirmListener(this));
    builder.setNegativeButton("\u7e3a\ufffd\u7e3a\ufffd\u7e3a\ufffd", new ExitCancelListener(this));
    builder.show();
  }
}
