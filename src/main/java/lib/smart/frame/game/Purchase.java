/*
 * Parses the purchase data JSON once, at construction, and keeps the raw JSON and signature
 * alongside the extracted productId, orderId and purchaseToken. BillingHelper builds these from
 * owned-item lists and purchase results, and consumes by the token.
 */
package lib.smart.frame.game;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store returns it: its item type, purchase data JSON and signature.
 */
public class Purchase {
    private final String itemType;
    private final String json;
    private final String signature;
    private final String sku;
    private final String itemId;
    final String token;

    /**
     * Malformed JSON throws JSONException, as in SkuDetails.
     */
    public Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        this.signature = signature;
        JSONObject o = new JSONObject(json);
        // optString gives "" for a missing key, so an absent productId, orderId or purchaseToken
        // yields "" rather than null.
        sku = o.optString("productId");
        itemId = o.optString("orderId");
        token = o.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getItemId() {
        return itemId;
    }

    public String getJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + json;
    }
}
