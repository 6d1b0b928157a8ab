/*
 * A Runnable that carries a new x and y for the web view's widget and applies them through the
 * owning activity on the main thread.
 */
package lib.smart.frame.game;

//=================================================================================================
//
// メインスレッドから、レイアウトの変更を行うためのクラス
//
//
class MyWebViewUpdateLayoutParamAtPos implements Runnable{
	// メンバ
	final MyWebView view;
	private final int x;
	private final int y;

	//------------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewUpdateLayoutParamAtPos(MyWebView view, int x, int y){
		// メンバの初期化
		this.view = view;
		this.x = x;
		this.y = y;
	}

	//------------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		// Only the position is passed, and the width and height are left to the activity.
		this.view.activity.updateViewLayoutParamAtPos(this.view.self, this.x, this.y);
	}
}
