/*
 * Builds the /qsdk_cp URL with only the client site ID. It overrides addCommonParams and
 * addDeviceParams to return the URL unchanged, so appendParams supplies the single csid parameter.
 */
package jp.co.talmefen.request.url;

import android.content.Context;

import jp.co.talmefen.request.DeviceInfo;

public class SdkCpUrlBuilder extends TrackingUrlBuilder {
    public SdkCpUrlBuilder(Context ctx) {
        super(ctx);
    }

    @Override
    protected String addCommonParams(String url) {
        return url;
    }

    @Override
    protected String addDeviceParams(String url) {
        return url;
    }

    @Override
    public String appendParams(String url) {
        url = DeviceInfo.appendQueryParam(url, "csid", DeviceInfo.getClientSiteId(context));
        return url;
    }

    @Override
    public String getPath() {
        return "/qsdk_cp";
    }
}
