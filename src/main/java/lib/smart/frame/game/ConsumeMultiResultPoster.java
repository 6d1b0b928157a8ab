/*
 * A Runnable that ConsumeTask posts to the helper's handler, so the multi-consume listener gets
 * the purchases and their results on that handler's thread.
 */
package lib.smart.frame.game;

import java.util.List;

class ConsumeMultiResultPoster implements Runnable {
    /**
     * Runs parallel to purchases: entry i is the ErrorDetail for purchase i.
     */
    private final List results;
    final ConsumeTask task;
    private final OnConsumeMultiFinishedListener listener;
    private final List purchases;

    ConsumeMultiResultPoster(ConsumeTask task, OnConsumeMultiFinishedListener listener, List purchases, List results) {
        this.task = task;
        this.listener = listener;
        this.purchases = purchases;
        this.results = results;
    }

    @Override
    public void run() {
        this.listener.onConsumeMultiFinished(this.purchases, this.results);
    }
}
