/*
 * Runs on a background thread started by MainActivity and asks Google Play services for the
 * advertising ID and the limit-ad-tracking flag. It stores both in MainActivity's volatile static
 * fields, where any thread can read them. Any exception leaves those fields unchanged and only
 * logs an error.
 */
package jp.co.norvatia.kakotama;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import lib.smart.frame.game.GameLog;

// AdvertisingID取得
class AdvertisingIdTask implements Runnable {
    final MainActivity activity;
    
    AdvertisingIdTask(MainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            // getAdvertisingIdInfo blocks and must not be called on the main thread, which is why
            // this task gets its own Thread.
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
            MainActivity.advertisingId = idInfo.getId();
            MainActivity.limitAdTracking = idInfo.isLimitAdTrackingEnabled();
            GameLog.debug("MainActivity", "\u880e\ufffd\u873b\u87f9D : [" + MainActivity.advertisingId + "]");
            GameLog.debug("MainActivity", "\u880e\ufffd\u873b\u7feb\u304c\u7e5d\u52b1\u30e8\u7e67\uff62\u7e67\uff66\u7e5d\ufffd : [" + MainActivity.limitAdTracking + "]");
        } catch (Exception e) {
            GameLog.error("MainActivity/checkAdvertisingId","AdvertisingID\u873f\u9580\uff7e\u52b1\u304a\u7e5d\uff69\u7e5d\uff7c");
        }
    }
}
