package lib.smart.frame.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;

//==================================================================================================
//
// webView とのデータ交換を行う
//
//
class MyWebViewClient extends WebViewClient{
	// メンバ
	MyWebView webView;

	//-----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewClient(MyWebView webView){
		// メンバの初期化
		this.webView = webView;
	}

	//-----------------------------------------------------------------------------------------------
	//
	// 実装
	//
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// ネイティブ側が許可しない場合はリンクの遷移を禁止
		return !GameJNILib.myWebViewNotifyBeforeGETRequest(this.webView.pageId, url);
	}
}
