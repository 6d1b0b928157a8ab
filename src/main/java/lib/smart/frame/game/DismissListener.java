/*
 * Marks its AlertDialogTask as dismissed whenever the dialog closes, so callers polling
 * isDismissed() see it.
 */
package lib.smart.frame.game;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener
{
  final AlertDialogTask task;

  DismissListener(AlertDialogTask task)
  {
    this.task = task;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    task.dismissed = true;
  }
}
