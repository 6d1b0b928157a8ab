/*
 * Builds the CPI install URL on a path stamped with the current Unix time in seconds. It adds the
 * app URI, the campaign, a derived result flag, the user ID and ad_init. setBrowseStatus and
 * setAdInit must be called before buildUrl, because appendParams calls equals on both values.
 */
package jp.co.talmefen.request.url;

import android.content.Context;

import jp.co.talmefen.request.DeviceInfo;
import jp.co.talmefen.util.DebugLog;

public class CpiUrlBuilder extends TrackingUrlBuilder {
    protected String campaignId;
    protected String browseStatus;
    protected String userId;
    private String  adInit;
    
    public CpiUrlBuilder(Context context) {
        super(context);
    }
    
    @Override
    public String getPath() {
        long timestamp = System.currentTimeMillis() / 1000L;
        return "/qsp_cpi_trac?" + "conversion_time=" + timestamp;
    }
    
    @Override
    public String appendParams(String url){
        url = DeviceInfo.appendQueryParam(url, "app_uri", DeviceInfo.getAppUri(context));
        url = DeviceInfo.appendQueryParam(url, "cp", campaignId);
        // result is 1 only for browse status "0" together with ad_init "1"; any other browse
        // status, such as "1", or an ad_init of "0" sends 0.
        if (browseStatus.equals("0") && adInit.equals("1")) {
            DebugLog.logDebug("DebugApp", "EEAF-CPI-brwsON+result");
            url = DeviceInfo.appendQueryParam(url, "result", "1");
        } else {
            DebugLog.logDebug("DebugApp", "EEAF-CPI-brwsON+result");
            url = DeviceInfo.appendQueryParam(url, "result", "0");
        }
        url = DeviceInfo.appendQueryParam(url, "uid", userId);
        url = DeviceInfo.appendQueryParam(url, "ad_init", adInit);
        return url;
    }

    /**
     * Stores the flag as "1" or "0", the form used both in the result check and as the ad_init
     * value; a null argument throws when it is unboxed.
     */
    public CpiUrlBuilder setAdInit(Boolean adInit) {
        this.adInit = adInit.booleanValue() ? "1" : "0";
        return this;
    }

    public CpiUrlBuilder setCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public CpiUrlBuilder setBrowseStatus(String browseStatus) {
        this.browseStatus = browseStatus;
        return this;
    }

    public CpiUrlBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
