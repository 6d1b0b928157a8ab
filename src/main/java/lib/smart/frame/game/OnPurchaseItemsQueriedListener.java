/*
 * Callback that receives a query's result detail and the map of items.
 */
package lib.smart.frame.game;

import java.util.Map;

public interface OnPurchaseItemsQueriedListener {
    void onPurchaseItemsQueried(ErrorDetail errorDetail, Map map);
}
