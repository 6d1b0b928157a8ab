/*
 * Sends the install conversion with campaign "0" and an empty user ID, then sets cpiSent so that
 * MainActivity.onResume starts reporting daily active use from then on.
 */
package jp.co.norvatia.kakotama;

import jp.co.talmefen.request.ConversionSender;

import lib.smart.frame.game.GameLog;

// CPI送信
class SendCpiTask implements Runnable {
    final MainActivity activity;
    
    SendCpiTask(MainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void run() {
        ConversionSender.sendConversion(activity.activityContext, "0", "");
        activity.cpiSent = true;
        GameLog.debug("MainActivity", "sendCpi\u873b\uff7c\u7e3a\uff73\u8703\uff7a\u7e3a\ufffd");
    }
}
