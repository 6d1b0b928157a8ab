/*
 * Builds and shows a non-cancelable dialog with a single OK button when run. It records two flags
 * a caller can poll: shown, set once show() returns, and dismissed, set by DismissListener when
 * the dialog closes.
 */
package lib.smart.frame.game;

import android.app.AlertDialog;

class AlertDialogTask implements Runnable
{
  private final String title;

  private final String message;

  private boolean shown;

  /**
   * Package-private so DismissListener can set it; it stays false until the dialog is dismissed,
   * including by the OK button.
   */
  boolean dismissed;

  final GameActivity activity;

  AlertDialogTask(GameActivity activity, String title, String message)
  {
    this.activity = activity;
    this.title = title;
    this.message = message;
    this.shown = false;
    this.dismissed = false;
  }

  public boolean isShown()
  {
    return shown;
  }

  public boolean isDismissed()
  {
    return dismissed;
  }

  @Override
  public void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
    builder.setCancelable(false);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setPositiveButton("OK", new NoOpClickListener(this));
    AlertDialog dialog = builder.create();
    dialog.setOnDismissListener(new DismissListener(this));
    dialog.show();
    shown = true;
  }
}
