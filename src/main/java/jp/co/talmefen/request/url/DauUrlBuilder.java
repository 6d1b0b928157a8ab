/*
 * Builds the daily-active-user URL on a path ending in '?' with no timestamp. Its addCommonParams
 * adds only csid, appendParams adds nothing, and the inherited device parameters follow.
 */
package jp.co.talmefen.request.url;

import android.content.Context;

import jp.co.talmefen.request.DeviceInfo;

public class DauUrlBuilder extends TrackingUrlBuilder{
    public DauUrlBuilder(Context context) {
        super(context);
    }
    
    @Override
    public String getPath(){
        return "/qsp_dau_trac?";
    }
    
    @Override
    protected String addCommonParams(String url){
        url = DeviceInfo.appendQueryParam(url, "csid", DeviceInfo.getClientSiteId(context));
        return url;
    }
    
    @Override
    public String appendParams(String url) {
        return url;
    }
}
