/*
 * Handles the exit dialog's negative button by doing nothing: the dialog closes and the activity
 * stays open.
 */
package lib.smart.frame.game;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener
{
  final AppExitDialogTask task;

  ExitCancelListener(AppExitDialogTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // 何もしない
  }
}
