/*
 * The OK-button listener for AlertDialogTask, which does nothing; the dialog's dismissal, seen by
 * DismissListener, records the close.
 */
package lib.smart.frame.game;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
  final AlertDialogTask task;

  NoOpClickListener(AlertDialogTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // 何もしない
  }
}
