/*
 * Base activity that hosts the native game. onCreate puts a GameGLView inside a RelativeLayout and
 * stores the WebView user agent, storage path and app data path in static fields, which the static
 * getters return. Native code calls the public methods to manage purchases, text fields, web views
 * and cameras, to place child views, and to use mail, share, clipboard and alarm features; most UI
 * work is posted with runOnUiThread. The layout helpers take top-left coordinates and turn them
 * into bottom margins of views anchored at the bottom-left. Lifecycle callbacks pause and resume
 * the GL view and the cameras, touches and the back key go to GameJNILib, and onDestroy ends the
 * process.
 */
package lib.smart.frame.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Calendar;
import java.util.UUID;

public abstract class GameActivity extends Activity  {
	/**
	 * Set to this in onCreate and returned by getActivity, so it is null until onCreate runs.
	 */
	GameActivity activity = null;
	/**
	 * These static fields hold "" until the first onCreate fills them; the static getters below
	 * return whatever is stored at the time of the call.
	 */
	static private String		webViewUserAgent = "";
	static private String		externalStoragePath = "";
	static private String		appLocalDirPath = "";
	static String				appTitleName = "";

	private RelativeLayout layout = null;
	private GameGLView gameView = null;
	/**
	 * Buffer for getLocationInWindow, reused by every touch event instead of being allocated each
	 * time.
	 */
	private int[] viewLocation = new int[2];
	/**
	 * Two camera slots, indexed by uniqueId; an id of 2 or more is mapped to slot 0 by the camera
	 * methods.
	 */
	private CameraUtility[] cameras = new CameraUtility[2];

	/**
	 * Null until createPurchase; the purchase* wrappers do nothing, or return false or "", while
	 * it is null.
	 */
	protected PurchaseProc	purchase = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		// GameView Create
		gameView = new GameGLView(getApplication(), this);
		// The GL view is initialized before it is added to the layout, so it is the first child
		// and sits behind any view added later with addViewLayout.
		gameView.initialize();

		layout = new RelativeLayout(this);
		setContentView(layout);
		layout.addView(gameView);

		// WebView UserAgent
		WebView	webView = new WebView(this);
		// This WebView exists only to read the default user agent string and is never added to the
		// layout.
		webViewUserAgent = webView.getSettings().getUserAgentString();
	
		// ExternalStorage Path
		externalStoragePath = getSDStoragePath();
	
		// ApplicationLocal Path
		appLocalDirPath = getApplication().getApplicationInfo().dataDir;

		// DebugLog
		GameLog.debug("MainActivity", "UUID = " + UUID.randomUUID().toString());
		GameLog.debug("MainActivity", "SDCardPath = " + externalStoragePath);
		GameLog.debug("MainActivity", "AppLocalPath = " + appLocalDirPath);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		for (int i = 0;i < 2;i++) {
			cameras[i] = null;
		}
	}

	/**
	 * Subclasses supply these values; setLocalNotification puts them into the broadcast intent so
	 * the receiver can build the notification and know which activity to open.
	 */
	abstract public Class getMainActivityClass();
	abstract public String getNotificationIntentAction();
	abstract public int getNotificationIconResID();

	public static String getMIMEType( String url ) {
		// Takes the text after the last dot, lower-cased: "a/b.tar.GZ" looks up "gz". A name with
		// no dot passes null, and any extension the map doesn't know gives
		// application/octet-stream.
		int dotPos = url.lastIndexOf( '.' );
		String fileType = null;
		if( dotPos >= 0 )
		fileType = url.substring( dotPos + 1 );
		if (fileType != null) {
			fileType = fileType.toLowerCase();
		}

		MimeTypeMap		mimeMap = MimeTypeMap.getSingleton();
		String			mime = mimeMap.getMimeTypeFromExtension( fileType );
		if (mime == null) {
			mime = "application/octet-stream";
		}

		return mime;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
	
	// get the external SD storage path
	public static String getSDStoragePath() {
		// Each environment variable is tried in turn. The ext_sd and external_sd checks run only
		// in the last fallback, and the second builds on the first: if "/sdcard/ext_sd" exists,
		// the next path tested is "/sdcard/ext_sd/external_sd".
		String	ret = System.getenv("EXTERNAL_ALT_STORAGE");
		if (ret == null) {
			ret = System.getenv("EXTERNAL_STORAGE2");
			if (ret == null) {
				ret = System.getenv("EXTERNAL_STORAGE");
				if (ret == null) {
					ret = Environment.getExternalStorageDirectory().getPath();
				}
				File subSDPath1 = new File(ret + "/ext_sd");
				if (subSDPath1.exists()) {
					ret = subSDPath1.getPath();
				}
				File subSDPath2 = new File(ret + "/external_sd");
				if (subSDPath2.exists()) {
					ret = subSDPath2.getPath();
				}
			}
		}
		return ret;
	}

	public static String getWebViewUserAgent() {
		return webViewUserAgent;
	}

	public static String getExternalStoragePath() {
		return externalStoragePath;
	}

	public static String getAppLocalDirPath() {
		return appLocalDirPath;
	}

	protected void startViewIntent(Uri viewUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, viewUri);
		// FLAG_ACTIVITY_NEW_TASK opens the viewer as its own task instead of stacking it on the
		// game's task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
    }

	public void showAlertDialogSync(String msg, String title) {
		AlertDialogTask		task = new AlertDialogTask(this, title, msg);
		// The dialog is shown on the UI thread. The caller returns at once if task.isShown() is
		// true; otherwise it sleeps in 100 ms steps until isDismissed() is true, and an interrupt
		// ends the wait without any report.
		this.runOnUiThread(task);

		// waiting OK or Cancel
		if (task.isShown()) return;
		try {
			while (!task.isDismissed()) {
				Thread.sleep(100);
			}
		} catch(InterruptedException e) {}
	}

	protected void startViewUrl(String urlStr) {
		startViewIntent(Uri.parse(urlStr));
	}

	protected void setLoggingEnabled(boolean enabled) {
		GameLog.setEnabled(enabled);
    }
	
	/* Base Packages */
	public Activity getActivity() {
		return activity;
	}
	
	public void addViewLayout(View myView) {
		// The view starts with zero size, anchored to the parent's bottom-left corner. The
		// updateViewLayoutParam methods later set its size, and its position through margins.
		RelativeLayout.LayoutParams    params = new RelativeLayout.LayoutParams(0, 0);

		params.leftMargin = 0;
		params.bottomMargin = 0;
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		layout.addView(myView, params);
	}
	
	/**
	 * Adds the view with the caller's own params. The updateViewLayoutParam helpers work on it
	 * only if those params are MarginLayoutParams.
	 */
	public void addViewLayout(View myView, ViewGroup.LayoutParams params) {
		layout.addView(myView, params);
	}

	public void removeViewLayout(View myView) {
		// The view is taken out of the layout first. A WebView is then stopped, its clients and
		// children are removed, and it is destroyed, so it can't be used again afterwards.
		layout.removeView(myView);
		if (myView instanceof WebView) {
			WebView webView = (WebView)myView;
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.removeAllViews();
			webView.destroy();
		}
	}
	
	/**
	 * Converts a top-left position into the bottom margin that the bottom-anchored layout needs.
	 * With a parent 1920 high, top 100 and height 80, bottomMargin = 1920 − (100 + 80) = 1740. The
	 * parent height is read at call time; a view with no parent View uses 0. Views whose params
	 * are not MarginLayoutParams are left unchanged.
	 */
	public void updateViewLayoutParam(View myView, int leftPos, int topPos, int width, int height) {
		ViewGroup.LayoutParams param = myView.getLayoutParams();

		if (param instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams)param;

			// Relative Parent View position (Bottom pos)
			int		posParentY = 0;
			ViewParent    viewParent = myView.getParent();
			if (viewParent instanceof View) {
				View parentView = (View)viewParent;
				posParentY = parentView.getHeight();
			}

			marginParam.leftMargin = leftPos;
			// Changing this line, or the anchoring in addViewLayout, breaks the top-left
			// coordinate system that every caller uses.
			marginParam.bottomMargin = posParentY - (topPos + height);
			marginParam.height = height;
			marginParam.width = width;

			myView.setLayoutParams(marginParam);
			myView.invalidate();
			myView.requestLayout();
		}
	}
	
	public void updateViewLayoutParamAtPos(View myView, int leftPos, int topPos) {
		ViewGroup.LayoutParams param = myView.getLayoutParams();

		if (param instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams)param;

			// Relative Parent View position (Bottom pos)
			int		posParentY = 0;
			ViewParent    viewParent = myView.getParent();
			if (viewParent instanceof View) {
				View parentView = (View)viewParent;
				posParentY = parentView.getHeight();
			}

			marginParam.leftMargin = leftPos;
			// Keeps the current height and moves only the position; the bottom margin is worked
			// out from that stored height.
			marginParam.bottomMargin = posParentY - (topPos + marginParam.height);
			
			myView.setLayoutParams(marginParam);
			myView.invalidate();
			myView.requestLayout();
		}
	}
	
	public void updateViewLayoutParamAtWidth(View myView, int width) {
		ViewGroup.LayoutParams param = myView.getLayoutParams();

		if (param instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginParam = (ViewGroup.MarginLayoutParams)param;

			// Only the width changes. The view is anchored at the left, so its left edge stays
			// where it is.
			marginParam.width = width;

			myView.setLayoutParams(marginParam);
			myView.invalidate();
			myView.requestLayout();
		}
	}
	
	public void updateViewLayoutParamAtHeight(View myView, int height) {
		ViewGroup.LayoutParams    param = myView.getLayoutParams();

		if (param instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams    marginParam = (ViewGroup.MarginLayoutParams)param;

			// Moves the bottom margin by the change in height so the top edge stays fixed: bottom
			// 1740 and height 80 become bottom 1700 and height 120, and the top is still 1920 −
			// 1700 − 120 = 100.
			marginParam.bottomMargin += marginParam.height - height;
			marginParam.height = height;

			myView.setLayoutParams(marginParam);
			myView.invalidate();
			myView.requestLayout();
		}
	}
	
	/* CallBack from native */
	public PurchaseProc createPurchase() {
		// Created and set up only once; later calls return the same instance until deletePurchase
		// clears it.
		if (purchase == null) {
			purchase = new PurchaseProc();
			GameLog.debug("MainActivity", "createPurchase");
			purchase.setup(this);
			GameLog.debug("MainActivity", "createPurchaseEnd");
		}
		return purchase;
	}
	
	public void deletePurchase() {
		if (purchase != null) {
			GameLog.debug("MainActivity", "deletePurchase");
			// endStep runs before the reference is dropped, so a later createPurchase builds and
			// sets up a fresh instance.
			purchase.endStep();
			purchase = null;
		}
	}
	
	public void createAppExitDialog() {
		this.runOnUiThread(new AppExitDialogTask(this));
	}

	public void createMyEditText(long handle, long option) {
		this.runOnUiThread(new EditTextCreateTask(this, handle, option));
	}

	public void createMyTextView(long handle, long option) {
		this.runOnUiThread(new TextViewCreateTask(this, handle, option));
	}

	public void createMyWebView(long handle, long option, int uniqueId) {
		// The task takes option and uniqueId before handle, unlike the order of this method's
		// parameters.
		this.runOnUiThread(new WebViewCreateTask(this, option, uniqueId, handle));
	}

	public boolean openCamera(int uniqueId, int width, int height, float fps, long imageHandle) {
		boolean		bRet = false;
		// Any id of 2 or more shares slot 0, so id 5 opens, closes and focuses the same camera as
		// id 0. The remapped id is also what open receives.
		if (2 <= uniqueId) {
			uniqueId = 0;
		}
		if (cameras[uniqueId] == null) {
			// The CameraUtility stays in its slot even when open fails, so onResume and
			// closeCamera still reach it.
			cameras[uniqueId] = new CameraUtility(this);
		}
		if (cameras[uniqueId] != null) {
			bRet = cameras[uniqueId].open(width, height, uniqueId, fps, imageHandle);
		}
		return bRet;
	}
	
	public void closeCamera(int uniqueId) {
		if (2 <= uniqueId) {
			uniqueId = 0;
		}
		if (cameras[uniqueId] != null) {
			// Release, then reset, then clear the slot, so a later openCamera builds a new
			// CameraUtility.
			cameras[uniqueId].release();
			cameras[uniqueId].reset();
			cameras[uniqueId] = null;
		}
	}

	public void runCameraAutoFocus(int uniqueId) {
		if (2 <= uniqueId) {
			uniqueId = 0;
		}
		if (cameras[uniqueId] != null) {
			cameras[uniqueId].autoFocus();
		}
	}
	
	public void setAppTitleName(String title) {
		// Writes the shared static field, so the new title applies to the whole package and not
		// only to this activity.
		appTitleName = title;
	}

	/***	InApppurchase	***/
	public boolean purchaseChkError() {
		if (purchase != null) {
			return purchase.ChkError();
		}
		return false;
	}
	
	public String purchaseGetErrorMsg() {
		if (purchase != null) {
			return purchase.GetErrorMsg();
		}
		return "";
	}
	
	public void purchaseSetupStep() {
		if (purchase != null) {
			purchase.setupStep();
		}
	}
	
	public void purchaselaunchPurchaseFlow(String payload, String sku) {
		if (purchase != null) {
			purchase.launchPurchaseFlow(payload, sku);
		}
	}

	/***	External API	***/
	// External Browser Activity
	public void startExternalBrowserView(String url) {
		startViewUrl(url);
	}
	
	public void startExternalMailApp(String to, String subject, String msg, String attachedFile, String providerTagName) {
		// メール作成データ
		Intent intent = new Intent();
		// With no attachment, a mailto SENDTO intent is used. With an attachment it becomes SEND,
		// with the file's MIME type.
		intent.setAction(Intent.ACTION_SENDTO);
		String   apptype = "text/plain";
	 
		// ファイルを添付をする
		if (attachedFile != null) {
			// 拡張子からMIMEタイプを決定
			apptype = GameActivity.getMIMEType(attachedFile);
			// intentにActionをセット
			intent.setAction(Intent.ACTION_SEND);
		}
		// Both providers report this type from getType, so it must be set before the intent is
		// sent. Every URI they serve then reports it until the next call changes it.
		MyAssetFileProvider.setMimeType(apptype);
		MyFileProvider.setMimeType(apptype);

		// 宛先の指定
		String   mailstr = "mailto:";
		if (to != null) {
			mailstr += to;
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
		}
		// 件名の指定
		if (subject == null)	{subject = "";}
		// 本文の指定
		if (msg == null) {msg = "";}
	 
		intent.setData(Uri.parse(mailstr));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		// ファイルを添付をする
		if (attachedFile != null) {
			// 添付ファイルを指定
			String  path;
			if (attachedFile.substring(0, 1).equals("/")) {
				path = "";
			} else {
				path = "/";
			}
			String  contentUriStr = "content://" + this.getPackageName() + '.' + providerTagName + path + attachedFile;
			// Lets the receiving app read the content URI without a permission of its own.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// 添付ファイルの型を指定
			intent.setType(apptype);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentUriStr));
		}
		// メール作成の起動
		if (0 < this.getPackageManager().queryIntentActivities(intent, 0).size()) {
			this.startActivity(intent);
		}
		else {
			this.startActivity(Intent.createChooser(intent, "select"));
		}
	}
	
	public void startExternalTwitterApp(String msg, String attachedFile, String providerTagName) {
		Intent intent = new Intent();
		String   mimeType = "text/plain";
	 
		// メッセージの設定
		if (msg == null)	{msg = "";}
		// ファイルを添付をする
		if (attachedFile != null) {
			// 拡張子からMIMEタイプを決定
			mimeType = GameActivity.getMIMEType(attachedFile);
		}
		MyAssetFileProvider.setMimeType(mimeType);
		MyFileProvider.setMimeType(mimeType);

		// インテントのセットアップ
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(Intent.EXTRA_TEXT, msg);

		// ファイルを添付をする
		if (attachedFile != null) {
			// 添付ファイルを指定
			String  path;
			if (attachedFile.substring(0, 1).equals("/")) {
				path = "";
			} else {
				path = "/";
			}
			String  contentUriStr = "content://" + this.getPackageName() + '.' + providerTagName + path + attachedFile;
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setType(mimeType);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(contentUriStr));
		}
		else {
			intent.setType(mimeType);
		}
		// 起動
		startActivity(intent);	}
	
	public void setClipboardText(String text) {
		ClipData.Item       clipItem = new ClipData.Item(text); //ClipDataオブジェクトの作成
		String[]            clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
		// Stored as plain text under the label "text_data", replacing whatever clip was on the
		// clipboard before.
		ClipData            clipData = new ClipData(new ClipDescription("text_data", clipDescription), clipItem);
		ClipboardManager    clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); //Clipboard Managerオブジェクトの取得
		clipboard.setPrimaryClip(clipData); //ClipboardにClipDataを設定
	}

	public String getClipboardText() {
		// Only the first clip item is read, as plain text. An empty clipboard, or a clip without
		// text, gives "".
		ClipboardManager    clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); //Clipboard Managerオブジェクトの取得
		ClipData            clipData = clipboard.getPrimaryClip(); //Clipboardに保存されたClipDataを取得
		if (clipData != null) {
			ClipData.Item   clipItem = clipData.getItemAt(0);
			if (clipItem != null) {
				return clipItem.getText() != null ? clipItem.getText().toString() : "";
			}
		}
		return "";
	}
	
	public void setSleepSuppression(boolean bOn) {
		this.runOnUiThread(new KeepScreenOnTask(this, bOn));
	}
	
	public void setLocalNotification(int id, long timeMsec, String title, String contents) {
		Calendar	calendar = Calendar.getInstance();
		long		chkTimeMsec = calendar.getTimeInMillis();
		// Returns without scheduling unless timeMsec is later than the current time; a time equal
		// to now is also skipped.
		if (0 <= chkTimeMsec - timeMsec)	return;

		Intent    intent = new Intent(this, NotificationReceiver.class);
    	intent.setAction(getNotificationIntentAction());
    	intent.putExtra("notification_id", id);
    	intent.putExtra("notification_title", title);
    	intent.putExtra("notification_text", contents);
    	intent.putExtra("notification_res_id_icon", getNotificationIconResID());
    	intent.putExtra("notification_boot_class", getMainActivityClass());
    	// The id is the request code, so each id has its own alarm. Calling again with the same id
    	// replaces the earlier extras because of FLAG_UPDATE_CURRENT.
    	PendingIntent    sender = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	if (sender != null) {
	    	AlarmManager    alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	    	// RTC_WAKEUP uses wall-clock milliseconds and wakes the device when the alarm fires.
	    	alarmManager.set(AlarmManager.RTC_WAKEUP, timeMsec, sender);
    	}
    }
    
	public void cancelLocalNotification(int id) {
		Intent		intent = new Intent(this, NotificationReceiver.class);
    	intent.setAction(getNotificationIntentAction());
    	// PendingIntent matching ignores extras, so this intent, with only the component and
    	// action, matches the alarm set for the same id.
    	PendingIntent    sender = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	if (sender != null) {
	    	AlarmManager    alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	    	alarmManager.cancel(sender);
	    	sender.cancel();
    	}
	}
	
	/*****************************************************************************************
	 * procedure for requesting result to launched activity
	 */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (purchase != null) {
    		// The purchase handler sees the result first; the base class gets it only if the
    		// handler returns false.
    		if (!purchase.onActivityResult(requestCode, resultCode, data)) {
    			super.onActivityResult(requestCode, resultCode, data);
    		}
    	} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
    }

	/*****************************************************************************************
	 * on Back Key Event
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so the back key never finishes the activity on its own; native code
		// decides what it does.
		GameJNILib.setHWKeyButtonBack();
	}
	
	/*****************************************************************************************
	 * Activity Life Cycle Method
	 */
	@Override
	protected void onDestroy(){
		// Order matters: the screen-on flag is turned off, the cameras are closed and the GL view
		// is destroyed before the process is killed. Nothing after killProcess runs, and the
		// static fields start empty again on the next launch.
		setSleepSuppression(false);
		GameLog.debug("GameActivity", "onDestroy");
		super.onDestroy();
		for (int i = 0;i < 2;i++) {
			closeCamera(i);
		}
		GameLog.debug("GameActivity", "onDestroy2");
		gameView.destroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onPause() {
		GameLog.debug("GameActivity", "onPause");
		super.onPause();
		for (int i = 0;i < 2;i++) {
			if (cameras[i] != null) {
				// Cameras are released but kept in their slots so that onResume can restart them.
				cameras[i].release();
			}
		}
        gameView.onPause();
	}

	@Override
	protected void onRestart() {
		GameLog.debug("GameActivity", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		GameLog.debug("GameActivity", "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		GameLog.debug("GameActivity", "onResume");
		super.onResume();
		
        // The GL view resumes before the cameras restart, which is the reverse of the order used
        // in onPause.
        gameView.onResume();
		for (int i = 0;i < 2;i++) {
			if (cameras[i] != null) {
				cameras[i].restart();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		GameLog.debug("GameActivity", "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		GameLog.debug("GameActivity", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		GameLog.debug("GameActivity", "onStop");
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint() {
		GameLog.debug("GameActivity", "onUserLeaveHint");
		super.onUserLeaveHint();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int    action = event.getAction();
		int    pointerCount = event.getPointerCount();
		// The pointer index comes from the action's upper byte: 0x0105 is ACTION_POINTER_DOWN (5)
		// for pointer index 1. Only the POINTER_DOWN and POINTER_UP cases use it.
		int    infoIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		// get view location on window
		gameView.getLocationInWindow(viewLocation);

		// forward android touch actions to native code
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			GameJNILib.setTouchDown(event.getPointerId(0), event.getX(0) - viewLocation[0], event.getY(0) - viewLocation[1]);
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE carries every active pointer, so each one is sent to native code with its own
			// id.
			for (int i = 0;i < pointerCount;i++) {
				GameJNILib.setTouchMove(event.getPointerId(i), event.getX(i) - viewLocation[0], event.getY(i) - viewLocation[1]);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancel releases every touch, because native code gets no separate up event for
			// each pointer.
			GameJNILib.setTouchUpAll();
			GameLog.debug("GameActivity", "Touch Cancel");
			break;
		case MotionEvent.ACTION_OUTSIDE:
			GameLog.debug("GameActivity", "Touch OutSide");
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			GameJNILib.setTouchDown(event.getPointerId(infoIndex), event.getX(infoIndex) - viewLocation[0], event.getY(infoIndex) - viewLocation[1]);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			GameJNILib.setTouchUp(event.getPointerId(infoIndex));
			break;

		case MotionEvent.ACTION_UP:
			GameJNILib.setTouchUp(event.getPointerId(0));
			break;
		}
		
		return super.onTouchEvent(event);
	}
}
