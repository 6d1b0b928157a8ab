/*
 * A Runnable that holds a string and sets it on the text view's widget when run, so text prepared
 * on another thread is applied on the main thread.
 */
package lib.smart.frame.game;

//==============================================================================
//
//	文字列を設定するタスク
//
class MyTextViewSetText implements Runnable{
	// メンバ
	final MyTextView view;
	private final String text;
	
	//-------------------------------------------------------------------------
	//
	// 初期化
	//
	MyTextViewSetText(MyTextView view, String text){
		// メンバの初期化
		this.view = view;
		this.text = text;
	}
	
	//-------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		view.self.setText(this.text);
	}
};
