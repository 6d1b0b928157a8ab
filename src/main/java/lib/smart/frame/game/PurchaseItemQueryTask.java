/*
 * Queries item details of type inapp for the given skus through BillingHelper.queryPurchaseItems,
 * which fills a new map. A nonzero response code, a RemoteException, a JSONException or a
 * GameException becomes the reported ErrorDetail. The helper's async state is ended on every path,
 * and then the detail and the map are posted to the listener on the given handler.
 */
package lib.smart.frame.game;

import android.os.Handler;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

class PurchaseItemQueryTask implements Runnable {
    private final OnPurchaseItemsQueriedListener listener;
    private final List skus;
    private final Handler handler;
    final BillingHelper helper;

    PurchaseItemQueryTask(BillingHelper helper, List skus, Handler h, OnPurchaseItemsQueriedListener listener) {
        this.helper = helper;
        this.skus = skus;
        this.handler = h;
        this.listener = listener;
    }

    @Override
    public void run() {
        ErrorDetail errDetail = new ErrorDetail(0, "queryGetPurchaseItemAsync successful.");
        Map result = null;
        try {
            // The map is created before the call, so the listener gets a non-null map even when
            // the query fails.
            result = new HashMap();
            int response = this.helper.queryPurchaseItems("inapp", result, this.skus);
            if (response != 0) {
                // Thrown inside the try so that the GameException catch below turns a nonzero code
                // into the reported detail.
                throw new GameException(response, "\u8768\uff68\u880e\uff6b\u8b56\uff74\u8b41\uff70\u7e67\uff68\u7e5d\uff69\u7e5d\uff7c (\u7e67\uff62\u7e67\uff64\u7e5d\ufffd\u7e5d\ufffd\u7e3a\uff6e\u8413\uff61\u8b6c\uff7c\u8fa3\uff67\u83a8\ufffd).");
            }
        } catch (RemoteException e) {
            // Remote failures are given code -1001, and JSON failures below are given code -1002.
            errDetail = new GameException(-1001, "\u96b1\uff72\u9a65\u4ee3\u3044\u7e67\uff64\u7e5d\ufffd\u7e5d\ufffd\u7e5d\uff6a\u7e67\uff79\u7e5d\u80b2\ufffd\uff67\u83a8\u58f9\u304a\u7e5d\uff69\u7e5d\uff7c\u7e5d\uff6a\u7e5d\uff62\u7e5d\uff7c\u7e5d\u4e95\uff7e\u53e5\uff64\ufffd", e).getDetail();
        } catch (JSONException e2) {
            errDetail = new GameException(-1002, "\u96b1\uff72\u9a65\u4ee3\u3044\u7e67\uff64\u7e5d\ufffd\u7e5d\ufffd\u7e5d\uff6a\u7e67\uff79\u7e5d\u80b2\ufffd\uff67\u83a8\u54fdSON\u9697\uff63\u8b6b\u820c\u304a\u7e5d\uff69\u7e5d\uff7c.", e2).getDetail();
        } catch (GameException ex) {
            errDetail = ex.getDetail();
        }
        this.helper.endAsync();
        this.handler.post(new PurchaseItemResultPoster(this, this.listener, errDetail, result));
    }
}
