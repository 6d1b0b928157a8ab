/*
 * Handles the exit dialog's positive button by finishing the Android activity held by the task's
 * GameActivity, which closes that screen.
 */
package lib.smart.frame.game;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener
{
  final AppExitDialogTask task;

  ExitConfirmListener(AppExitDialogTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    task.activity.activity.finish();
  }
}
