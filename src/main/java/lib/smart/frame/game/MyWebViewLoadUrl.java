/*
 * A Runnable that loads a stored URL into the web view's widget on the main thread.
 */
package lib.smart.frame.game;

//=================================================================================================
//
// URL指定ロード
//
//
class MyWebViewLoadUrl implements Runnable{
	// メンバ
	final MyWebView view;
	private final String url;

	//------------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewLoadUrl(MyWebView view, String url){
		// メンバの初期化
		this.view = view;
		this.url = url;
	}

	//------------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		this.view.self.loadUrl(this.url);
	}
}
