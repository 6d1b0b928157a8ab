/*
 * Wraps a bound billing service. startSetup binds it through BillingServiceConnection, and every
 * later call on service needs that field set; dispose unbinds and clears it. The query, consume
 * and purchase methods call service synchronously with API version 3 and turn non-zero response
 * codes into GameException or ErrorDetail. The Async variants share a single asyncOperation slot,
 * so starting a second one throws IllegalStateException until endAsync or prepareQuery frees the
 * slot. A purchase is launched with startIntentSenderForResult, and its result comes back through
 * handleActivityResult, which matches the stored requestCode and calls the stored listener.
 */
package lib.smart.frame.game;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Talks to the store's in-app billing service (API version 3): setup, inventory, item details,
 * purchase flow and consumption. Async operations run one at a time on a background thread and
 * post their result to the main looper.
 */
class BillingHelper {
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";

    final Activity context;
    /**
     * The handler is bound to the main looper, so anything posted through it runs on the UI
     * thread, whichever thread posts it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    com.a.a.a.a service = null;
    boolean setupComplete = false;
    boolean subscriptionsSupported = false;

    private boolean debugLog = false;
    private BillingServiceConnection connection = null;
    /**
     * Holds the name of the running async operation, or null when none runs; it is the single-slot
     * lock that startAsync checks.
     */
    private String asyncOperation = null;
    /**
     * Set only once a buy intent is about to launch; handleActivityResult ignores any other
     * request code.
     */
    private int requestCode = -1;
    private OnPurchaseFinishedListener purchaseListener;

    BillingHelper(Activity context) {
        this.context = context;
    }

    void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    void log(String msg) {
        if (debugLog) GameLog.debug("BillingHelper", msg);
    }

    void startSetup(OnSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Probes for a service that answers the bind action in the store's package before binding.
        // An empty result reports code 3 to the listener at once and leaves connection null, so a
        // later dispose unbinds nothing.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            // No store on this device: billing unavailable.
            if (listener != null) listener.onSetupFinished(new ErrorDetail(3, "Billing service unavailable on device."));
            return;
        }
        connection = new BillingServiceConnection(this, listener);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    void dispose() {
        // Only a connection made by startSetup is unbound. The fields are nulled afterwards, so a
        // second dispose only resets them again.
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
        setupComplete = false;
    }

    /** Clears an async operation still marked as running, so that the next query can start. */
    void prepareQuery() {
        endAsync();
    }

    void endAsync() {
        log("Ending async operation: " + asyncOperation);
        asyncOperation = null;
    }

    private void startAsync(String operation) {
        if (asyncOperation != null) {
            // The message names both operations, for example "Can't start consume while refresh
            // inventory is in progress."
            throw new IllegalStateException("Can't start " + operation + " while " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
        log("Starting async operation: " + operation);
    }

    void queryInventoryAsync(OnQueryInventoryFinishedListener listener) {
        startAsync("refresh inventory");
        new Thread(new InventoryQueryTask(this, true, null, handler, listener)).start();
    }

    void queryPurchaseItemsAsync(List skus, OnPurchaseItemsQueriedListener listener) {
        startAsync("query purchase items");
        new Thread(new PurchaseItemQueryTask(this, skus, handler, listener)).start();
    }

    void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        startAsync("consume");
        List purchases = new ArrayList();
        purchases.add(purchase);
        new Thread(new ConsumeTask(this, purchases, listener, null)).start();
    }

    /** Reads the owned "inapp" purchases and, when asked, their details and those of moreSkus. */
    Inventory queryInventory(boolean fetchDetails, List moreSkus) throws GameException {
        Inventory inventory = new Inventory();
        try {
            String continuationToken = null;
            // Owned items arrive in pages. Each Bundle may carry INAPP_CONTINUATION_TOKEN, which
            // is passed back on the next call until it is null. A non-zero RESPONSE_CODE on any
            // page aborts the whole query.
            do {
                Bundle owned = service.a(3, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
                int response = owned.getInt(RESPONSE_CODE);
                if (response != 0) throw new GameException(response, "Error refreshing inventory (querying owned items).");
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Purchase data and signatures are paired by index; a missing data list counts as
                // an empty page.
                for (int i = 0; data != null && i < data.size(); i++) {
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                }
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null);

            if (fetchDetails) {
                // Details are requested for the owned skus plus moreSkus; a sku named twice yields
                // one entry, since the result map is keyed by product id.
                List skus = inventory.getPurchaseSkusByType(ITEM_TYPE_INAPP);
                if (moreSkus != null) skus.addAll(moreSkus);
                // With nothing owned and no extra skus, no details request is made.
                if (!skus.isEmpty()) {
                    Map details = new HashMap();
                    int response = queryPurchaseItems(ITEM_TYPE_INAPP, details, skus);
                    if (response != 0) throw new GameException(response, "Error refreshing inventory (querying prices of items).");
                    for (Object d : details.values()) inventory.addSkuDetails((SkuDetails) d);
                }
            }
        } catch (RemoteException e) {
            // A RemoteException maps to -1001 and a JSON failure to -1002, so callers handle the
            // single type GameException.
            throw new GameException(-1001, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new GameException(-1002, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    /** Fills map with the SkuDetails of skus, keyed by product id; returns the store's response. */
    int queryPurchaseItems(String itemType, Map map, List skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle details = service.a(3, context.getPackageName(), itemType, query);
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        // A missing DETAILS_LIST is an error even when the store reports 0: that case becomes
        // -1002; otherwise the store's own code is returned.
        if (list == null) {
            int response = details.getInt(RESPONSE_CODE);
            return response != 0 ? response : -1002;
        }
        for (String json : list) {
            SkuDetails d = new SkuDetails(itemType, json);
            // A later entry with the same product id replaces the earlier one.
            map.put(d.getProductId(), d);
        }
        return 0;
    }

    void consume(Purchase purchase) throws GameException {
        try {
            // Consumption goes by the purchase token that Purchase parsed from the purchase JSON.
            int response = service.b(3, context.getPackageName(), purchase.token);
            if (response != 0) throw new GameException(response, "Error consuming sku " + purchase.getSku());
            log("Successfully consumed sku: " + purchase.getSku());
        } catch (RemoteException e) {
            throw new GameException(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase, e);
        }
    }

    void launchPurchaseFlow(String payload, int requestCode, OnPurchaseFinishedListener listener, String sku) {
        try {
            // The returned Bundle holds RESPONSE_CODE and, when that code is 0, a BUY_INTENT
            // PendingIntent.
            Bundle buy = service.a(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            int response = buy.getInt(RESPONSE_CODE);
            if (response != 0) {
                listener.onPurchaseFinished(new ErrorDetail(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // The request code and listener are stored only after the store accepts the buy, so a
            // refused buy leaves an earlier flow's values in place.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            // The result returns through the activity's onActivityResult with this request code,
            // and handleActivityResult then completes the flow.
            context.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onPurchaseFinished(new ErrorDetail(-1004, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onPurchaseFinished(new ErrorDetail(-1001, "Remote exception while starting purchase flow"), null);
        }
    }

    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) return false;
        // A missing data Intent reads as response 0, so the outcome then rests on resultCode
        // alone.
        int response = data == null ? 0 : data.getIntExtra(RESPONSE_CODE, 0);
        ErrorDetail result;
        Purchase purchase = null;
        // RESULT_OK with code 0 parses INAPP_PURCHASE_DATA into a Purchase, and a parse failure
        // gives -1002. RESULT_CANCELED gives -1005 and notifies GameJNILib. Anything else gives
        // the store's code, or -1006 when that code is 0. For example, RESULT_OK with response 7
        // falls to the last branch and reports 7.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            try {
                purchase = new Purchase(ITEM_TYPE_INAPP, data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
                result = new ErrorDetail(0, "Success");
            } catch (JSONException e) {
                result = new ErrorDetail(-1002, "Failed to parse purchase data.");
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            GameJNILib.setPurchaseCancel();
            result = new ErrorDetail(-1005, "User canceled.");
        } else {
            result = new ErrorDetail(response != 0 ? response : -1006, "Problem purchasing item.");
        }
        purchaseListener.onPurchaseFinished(result, purchase);
        return true;
    }
}
