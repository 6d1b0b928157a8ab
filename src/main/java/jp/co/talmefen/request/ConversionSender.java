/*
 * Builds tracking URLs with the URL builders and fires each as a plain GET on a fresh thread, so
 * callers never wait on the network. initAds sets a shared static flag. The send methods read that
 * flag on the calling thread before their thread starts, so each conversion carries the ad state
 * as of the call. The delayed action conversion makes two requests in order on one thread, and the
 * first answer supplies the target campaign for the second.
 */
package jp.co.talmefen.request;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import jp.co.talmefen.request.url.CpaUrlBuilder;
import jp.co.talmefen.request.url.CpiUrlBuilder;
import jp.co.talmefen.request.url.DauUrlBuilder;
import jp.co.talmefen.request.url.SdkCpUrlBuilder;
import jp.co.talmefen.util.DebugLog;

/**
 * Sends conversions to the tracking server. Each send runs on its own background thread; a failure
 * is logged, never thrown.
 */
public class ConversionSender {
    private static final String TAG = "ConversionSender";
    /**
     * Once true, nothing here sets it back to false.
     */
    static boolean adsInitialized = false;

    /** Ads count as initialised from now on: later CPI and CPA URLs carry ad_init=1. */
    public static void initAds(Context ctx) {
        adsInitialized = true;
    }

    /** The install conversion. */
    public static void sendConversion(final Context ctx, final String cp, final String uid) {
        // This snapshot is taken before the thread starts, so an initAds call made after this
        // point does not change this conversion.
        final boolean adInit = adsInitialized;
        new Thread(() -> send(new CpiUrlBuilder(ctx).setCampaignId(cp).setUserId(uid).setBrowseStatus("0")
                .setAdInit(adInit).buildUrl())).start();
    }

    /** An action conversion, sent once the server has named the target campaign. */
    public static void sendConversionDelayed(final Context ctx, final String cp, final String uid, final int sales) {
        final boolean adInit = adsInitialized;
        new Thread(() -> {
            // trim drops a trailing newline or spaces in the body. When this request fails, send
            // returns "" and the CPA URL below still goes out, with an empty target campaign.
            String targetCp = send(new SdkCpUrlBuilder(ctx).buildUrl()).trim();
            send(new CpaUrlBuilder(ctx).setCampaignId(cp).setTargetCp(targetCp).setUserId(uid).setSales(sales)
                    .setAdInit(adInit).buildUrl());
        }).start();
    }

    /** Daily active user. */
    public static void startDauThread(final Context ctx) {
        new Thread(() -> send(new DauUrlBuilder(ctx).buildUrl())).start();
    }

    /** GETs url and returns the response body, or "" when the request fails. */
    private static String send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request. For an error status (400 or above),
            // getInputStream then throws an IOException, which lands in the catch and yields "".
            DebugLog.logDebug(TAG, "response " + connection.getResponseCode() + ": " + url);
            // The "\\A" delimiter (start of input) makes next() return the whole body as one
            // token; an empty body has no token, hence the hasNext check.
            Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return body.hasNext() ? body.next() : "";
        } catch (IOException e) {
            DebugLog.logError(TAG, "request failed: " + url + ": " + e);
            return "";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
