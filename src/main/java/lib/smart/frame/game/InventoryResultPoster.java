/*
 * A Runnable that InventoryQueryTask posts to its handler, handing the query detail and the
 * inventory to the listener on that handler's thread.
 */
package lib.smart.frame.game;

class InventoryResultPoster implements Runnable {
    /**
     * Null when the query failed.
     */
    private final Inventory inventory;
    private final OnQueryInventoryFinishedListener listener;
    private final ErrorDetail result;
    final InventoryQueryTask task;

    InventoryResultPoster(InventoryQueryTask task, OnQueryInventoryFinishedListener listener, ErrorDetail result, Inventory inventory) {
        this.task = task;
        this.listener = listener;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public void run() {
        this.listener.onQueryInventoryFinished(this.result, this.inventory);
    }
}
