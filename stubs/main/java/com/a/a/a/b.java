/*
 * Replacement for the binder side of the store's billing service interface (see a).
 */
package com.a.a.a;

import android.os.Binder;
import android.os.IBinder;

public abstract class b extends Binder implements a {
    static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    public b() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The interface behind a binder: for a binder in this process, its own object. */
    public static a a(IBinder binder) {
        // A remote binder gives null here, whereas AIDL's asInterface would return a proxy.
        return binder == null ? null : (a) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
