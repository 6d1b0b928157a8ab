/*
 * Billing service stand-in. The store is not rebuilt: this plain in-process Binder answers the
 * billing interface (com.a.a.a.a) for a user who has paid for nothing. It supports "inapp", gives
 * item details from a catalogue that a test sets, a buy intent for a known item, owned purchases
 * and a paid result only after a test's own pay() call, and consumes an owned token once.
 */
package lib.smart.frame.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingServiceStandIn extends com.a.a.a.b {
    private final Application app;
    private final Map<String, String> catalogue = new LinkedHashMap<>();
    private final Map<String, String> owned = new LinkedHashMap<>();
    private final Map<String, String> payloads = new LinkedHashMap<>();
    private int orders = 0;

    public BillingServiceStandIn(Application app) {
        this.app = app;
    }

    /** Lets the package manager resolve the store's billing service and bindService reach this. */
    public void install() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), this);
    }

    public synchronized void addItem(String sku, String price, String title) throws JSONException {
        catalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
                .put("price", price).put("title", title).put("description", "").toString());
    }

    /** The test's own payment for sku: the item is owned from now on; returns the store's result data. */
    public synchronized Intent pay(String sku) throws JSONException {
        orders++;
        String token = "token-" + orders;
        String json = new JSONObject().put("orderId", "order-" + orders).put("packageName", app.getPackageName())
                .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", payloads.get(sku)).put("purchaseToken", token).toString();
        owned.put(token, json);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    @Override
    public synchronized int a(int apiVersion, String packageName, String type) {
        // apiVersion is ignored here, whereas the store answers 3 for an API version it does not
        // support.
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (catalogue.containsKey(sku)) details.add(catalogue.get(sku));
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public synchronized Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        if (!catalogue.containsKey(sku)) {
            result.putInt("RESPONSE_CODE", 4);
            return result;
        }
        payloads.put(sku, developerPayload);
        Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public synchronized Bundle a(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // All owned purchases come back in one answer whatever the type or continuationToken, with
        // empty signatures, whereas the store signs each purchase.
        for (String json : owned.values()) {
            try {
                skus.add(new JSONObject(json).getString("productId"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            data.add(json);
            signatures.add("");
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public synchronized int b(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }
}
