/*
 * A Runnable that shows or hides the web view's widget, forces a redraw and a new layout pass,
 * then tells native code through GameJNILib that the change for this pageId is done.
 */
package lib.smart.frame.game;

import android.webkit.WebView;

//=================================================================================================
//
//	表示・非表示設定
//
//
class MyWebViewSetVisibilityAndNotify implements Runnable{
	// メンバ
	final MyWebView view;
	private final boolean visible;

	//-----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewSetVisibilityAndNotify(MyWebView view, boolean visible){
		// メンバの初期化
		this.view = view;
		this.visible = visible;
	}

	//-----------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		// Hiding uses INVISIBLE, so the view keeps its place in the layout.
		if (this.visible)
			this.view.self.setVisibility(WebView.VISIBLE);
		else
			this.view.self.setVisibility(WebView.INVISIBLE);

		this.view.self.invalidate();
		this.view.self.requestLayout();

		// The notice comes only after the visibility change and the redraw and layout requests.
		GameJNILib.myWebViewNotifySetDispComplete(this.view.pageId, this.visible);
	}

}
