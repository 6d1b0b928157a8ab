/*
 * A Runnable that runs a stored script in the page shown by the web view's widget.
 */
package lib.smart.frame.game;

//=================================================================================================
//
// Javascript の呼び出し
//
//
class MyWebViewEvaluateJavascript implements Runnable{
	// メンバ
	final MyWebView view;
	private final String script;
	
	//------------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewEvaluateJavascript(MyWebView view, String script){
		// メンバの初期化
		this.view = view;
		this.script = script;
	}
	
	//------------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		// Loading a javascript: URL runs the script in the current page instead of navigating;
		// "f()" becomes "javascript:f()".
		String url = "javascript:" + this.script;
		this.view.self.loadUrl(url);
	}
}
