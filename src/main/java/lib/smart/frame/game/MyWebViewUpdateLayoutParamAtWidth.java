/*
 * A Runnable that carries a new width for the web view's widget and applies it through the owning
 * activity on the main thread.
 */
package lib.smart.frame.game;

//=================================================================================================
//
// メインスレッドから、レイアウトの変更を行うためのクラス
//
//
class MyWebViewUpdateLayoutParamAtWidth implements Runnable{
	// メンバ
	final MyWebView view;
	private final int width;

	//------------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewUpdateLayoutParamAtWidth(MyWebView view, int width){
		// メンバの初期化
		this.view = view;
		this.width = width;
	}

	//------------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		// Only the width is passed, fixed when the task was built.
		this.view.activity.updateViewLayoutParamAtWidth(this.view.self, this.width);
	}
}
