/*
 * Consumes a list of purchases one at a time through BillingHelper.consume and collects one
 * ErrorDetail per purchase in the same order, so a failure on one item does not stop the rest.
 * After the loop it calls endAsync on the helper. It then posts the results through the helper's
 * handler to whichever listeners were given.
 */
package lib.smart.frame.game;

import java.util.ArrayList;
import java.util.List;

class ConsumeTask implements Runnable {
    private final OnConsumeFinishedListener singleListener;
    private final List purchases;
    private final OnConsumeMultiFinishedListener multiListener;
    final BillingHelper helper;

    ConsumeTask(BillingHelper helper, List purchases, OnConsumeFinishedListener singleListener, OnConsumeMultiFinishedListener multiListener) {
        this.helper = helper;
        this.purchases = purchases;
        this.singleListener = singleListener;
        this.multiListener = multiListener;
    }

    @Override
    public void run() {
        List results = new ArrayList();
        // Results line up with purchases by index: a success adds code 0, and a GameException adds
        // its own detail.
        for (Purchase purchase : (List<Purchase>) this.purchases) {
            try {
                this.helper.consume(purchase);
                results.add(new ErrorDetail(0, "Successful consume of sku " + purchase.getSku()));
            } catch (GameException ex) {
                results.add(ex.getDetail());
            }
        }
        // endAsync runs before the results are posted, so the listeners only run after the
        // helper's async work has ended.
        this.helper.endAsync();
        if (this.singleListener != null) {
            this.helper.handler.post(new ConsumeSingleResultPoster(this, this.singleListener, this.purchases, results));
        }
        if (this.multiListener != null) {
            this.helper.handler.post(new ConsumeMultiResultPoster(this, this.multiListener, this.purchases, results));
        }
    }
}
