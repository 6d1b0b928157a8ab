/*
 * Holds billing query results: purchases keyed by sku, and sku details keyed by product id.
 * skuList keeps the order in which details were added, so getSkuAt can index them.
 */
package lib.smart.frame.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Inventory {
    Map purchaseMap = new HashMap();
    List skuList = new ArrayList();
    Map skuDetailsMap = new HashMap();

    Map getSkuDetailsMap() {
        return this.skuDetailsMap;
    }

    public String getSkuAt(int index) {
        return (String) this.skuList.get(index);
    }

    public int getSkuCount() {
        // Counts entries in skuDetailsMap, not in skuList; adding the same product id twice gives
        // one map entry but two list entries.
        return this.skuDetailsMap.size();
    }

    void addSkuDetails(SkuDetails d) {
        this.skuDetailsMap.put(d.getProductId(), d);
        this.skuList.add(d.getProductId());
    }

    public Purchase getPurchase(String sku) {
        return (Purchase) this.purchaseMap.get(sku);
    }

    public boolean hasPurchases() {
        return this.purchaseMap.size() > 0;
    }

    List getPurchaseSkusByType(String ItemType) {
        List PurchaseSkus = new ArrayList();
        for (Purchase purchase : (Collection<Purchase>) this.purchaseMap.values()) {
            if (purchase.getItemType().equals(ItemType)) {
                PurchaseSkus.add(purchase.getSku());
            }
        }
        return PurchaseSkus;
    }

    void addPurchase(Purchase p) {
        // A later purchase with the same sku replaces the earlier one.
        this.purchaseMap.put(p.getSku(), p);
    }
}
