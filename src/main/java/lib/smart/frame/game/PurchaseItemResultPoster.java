/*
 * A Runnable that PurchaseItemQueryTask posts to its handler, so the listener gets the query
 * detail and the item map on that handler's thread.
 */
package lib.smart.frame.game;

import java.util.Map;

class PurchaseItemResultPoster implements Runnable {
    /**
     * Never null as PurchaseItemQueryTask posts it, even when the query failed.
     */
    private final Map items;
    private final OnPurchaseItemsQueriedListener listener;
    private final ErrorDetail result;
    final PurchaseItemQueryTask task;

    PurchaseItemResultPoster(PurchaseItemQueryTask task, OnPurchaseItemsQueriedListener listener, ErrorDetail result, Map items) {
        this.task = task;
        this.listener = listener;
        this.result = result;
        this.items = items;
    }

    @Override
    public void run() {
        this.listener.onPurchaseItemsQueried(this.result, this.items);
    }
}
