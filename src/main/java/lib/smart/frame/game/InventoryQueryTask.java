/*
 * Runs queryInventory on the helper and turns a GameException into the reported ErrorDetail. It
 * then ends the helper's async state and posts the result and the inventory to the listener
 * through the given handler.
 */
package lib.smart.frame.game;

import android.os.Handler;

import java.util.List;

class InventoryQueryTask implements Runnable {
    private final OnQueryInventoryFinishedListener listener;
    private final boolean fetchDetails;
    private final List moreSkus;
    private final Handler handler;
    final BillingHelper outer;

    InventoryQueryTask(BillingHelper outer, boolean fetchDetails, List moreSkus, Handler h, OnQueryInventoryFinishedListener listener) {
        this.outer = outer;
        this.fetchDetails = fetchDetails;
        this.moreSkus = moreSkus;
        this.handler = h;
        this.listener = listener;
    }

    @Override
    public void run() {
        ErrorDetail result = new ErrorDetail(0, "Inventory refresh successful.");
        // Stays null if the query throws, so the listener gets a null inventory together with the
        // error detail.
        Inventory inventory = null;
        try {
            this.outer.log("queryInventoryAsync Thread");
            inventory = this.outer.queryInventory(this.fetchDetails, this.moreSkus);
        } catch (GameException ex) {
            result = ex.getDetail();
        }
        // Called on success and on failure, in both cases before the result is posted.
        this.outer.endAsync();
        this.handler.post(new InventoryResultPoster(this, this.listener, result, inventory));
    }
}
