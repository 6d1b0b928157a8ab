/*
 * Builds the URL for the /qadtruth path, stamped with conversion_time. It adds the app URI,
 * campaign, result, user ID and ad_init with the same result rule as the CPI builder.
 * setBrowseStatus and setAdInit must be called before buildUrl, because appendParams calls equals
 * on both.
 */
package jp.co.talmefen.request.url;

import android.content.Context;

import jp.co.talmefen.request.DeviceInfo;
import jp.co.talmefen.util.DebugLog;

public class TruthUrlBuilder extends TrackingUrlBuilder {
    private String placeholder = null;
    protected String campaignId;
    protected String browseStatus;
    protected String userId;
    private String time;
    private String adInit;

    public TruthUrlBuilder(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        // The stamp is kept in a field as well as put in the path, so the builder holds the time
        // of the last URL it built.
        time = Long.toString(System.currentTimeMillis() / 1000L);

        return "/qadtruth?" + "conversion_time=" + time;
    }

    @Override
    public String appendParams(String url) {
        url = DeviceInfo.appendQueryParam(url, "app_uri", DeviceInfo.getAppUri(context));
        url = DeviceInfo.appendQueryParam(url, "cp", campaignId);
        // For example, browse status "0" with setAdInit(true) gives result=1, while browse status
        // "1" or setAdInit(false) gives result=0.
        if (browseStatus.equals("0") && adInit.equals("1")) {
            DebugLog.logDebug("DebugApp", "EEAF-CPI-brwsON+result");
            url = DeviceInfo.appendQueryParam(url, "result", "1");
        } else {
            DebugLog.logDebug("DebugApp", "EEAF-CPI-brwsOFF+result");
            url = DeviceInfo.appendQueryParam(url, "result", "0");
        }
        url = DeviceInfo.appendQueryParam(url, "uid", userId);
        url = DeviceInfo.appendQueryParam(url, "ad_init", adInit);
        return url;
    }

    public TruthUrlBuilder setAdInit(Boolean adInit) {
        this.adInit = adInit.booleanValue() ? "1" : "0";
        return this;
    }

    public TruthUrlBuilder setCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public TruthUrlBuilder setBrowseStatus(String browseStatus) {
        this.browseStatus = browseStatus;
        return this;
    }

    public TruthUrlBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

}
