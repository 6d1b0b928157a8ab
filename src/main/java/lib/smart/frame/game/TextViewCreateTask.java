package lib.smart.frame.game;

class TextViewCreateTask implements Runnable
{
  final GameActivity activity;

  private final long objectHandle;

  private final long callbackHandle;

  TextViewCreateTask(GameActivity activity, long objectHandle,
      long callbackHandle)
  {
    this.activity = activity;
    this.objectHandle = objectHandle;
    this.callbackHandle = callbackHandle;
  }

  @Override
  public void run()
  {
    // Builds the view with the activity's context and hands it to native code with both handles.
    GameJNILib.javaOBJNewCallBack(new MyTextView(activity.activity), objectHandle,
        callbackHandle);
  }
}
