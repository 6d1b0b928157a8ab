/*
 * Gathers the values that the tracking URLs carry: the server host, protocol and site id from the
 * application meta-data, the hashed advertising id, the network operator code, an app URI built
 * from the package name, and the device model. It also offers a helper that appends query
 * parameters. Lookups that can fail return null or "" instead of throwing, so URL building goes on
 * with blank values.
 */
package jp.co.talmefen.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Device and app values for the tracking URLs, and the tracking server settings, which come from
 * meta-data in the manifest's application element.
 */
public class DeviceInfo {
    /**
     * Appends key=value, the value URL-encoded (UTF-8) and null sent as empty.
     */
    public static String appendQueryParam(String url, String key, String value) {
        String separator = "&";
        if (url.indexOf('?') < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        }
        return url + separator + key + "=" + Uri.encode(value == null ? "" : value);
    }

    public static String getConnectHost(Context ctx) {
        return getMetaData(ctx, "jp.co.talmefen.connect_host");
    }

    public static String getConnectProtocol(Context ctx) {
        return getMetaData(ctx, "jp.co.talmefen.connect_protocol");
    }

    public static String getClientSiteId(Context ctx) {
        return getMetaData(ctx, "jp.co.talmefen.client_site_id");
    }

    private static String getMetaData(Context ctx, String name) {
        try {
            Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString returns null for a missing key and for a value that is not a
            // string, such as a numeric meta-data entry.
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The advertising id as a lowercase SHA-256 hex digest; "" when there is none or the lookup
     * fails. The lookup must not run on the main thread.
     */
    public static String getEncryptedAdId(Context ctx) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
            if (id == null || id.isEmpty()) return "";
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(id.getBytes("UTF-8"));
            // The positive BigInteger of the 32-byte digest is zero-padded to 64 hex digits, which
            // keeps the leading zero digits that toString(16) would drop.
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppUri(Context ctx) {
        return ctx.getPackageName() + "://";
    }

    public static String getCarrierCode(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkOperator gives the MCC and MNC digits, and may be empty when no network is
        // registered.
        String code = tm == null ? null : tm.getNetworkOperator();
        return code == null ? "" : code;
    }

    public static String getOsName(Context ctx) {
        return "android";
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
