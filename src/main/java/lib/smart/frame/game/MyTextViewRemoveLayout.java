/*
 * A Runnable that asks the owning activity to remove the text view's widget from its layout, so
 * code on another thread can post the removal to the main thread.
 */
package lib.smart.frame.game;

//==================================================================================================
//
// メインスレッドでレイアウトから消す
//
//
class MyTextViewRemoveLayout implements Runnable{
	// メンバ
	final MyTextView view;

	//-----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyTextViewRemoveLayout(MyTextView view){
		// メンバの初期化
		this.view = view;
	}

	//-----------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		view.activity.removeViewLayout(this.view.self);
	}
}
