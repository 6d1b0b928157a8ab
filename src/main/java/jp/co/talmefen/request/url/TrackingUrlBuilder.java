/*
 * Base class for each tracking URL builder. buildUrl joins the shared scheme and host with the
 * subclass path, then adds the common parameters, the subclass parameters and the device
 * parameters, in that order. Subclasses supply getPath and appendParams, and they may override
 * either of the other parameter steps to change or drop it.
 */
package jp.co.talmefen.request.url;

import android.content.Context;

import jp.co.talmefen.request.DeviceInfo;
import jp.co.talmefen.util.DebugLog;

public abstract class TrackingUrlBuilder {
    protected Context context;
    /**
     * Shared by all subclasses and filled from DeviceInfo by the first constructor call; later
     * builders with other contexts leave them unchanged.
     */
    static String   host   = null;
    static String   scheme = null;
    
    public TrackingUrlBuilder(Context context) {
        this.context = context;
        if (host == null) {
            host = DeviceInfo.getConnectHost(context);
        }
        if (scheme == null) {
            scheme = DeviceInfo.getConnectProtocol(context);
        }
    }
    
    public abstract String appendParams(String url);

    public abstract String getPath();

    public String buildUrl() {
        // getPath runs here, at build time, so the builders that add a timestamp record the moment
        // the URL is built, not the moment the builder was created.
        String url = this.addCommonParams(scheme + "://" + host + this.getPath());
        url = this.appendParams(url);
        url = this.addDeviceParams(url);
        DebugLog.logDebug("NetLog", "url: " + url);
        return url;
    }
    
    protected String addCommonParams(String url){
        url = DeviceInfo.appendQueryParam(url, "ver", "7.3.1");
        url = DeviceInfo.appendQueryParam(url, "csid", DeviceInfo.getClientSiteId(context));
        url = DeviceInfo.appendQueryParam(url, "im", DeviceInfo.getEncryptedAdId(context));
        return url;
    }

    protected String addDeviceParams(String url){
        url = DeviceInfo.appendQueryParam(url, "upid", DeviceInfo.getEncryptedAdId(context));
        url = DeviceInfo.appendQueryParam(url, "carrier", DeviceInfo.getCarrierCode(context));
        url = DeviceInfo.appendQueryParam(url, "os_type", DeviceInfo.getOsName(context));
        url = DeviceInfo.appendQueryParam(url, "model", DeviceInfo.getModel());
        return url;
    }
    
    
}
