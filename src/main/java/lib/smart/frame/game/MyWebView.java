/*
 * A WebView tied to a page id that adds itself, hidden, to the GameActivity layout. It runs with
 * JavaScript, DOM storage, a transparent background and software rendering, and its cache settings
 * follow the cachePolicy argument. URL and HTML loading, script runs, visibility and layout
 * changes are each posted through runOnUiThread as a task holding this view, so they can be
 * requested from any thread.
 */
package lib.smart.frame.game;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class MyWebView extends WebView {

	GameActivity    activity;
	MyWebView	 self;
    long            pageId = 0;

    public static final int CACHE_POLICY_NO_CACHE  = 0;
	public static final int CACHE_POLICY_USE_CACHE = 1;
	
    // コンストラクタ
    public MyWebView(GameActivity activ,long id,int cachePolicy) {
		super(activ);
        activity = activ;
        self = this;
        pageId = id;

		// 非表示にしてレイアウトにWebViewを追加
		self.setVisibility(View.INVISIBLE);
		activity.addViewLayout(self);

        // WebViewの設定
		WebSettings webSettings = self.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		self.setWebViewClient(new MyWebViewClient(this));
		self.setWebChromeClient(new MyWebChromeClient(this));
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
        self.setVerticalScrollbarOverlay(true);
		// CACHE_POLICY_USE_CACHE selects LOAD_DEFAULT; any other value, not only
		// CACHE_POLICY_NO_CACHE, selects LOAD_NO_CACHE and leaves the app cache disabled.
		webSettings.setCacheMode((cachePolicy == CACHE_POLICY_USE_CACHE)?WebSettings.LOAD_DEFAULT:WebSettings.LOAD_NO_CACHE);

        // キャッシュポリシーに合わせてアプリキャッシュを明示的に設定する
        webSettings.setAppCacheEnabled((cachePolicy == CACHE_POLICY_USE_CACHE));

		// DOMストレージを有効にする
        webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true); // ズームアウト
		webSettings.setUseWideViewPort(false); // メタタグ無効
		self.setHorizontalScrollBarEnabled(false);

        // ウェブビュー時の背景色を透過に変更する
        self.setBackgroundColor(0x00000000);

        // ハードウェアアクセラレーションを無効化する
        self.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // もしキャッシュが無効なら、
        // メモリ・ファイルともにキャッシュを削除！
        if(cachePolicy == CACHE_POLICY_NO_CACHE) {
            // Only exactly CACHE_POLICY_NO_CACHE clears here; passing true to clearCache removes
            // disk files as well as memory.
            self.clearCache(true);
        }
	}
    public void Release() {
        // pageId is zeroed at once, before the posted removal task runs.
        pageId = 0;
		activity.runOnUiThread(new MyWebViewRemoveLayoutTask(this));
    }

    // ウェブビューでURLを読み込む
    public void loadViewUrl(String url) {
    	activity.runOnUiThread(new MyWebViewLoadUrl(this, url));
    }

    // ウェブビューでJavaScriptを実行する
    public void runJavaScript(String script) {
    	activity.runOnUiThread(new MyWebViewEvaluateJavascript(this, script));
    }

    // ウェブビューの表示非表示
    public void setViewDisp(boolean isVisible) {
    	activity.runOnUiThread(new MyWebViewSetVisibilityAndNotify(this, isVisible));
    }
    public void setViewHeight(int height) {
    	activity.runOnUiThread(new MyWebViewUpdateLayoutParamAtHeight(this, height));
    }
    public void setViewHtmlText(String htmlText) {
    	activity.runOnUiThread(new MyWebViewLoadData(this, htmlText));
    }
    public void setViewLayout(int left,int top,int width,int height) {
    	activity.runOnUiThread(new MyWebViewUpdateLayoutParam(this, left, top, width, height));
    }
    public void setViewPos(int left,int top) {
    	activity.runOnUiThread(new MyWebViewUpdateLayoutParamAtPos(this, left, top));
    }
    public void setViewWidth(int width) {
    	activity.runOnUiThread(new MyWebViewUpdateLayoutParamAtWidth(this, width));
    }
}
