/*
 * Callback that receives one consumed purchase and its result detail.
 */
package lib.smart.frame.game;

public interface OnConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, ErrorDetail errorDetail);
}
