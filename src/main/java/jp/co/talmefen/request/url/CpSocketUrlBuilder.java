/*
 * Builds the tracking URL for the campaign socket path, stamped with the current Unix time in
 * seconds. appendParams adds cp, uid and sales from the values given to the chained setters, which
 * must be called before buildUrl. sales stays 0 when setSales is never called.
 */
package jp.co.talmefen.request.url;

import android.content.Context;

import jp.co.talmefen.request.DeviceInfo;

public class CpSocketUrlBuilder extends TrackingUrlBuilder {
    protected String campaignId;
    protected String userId;
    protected int sales = 0;

    public CpSocketUrlBuilder(Context context) {
        super(context);
    }

    @Override
    public String appendParams(String url) {
        url = DeviceInfo.appendQueryParam(url, "cp", campaignId);
        url = DeviceInfo.appendQueryParam(url, "uid", userId);
        url = DeviceInfo.appendQueryParam(url, "sales", Integer.toString(sales));
        return url;
    }

    @Override
    public String getPath() {
        long timestamp = System.currentTimeMillis() / 1000L;
        return "/qsp_cp_socket_trac?" + "conversion_time=" + timestamp;
    }

    public CpSocketUrlBuilder setSales(int sales) {
        this.sales = sales;
        return this;
    }

    public CpSocketUrlBuilder setCampaignId(String id) {
        this.campaignId = id;
        return this;
    }

    public CpSocketUrlBuilder setUserId(String id) {
        this.userId = id;
        return this;
    }
}
