package lib.smart.frame.game;

//=================================================================================================
//
// メインスレッドから、レイアウトの変更を行うためのクラス
//
//
class MyWebViewUpdateLayoutParamAtHeight implements Runnable{
	// メンバ
	private final int height;
	final MyWebView view;
	
	//------------------------------------------------------------------------------------------------
	//
	// 初期化
	//
	MyWebViewUpdateLayoutParamAtHeight(MyWebView view, int height){
		// メンバの初期化
		this.view = view;
		this.height = height;
	}
	
	//------------------------------------------------------------------------------------------------
	//
	// 実行
	//
	@Override
	public void run(){
		// Only the height of view.self is passed; the value is captured at construction, so a
		// queued task keeps it.
		this.view.activity.updateViewLayoutParamAtHeight(this.view.self, this.height);
	}
}
