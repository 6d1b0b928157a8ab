/*
 * Callback that receives the result detail when billing setup finishes.
 */
package lib.smart.frame.game;

public interface OnSetupFinishedListener {
    void onSetupFinished(ErrorDetail errorDetail);
}
