/*
 * A Runnable that passes a stored height for the text view's widget to the owning activity's
 * layout update, run on the main thread.
 */
package lib.smart.frame.game;

//==============================================================================
//
// 高さを更新する
//
class MyTextViewUpdateHeight implements Runnable{
	// メンバ
	private final int height;
	final MyTextView view;
	
	//------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyTextViewUpdateHeight(MyTextView view, int height){
		// メンバの初期化
		this.view = view;
		this.height = height;
	}
	
	//----------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		view.activity.updateViewLayoutParamAtHeight(view.self, height);
	}
}
