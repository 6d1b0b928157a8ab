/*
 * Game entry activity that starts the advertising ID lookup on creation and passes conversion
 * events on to ConversionSender. sendCpi and sendCpa post SendCpiTask and SendCpaTask to the UI
 * thread. Those tasks read activityContext, so they rely on onCreate having run first. Once
 * SendCpiTask has set cpiSent, every later onResume also starts the daily-active-user thread.
 */
package jp.co.norvatia.kakotama;

import android.content.Context;
import android.os.Bundle;

import jp.co.talmefen.request.ConversionSender;

import lib.smart.frame.game.GameActivity;
import lib.smart.frame.game.GameLog;

public class MainActivity extends GameActivity{
	/**
	 * AdvertisingIdTask writes this on its worker thread and other threads read it, so volatile
	 * makes the write visible to them; it stays empty until a lookup succeeds.
	 */
	static volatile String advertisingId   = "";
	static volatile boolean limitAdTracking = true;
    boolean cpiSent = false;
    Context activityContext = null;
    
    private void fetchAdvertisingId(){
    	// Cleared before the lookup starts, so getAdvertisingId returns an empty string rather
    	// than an old value while the thread runs.
    	advertisingId = "";
        Thread thread = new Thread(new AdvertisingIdTask(this));
        thread.start();
    }
    
    public static String getAdvertisingId(){
    	return advertisingId;
    }
	
	@Override
	public Class getMainActivityClass() {
		return MainActivity.class;
	}

	@Override
	public int getNotificationIconResID() {
		return R.drawable.icon;
	}

	@Override
	public String getNotificationIntentAction() {
		return getPackageName() + ".ACTION_NOTIFICATION";
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        activityContext = this;
        setLoggingEnabled(false);

        // AdvertisingID取得
        fetchAdvertisingId();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // DAU送信
        if(cpiSent){
            ConversionSender.startDauThread(this);
            GameLog.debug("MainActivity", "sendActiveUser\u873b\uff7c\u7e3a\uff73\u8703\uff7a\u7e3a\ufffd");
        }
    }
    
    public void sendCpi() {
        this.runOnUiThread(new SendCpiTask(this));
    }
    
    public void sendAdInit() {
        ConversionSender.initAds(this);
        GameLog.debug("MainActivity", "sendAdInit\u873b\uff7c\u7e3a\uff73\u8703\uff7a\u7e3a\ufffd");
    }
    
    public void sendCpa(int cpId_, String userId_, int param_) {
        this.runOnUiThread(new SendCpaTask(this, cpId_, userId_, param_));
    }
}
