/*
 * Callback for a batch consume: the purchases and their matching result details.
 */
package lib.smart.frame.game;

import java.util.List;

public interface OnConsumeMultiFinishedListener {
    void onConsumeMultiFinished(List list, List list2);
}
