package lib.smart.frame.game;

class WebViewCreateTask implements Runnable
{
  final GameActivity activity;

  private final long objectHandle;

  private final int viewType;

  private final long callbackHandle;

  WebViewCreateTask(GameActivity activity, long objectHandle, int viewType,
      long callbackHandle)
  {
    this.activity = activity;
    this.objectHandle = objectHandle;
    this.viewType = viewType;
    this.callbackHandle = callbackHandle;
  }

  @Override
  public void run()
  {
    // The web view also receives objectHandle and viewType itself before it is handed to native
    // code.
    GameJNILib.javaOBJNewCallBack(
        new MyWebView(activity.activity, objectHandle, viewType), callbackHandle,
        objectHandle);
  }
}
