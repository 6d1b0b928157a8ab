/*
 * A Runnable that applies a stored text colour to the text view's widget when it runs on the main
 * thread.
 */
package lib.smart.frame.game;

//==================================================================================================
//
// 文字色の設定
//
class MyTextViewSetTextColor implements Runnable{
	// メンバ
	private final int textColor;
	final MyTextView view;
	
	//-----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyTextViewSetTextColor(MyTextView view, int textColor){
		// メンバの初期化
		this.view = view;
		this.textColor = textColor;
	}
	
	//-----------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		// The colour is a packed ARGB int, e.g. 0xFFFF0000 for opaque red.
		view.self.setTextColor(this.textColor);
	}
}
