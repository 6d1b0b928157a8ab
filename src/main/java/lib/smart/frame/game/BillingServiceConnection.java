/*
 * Finishes billing setup once the Android service binds. It stores the service handle on the
 * shared BillingHelper, checks for inapp support and then for subs support, and reports the result
 * to the optional OnSetupFinishedListener. Setup state lives on the helper in its service,
 * subscriptionsSupported and setupComplete fields, and onServiceDisconnected clears only service.
 * For each connect the listener is told at most once: with the nonzero code if the inapp check
 * fails, with code 0 after both checks, or with -1001 if a remote call throws.
 */
package lib.smart.frame.game;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class BillingServiceConnection implements ServiceConnection {
    /**
     * May be null, so each callback below checks it first.
     */
    private final OnSetupFinishedListener listener;
    final BillingHelper helper;

    BillingServiceConnection(BillingHelper helper, OnSetupFinishedListener startSetupListener) {
        this.helper = helper;
        this.listener = startSetupListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.helper.log("\u96b1\uff72\u9a65\u4ee3\u3057\u7e5d\uff7c\u7e5d\u8599\u305b\u8b17\uff65\u90af\u58fc\uff6e\u5fa1\uff7a\ufffd");
        // The helper's service field must be set before the checks below, because they call
        // through it.
        this.helper.service = com.a.a.a.b.a(service);
        String packageName = this.helper.context.getPackageName();
        try {
            this.helper.log("\u96b1\uff72\u9a65\u4ee3\u3057\u7e5d\uff7c\u7e5d\u8599\u305b\u7e3a\uff6e\u7e5d\u820c\ufffd\uff7c\u7e67\uff78\u7e5d\uff67\u7e5d\uff73\u7e3a\ufffd3\u7e3a\uff6b\u87c7\uff7e\u8822\u61ca\uff20\u7e3a\uff66\u7e3a\ufffd\u7e67\u4e5d\u00b0\u7e5d\u221a\u3049\u7e5d\ufffd\u7e67\uff6f");
            // A nonzero code stops setup here and marks subscriptions unsupported; this method
            // never sets setupComplete on that path.
            int response = this.helper.service.a(3, packageName, "inapp");
            if (response != 0) {
                if (this.listener != null) {
                    this.listener.onSetupFinished(new ErrorDetail(response, "3\u7e5d\u820c\ufffd\uff7c\u7e67\uff78\u7e5d\uff67\u7e5d\uff73\u7e5d\u221a\u3049\u7e5d\ufffd\u7e67\uff6f\u7e3a\uff6b\u879f\uff71\u8b28\ufffd"));
                }
                this.helper.subscriptionsSupported = false;
                return;
            }
            this.helper.log(new StringBuilder(String.valueOf(packageName)).append("\u7e3a\u5f8c\u30f0\u7e5d\uff7c\u7e67\uff78\u7e5d\uff67\u7e5d\uff73").append(3).append("\u7e3a\uff6b\u87c7\uff7e\u8822\u61ca\uff20\u7e3a\uff66\u7e3a\ufffd\u7e67\u4e5d\u00b0\u7e5d\u221a\u3049\u7e5d\ufffd\u7e67\uff6f").toString());
            // A failed subs check only logs the code, so setup still completes and
            // subscriptionsSupported keeps its earlier value.
            response = this.helper.service.a(3, packageName, "subs");
            if (response == 0) {
                this.helper.subscriptionsSupported = true;
            } else {
                this.helper.log("\u87b3\u58fd\u6084\u96c9\uff7c\u96b1\uff6d\u7e3a\uff6f\u8c3a\uff61\u7e3a\uff6e\u9005\ufffd\u9015\uff71\u7e3a\uff67\u8f9f\uff61\u9005\ufffd:" + response);
            }
            // Reached only after the inapp check returned 0, whatever the subs check returned.
            this.helper.setupComplete = true;
            if (this.listener != null) {
                this.listener.onSetupFinished(new ErrorDetail(0, "\u7e67\uff7b\u7e5d\ufffd\u7e5d\u533b\u3044\u7e5d\ufffd\u7e5d\u601c\uff6e\u5fa1\uff7a\ufffd"));
            }
        } catch (RemoteException e) {
            // A remote failure is reported as -1001, and setupComplete is not set on this path.
            if (this.listener != null) {
                this.listener.onSetupFinished(new ErrorDetail(-1001, "\u7e67\uff62\u7e5d\u52b1\u039c\u8700\ufffd\u96b1\uff72\u9a65\u4ee3\ufffd\uff6e\u7e67\uff7b\u7e5d\ufffd\u7e5d\u533b\u3044\u7e5d\ufffd\u7e5d\u5dba\uff78\uff6d\u7e3a\uff6b\u8413\u53e5\uff64\u4e5f\u5331\u9015\ufffd"));
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.helper.log("\u96b1\uff72\u9a65\u4ee3\u3057\u7e5d\uff7c\u7e5d\u8599\u305b\u9697\uff63\u9aef\uff64");
        // Leaves helper.service null until onServiceConnected runs again; the setup flags are left
        // as they were.
        this.helper.service = null;
    }
}
