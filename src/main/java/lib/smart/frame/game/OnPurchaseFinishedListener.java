/*
 * Callback that receives a purchase's result detail and the purchase itself.
 */
package lib.smart.frame.game;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(ErrorDetail errorDetail, Purchase purchase);
}
