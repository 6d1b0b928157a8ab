/*
 * Runnable that MainActivity.sendCpa posts to the UI thread to report one campaign conversion
 * through ConversionSender, with the campaign number, user ID and an extra integer. The campaign
 * number is sent as its decimal string, for example 12 becomes "12", and a null user ID is
 * replaced by an empty string before the call.
 */
package jp.co.norvatia.kakotama;

import jp.co.talmefen.request.ConversionSender;

import lib.smart.frame.game.GameLog;

class SendCpaTask implements Runnable {
    final MainActivity activity;
    private final String userId;
    private final int cpId;
    private final int extraParam;
    
    SendCpaTask(MainActivity activity, int cpId_, String uid, int param){
        this.activity = activity;
        this.cpId = cpId_;
        this.userId = uid;
        this.extraParam = param;
    }
    
    @Override
    public void run() {
        String cpId_ = String.valueOf(cpId);
        String userid_ = "";
        if(this.userId != null)
            userid_ = this.userId;
        ConversionSender.sendConversionDelayed(activity.activityContext, cpId_, userid_, this.extraParam);
        GameLog.debug("MainActivity", "sendCpa\u873b\uff7c\u7e3a\uff73\u8703\uff7a\u7e3a\ufffd cp[" + cpId_ + "]  uid[" + userid_ + "]  param[" + this.extraParam + "]");
    }
}
