/*
 * Checks the conversion-tracking requests the app sends, both end to end and at the URL-builder
 * level. setUp clears the static ad-init flag, starts TrackingServerStandIn on the host DeviceInfo
 * names, and launches MainActivity. Each test then triggers sends through the activity and reads
 * the recorded request paths back with TrackingServerStandIn.await, which gives null when nothing
 * arrives in time. param and paramNames pull single values and the ordered parameter names out of
 * those paths, and sha256 recomputes the hashed advertising id that the requests must carry.
 */
package jp.co.norvatia.kakotama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.talmefen.request.ConversionSender;
import jp.co.talmefen.request.DeviceInfo;
import jp.co.talmefen.request.TrackingServerStandIn;
import jp.co.talmefen.request.url.CpSocketUrlBuilder;
import jp.co.talmefen.request.url.CpaUrlBuilder;
import jp.co.talmefen.request.url.CpiUrlBuilder;
import jp.co.talmefen.request.url.DauUrlBuilder;
import jp.co.talmefen.request.url.SdkCpUrlBuilder;
import jp.co.talmefen.request.url.TruthUrlBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
    private TrackingServerStandIn server;
    private ActivityController<MainActivity> app;

    @Before
    public void setUp() throws Exception {
        // adsInitialized is static, so a sendAdInit in one test would otherwise still be set in
        // the next one and turn its ad_init and result parameters to 1.
        ReflectionHelpers.setStaticField(ConversionSender.class, "adsInitialized", false);
        // The server is bound to the same host the URL builders use, so the activity's requests
        // reach it.
        server = new TrackingServerStandIn(DeviceInfo.getConnectHost(RuntimeEnvironment.getApplication()));
        app = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        app.pause().stop().destroy();
        server.stop();
    }

    private static String param(String request, String name) {
        // A recorded request is a path plus query with no scheme or host, and the dummy prefix
        // makes it parseable. getQueryParameter returns the decoded value, or null if the name is
        // absent.
        return Uri.parse("http://host" + request).getQueryParameter(name);
    }

    private static List<String> paramNames(String url) {
        List<String> names = new ArrayList<>();
        // Names keep the order they have in the URL. Every pair must hold '=', because otherwise
        // indexOf gives -1 and substring throws. A URL with no query makes getEncodedQuery null.
        for (String pair : Uri.parse(url).getEncodedQuery().split("&")) names.add(pair.substring(0, pair.indexOf('=')));
        return names;
    }

    private static String sha256(String s) throws Exception {
        // Signum 1 keeps the digest non-negative. %064x pads back the leading zeros that
        // BigInteger drops, so a digest starting with byte 0x0a still prints as "0a..." over 64
        // hex digits.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void advertisingIdLookupFillsTheIdAndTheLimitFlag() throws Exception {
        // The id is looked up off the main thread at launch, and polling up to 50 times at 100 ms
        // gives it five seconds.
        for (int i = 0; i < 50 && MainActivity.getAdvertisingId().isEmpty(); i++) Thread.sleep(100);
        assertEquals(ShadowAdvertisingIdClient.ID, MainActivity.getAdvertisingId());
        assertFalse(MainActivity.limitAdTracking);
        // The lookup is refused on the main thread: the id stays empty, and so does the hashed id.
        MainActivity.advertisingId = "";
        new AdvertisingIdTask(app.get()).run();
        assertEquals("", MainActivity.getAdvertisingId());
        assertEquals("", DeviceInfo.getEncryptedAdId(app.get()));
    }

    @Test
    public void installConversionReachesTheServerAndLaterResumesSendTheDailyUser() throws Exception {
        // This resume comes before any CPI, so it must not produce a daily-user request; the null
        // await further down checks that nothing arrived.
        app.pause().resume();
        MainActivity activity = app.get();
        activity.sendCpi();
        assertTrue(activity.cpiSent);
        String cpi = server.await("/qsp_cpi_trac", 5000);
        assertNotNull(cpi);
        // An install conversion with no campaign or user sends cp "0" and an empty uid. Without
        // sendAdInit, result and ad_init both stay 0.
        assertEquals("0", param(cpi, "cp"));
        assertEquals("", param(cpi, "uid"));
        assertEquals("0", param(cpi, "result"));
        assertEquals("0", param(cpi, "ad_init"));
        assertEquals("kakotama", param(cpi, "csid"));
        // im carries the SHA-256 hex of the advertising id, not the id itself.
        assertEquals(sha256(ShadowAdvertisingIdClient.ID), param(cpi, "im"));
        assertEquals("jp.co.norvatia.kakotama://", param(cpi, "app_uri"));
        assertNull("no DAU before the CPI", server.await("/qsp_dau_trac", 300));

        // Once the CPI has gone out, the next resume sends the daily-user request, which carries
        // only these five parameters in this order.
        app.pause().resume();
        String dau = server.await("/qsp_dau_trac", 5000);
        assertEquals(Arrays.asList("csid", "upid", "carrier", "os_type", "model"), paramNames("http://h" + dau));
    }

    @Test
    public void adInitMarksLaterConversionsAndActionConversionTakesTheTargetCampaign() throws Exception {
        // The trailing newline in the server's answer must not stop campaign 12 from matching the
        // later sendCpa(12, ...).
        server.targetCampaign = "12\n";
        app.get().sendAdInit();
        app.get().sendCpi();
        String cpi = server.await("/qsp_cpi_trac", 5000);
        assertEquals("1", param(cpi, "result"));
        assertEquals("1", param(cpi, "ad_init"));

        app.get().sendCpa(12, null, 300);
        String cpa = server.await("/qsp_cpa_trac", 5000);
        // The campaign query to /qsdk_cp must already have reached the server by the time the CPA
        // arrived, since a timeout of 0 gives it no extra wait.
        assertNotNull(server.await("/qsdk_cp?csid=kakotama", 0));
        // cp is 12 as passed. result is 1 because 12 matches the target and ad init is set. sales
        // is 300 as given, and the null user id is sent as an empty uid.
        assertEquals("12", param(cpa, "cp"));
        assertEquals("1", param(cpa, "result"));
        assertEquals("300", param(cpa, "sales"));
        assertEquals("", param(cpa, "uid"));
        assertEquals("1", param(cpa, "ad_init"));
    }

    @Test
    public void actionConversionForAnotherCampaignOrWithoutAdInitHasResultZero() throws Exception {
        // Target 7 against cp 12, with no sendAdInit in this test, must give result 0. The user id
        // is passed through unchanged.
        server.targetCampaign = "7";
        app.get().sendCpa(12, "user", 0);
        String cpa = server.await("/qsp_cpa_trac", 5000);
        assertEquals("0", param(cpa, "result"));
        assertEquals("user", param(cpa, "uid"));
    }

    @Test
    public void buildersPutCommonOwnAndDeviceParametersInOrderAndApplyTheResultRules() {
        Application ctx = RuntimeEnvironment.getApplication();
        // Each conversion builder emits conversion_time, ver, csid and im first, then its own
        // parameters, then the device parameters upid, carrier, os_type and model, in a fixed
        // order that paramNames compares exactly.
        String cpi = new CpiUrlBuilder(ctx).setCampaignId("3").setUserId("u").setBrowseStatus("0").setAdInit(true).buildUrl();
        assertTrue(cpi.startsWith("http://" + DeviceInfo.getConnectHost(ctx) + "/qsp_cpi_trac?conversion_time="));
        List<String> cpiParams = Arrays.asList("conversion_time", "ver", "csid", "im", "app_uri", "cp", "result", "uid",
                "ad_init", "upid", "carrier", "os_type", "model");
        assertEquals(cpiParams, paramNames(cpi));
        // With browse status "0" and ad init the result is 1; browse status "1" gives 0 even with
        // ad init.
        assertEquals("1", Uri.parse(cpi).getQueryParameter("result"));
        assertEquals("0", Uri.parse(new CpiUrlBuilder(ctx).setBrowseStatus("1").setAdInit(true).buildUrl()).getQueryParameter("result"));

        String truth = new TruthUrlBuilder(ctx).setBrowseStatus("0").setAdInit(true).buildUrl();
        assertTrue(truth.contains("/qadtruth?conversion_time="));
        assertEquals(cpiParams, paramNames(truth));
        assertEquals("1", Uri.parse(truth).getQueryParameter("result"));
        // For the truth URL, ad init false turns result to 0 even with browse status "0".
        assertEquals("0", Uri.parse(new TruthUrlBuilder(ctx).setBrowseStatus("0").setAdInit(false).buildUrl()).getQueryParameter("result"));

        String cpa = new CpaUrlBuilder(ctx).setCampaignId("5").setTargetCp("5").setAdInit(true).buildUrl();
        assertEquals(Arrays.asList("conversion_time", "ver", "csid", "im", "cp", "result", "sales", "uid", "ad_init",
                "upid", "carrier", "os_type", "model"), paramNames(cpa));
        // CPA result needs the campaign id. With cp 5 equal to target 5 it is 1, and without
        // setCampaignId it is 0. sales defaults to "0" when setSales is not called.
        assertEquals("1", Uri.parse(cpa).getQueryParameter("result"));
        assertEquals("0", Uri.parse(cpa).getQueryParameter("sales"));
        assertEquals("0", Uri.parse(new CpaUrlBuilder(ctx).setTargetCp("5").setAdInit(true).buildUrl()).getQueryParameter("result"));

        String socket = new CpSocketUrlBuilder(ctx).setCampaignId("5").setUserId("u").setSales(9).buildUrl();
        assertTrue(socket.contains("/qsp_cp_socket_trac?conversion_time="));
        // The socket URL puts uid before sales and carries no result or ad_init.
        assertEquals(Arrays.asList("conversion_time", "ver", "csid", "im", "cp", "uid", "sales", "upid", "carrier",
                "os_type", "model"), paramNames(socket));

        // The DAU URL starts straight with csid and upid, with no conversion_time or ver, and the
        // SDK campaign URL carries csid alone.
        assertTrue(new DauUrlBuilder(ctx).buildUrl().contains("/qsp_dau_trac?csid=kakotama&upid="));
        assertEquals("http://" + DeviceInfo.getConnectHost(ctx) + "/qsdk_cp?csid=kakotama", new SdkCpUrlBuilder(ctx).buildUrl());
    }

    @Test
    public void appendQueryParamPicksTheSeparatorAndEncodesTheValue() {
        // A base with no '?' gets one added, and a trailing '?' or '&' is reused rather than
        // doubled. A null value becomes an empty one. The value is percent-encoded as UTF-8 with a
        // space as %20 rather than '+', so U+3042 becomes %E3%81%82.
        assertEquals("http://h/p?a=1", DeviceInfo.appendQueryParam("http://h/p", "a", "1"));
        assertEquals("http://h/p?a=1", DeviceInfo.appendQueryParam("http://h/p?", "a", "1"));
        assertEquals("http://h/p?x=0&a=", DeviceInfo.appendQueryParam("http://h/p?x=0&", "a", null));
        assertEquals("http://h/p?x=0&a=a%20b%26c%3D%E3%81%82", DeviceInfo.appendQueryParam("http://h/p?x=0", "a", "a b&c=\u3042"));
    }
}
