/*
 * A Runnable that carries a new position and size for the web view's widget and applies them
 * through the owning activity when run.
 */
package lib.smart.frame.game;

//=================================================================================================
//
// メインスレッドから、レイアウトの変更を行うためのクラス
//
//
class MyWebViewUpdateLayoutParam implements Runnable{
	// メンバ
	final MyWebView view;
	private final int x;
	private final int y;
	private final int width;
	private final int height;

	//------------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewUpdateLayoutParam(MyWebView view, int x, int y, int width, int height){
		// メンバの初期化
		this.view = view;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	//------------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		// All four values are fixed at construction, so a task that is queued and runs later still
		// applies the numbers it was built with.
		this.view.activity.updateViewLayoutParam(this.view.self, this.x, this.y, this.width, this.height);
	}
}
