/*
 * Logs every console message from the web page under the "MyWebView" tag, adding the view and the
 * source line number.
 */
package lib.smart.frame.game;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

//==================================================================================================
//
// デバッグコンソール機能の実装
//
//
class MyWebChromeClient extends WebChromeClient{
	// メンバ
	MyWebView webView;

	//-----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebChromeClient(MyWebView webView){
		// メンバーの初期化
		this.webView = webView;
	}

	//-----------------------------------------------------------------------------------------------
	//
	// 実装
	//
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage){
		Log.d("MyWebView", consoleMessage.message() + " [" + webView + "] [" + consoleMessage.lineNumber() + "]" );
		// Returning true marks the message as handled, so the WebView does not log it again
		// itself.
		return true;
	}
}
