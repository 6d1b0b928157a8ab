package lib.smart.frame.game;

class WebViewCreateTask implements Runnable
{
  final GameActivity activity;

  private final long option;

  private final int cachePolicy;

  private final long handle;

  WebViewCreateTask(GameActivity activity, long option, int cachePolicy,
      long handle)
  {
    this.activity = activity;
    this.option = option;
    this.cachePolicy = cachePolicy;
    this.handle = handle;
  }

  @Override
  public void run()
  {
    // The web view also keeps option, as the page id of its notices, and takes cachePolicy.
    GameJNILib.javaOBJNewCallBack(
        new MyWebView(activity.activity, option, cachePolicy), handle,
        option);
  }
}
