/*
 * Callback that receives the inventory query detail and the inventory, which may be null.
 */
package lib.smart.frame.game;

public interface OnQueryInventoryFinishedListener {
    void onQueryInventoryFinished(ErrorDetail errorDetail, Inventory inventory);
}
