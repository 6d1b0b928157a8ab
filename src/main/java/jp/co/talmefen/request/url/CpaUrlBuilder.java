/*
 * Builds the CPA conversion URL from a path stamped with the current time, followed by the cp,
 * result, sales, uid and ad_init parameters. Callers set the fields through the chained setters
 * before buildUrl. Both setTargetCp and setAdInit must be called first, because appendParams calls
 * equals on targetCp and adInit.
 */
package jp.co.talmefen.request.url;

import android.content.Context;

import jp.co.talmefen.request.DeviceInfo;

public class CpaUrlBuilder extends TrackingUrlBuilder {
    private String timestamp;
    protected String campaignId;
    protected String targetCp;
    protected String userId;
    protected int sales = 0;
    private String extra = null;
    private String adInit;

    public CpaUrlBuilder(Context ctx) {
        super(ctx);
    }

    @Override
    public String getPath() {
        this.timestamp = Long.toString(System.currentTimeMillis() / 1000L);

        return "/qsp_cpa_trac?" + "conversion_time=" + this.timestamp;
    }

    @Override
    public String appendParams(String url) {
        url = DeviceInfo.appendQueryParam(url, "cp", campaignId);
        // result is 1 only when the reported campaign equals the target campaign and ad_init is
        // "1". For example, cp "5" with target "5" and ad_init "1" gives result 1, while target
        // "6" gives 0.
        if (targetCp.equals(campaignId) && adInit.equals("1")) {
            url = DeviceInfo.appendQueryParam(url, "result", "1");
        } else {
            url = DeviceInfo.appendQueryParam(url, "result", "0");
        }
        url = DeviceInfo.appendQueryParam(url, "sales", Integer.toString(sales));
        url = DeviceInfo.appendQueryParam(url, "uid", userId);
        url = DeviceInfo.appendQueryParam(url, "ad_init", adInit);
        return url;
    }

    public CpaUrlBuilder setSales(int sales) {
        this.sales = sales;
        return this;
    }

    public CpaUrlBuilder setAdInit(Boolean adInit) {
        this.adInit = adInit.booleanValue() ? "1" : "0";
        return this;
    }

    public CpaUrlBuilder setCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public CpaUrlBuilder setTargetCp(String cp) {
        this.targetCp = cp;
        return this;
    }
    
    public CpaUrlBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
