/*
 * A Runnable that applies a stored text size to the text view's widget on the main thread.
 */
package lib.smart.frame.game;

import android.util.TypedValue;

//=================================================================================================
//
// 文字サイズの設定
//
class MyTextViewSetTextSize implements Runnable{
	// メンバ
	final MyTextView view;
	private final float textSize;
	
	//----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyTextViewSetTextSize(MyTextView view, float textSize){
		// メンバの初期化
		this.view = view;
		this.textSize = textSize;
	}
	
	//----------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		// COMPLEX_UNIT_PX takes the size as raw pixels, so 24.0 gives 24-pixel text whatever the
		// screen density or font scale.
		view.self.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
	}
}
