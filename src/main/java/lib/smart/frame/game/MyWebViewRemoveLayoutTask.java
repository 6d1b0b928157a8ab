/*
 * A Runnable that asks the owning activity to remove the web view's widget from its layout, so
 * code on another thread can post the removal to the main thread.
 */
package lib.smart.frame.game;

//==================================================================================================
//
// メインスレッドでレイアウトから消す
//
//
class MyWebViewRemoveLayoutTask implements Runnable{
	// メンバ
	final MyWebView view;

	//-----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewRemoveLayoutTask(MyWebView view){
		// メンバの初期化
		this.view = view;
	}

	//-----------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		this.view.activity.removeViewLayout(this.view.self);
	}
}
