/*
 * A Runnable that ConsumeTask posts to deliver a consume result to the single-purchase listener on
 * the helper's handler thread.
 */
package lib.smart.frame.game;

import java.util.List;

class ConsumeSingleResultPoster implements Runnable {
    private final List results;
    final ConsumeTask task;
    private final OnConsumeFinishedListener listener;
    private final List purchases;

    ConsumeSingleResultPoster(ConsumeTask task, OnConsumeFinishedListener listener, List purchases, List results) {
        this.task = task;
        this.listener = listener;
        this.purchases = purchases;
        this.results = results;
    }

    @Override
    public void run() {
        // Only the first purchase and the first result are delivered, so both lists need at least
        // one entry or get(0) throws.
        this.listener.onConsumeFinished((Purchase) this.purchases.get(0), (ErrorDetail) this.results.get(0));
    }
}
