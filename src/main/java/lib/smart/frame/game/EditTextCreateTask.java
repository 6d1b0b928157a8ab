/*
 * Creates a MyEditText on the underlying activity when run, and hands it to native code through
 * GameJNILib.javaOBJNewCallBack together with the handle and option given at construction.
 */
package lib.smart.frame.game;

class EditTextCreateTask implements Runnable
{
  final GameActivity activity;

  private final long handle;

  private final long option;

  EditTextCreateTask(GameActivity activity, long handle,
      long option)
  {
    this.activity = activity;
    this.handle = handle;
    this.option = option;
  }

  @Override
  public void run()
  {
    GameJNILib.javaOBJNewCallBack(new MyEditText(activity.activity), handle,
        option);
  }
}
