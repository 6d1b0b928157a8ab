/*
 * A Runnable that shows a stored HTML string in the web view's widget by loading it as inline
 * data.
 */
package lib.smart.frame.game;

import android.util.Base64;

//=================================================================================================
//
// データー指定
//
//
class MyWebViewLoadData implements Runnable{
	// メンバ
	final MyWebView view;
	private final String data;

	//------------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewLoadData(MyWebView view, String data){
		// メンバの初期化
		this.view = view;
		this.data = data;
	}

	//------------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		byte[] dataByte = this.data.getBytes();
		String base64Data = Base64.encodeToString(dataByte, Base64.DEFAULT);
		// Base64 keeps characters such as # and % from being read as URL syntax; the declared
		// utf-8 must match the bytes from getBytes, which use the platform default, UTF-8 on
		// Android.
		this.view.self.loadData(base64Data, "text/html; charset=utf-8", "base64");
	}
}
