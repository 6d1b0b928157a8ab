/*
 * A Runnable that shows or hides the text view's widget on the main thread according to a stored
 * flag.
 */
package lib.smart.frame.game;

import android.widget.TextView;

//==================================================================================================
//
// 表示・非表示設定
//
class MyTextViewSetVisibility implements Runnable{
	// メンバ
	private final boolean visible;
	final MyTextView view;

	//-----------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyTextViewSetVisibility(MyTextView view, boolean visible){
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
		// Hiding uses INVISIBLE, not GONE, so the hidden view keeps its space in the layout.
		if (this.visible)
			this.view.self.setVisibility(TextView.VISIBLE);
		else
			this.view.self.setVisibility(TextView.INVISIBLE);
	}
}
