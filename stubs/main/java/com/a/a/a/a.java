/*
 * Replacement for the store's in-app billing service interface, in the shrunk form that
 * lib.smart.frame.game calls. Only the calls that BillingServiceConnection and BillingHelper make.
 */
package com.a.a.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface a extends IInterface {
    /** Support check: 0 when the item type is supported at that API version. */
    int a(int apiVersion, String packageName, String type) throws RemoteException;

    /** Item details for the ids in skusBundle's "ITEM_ID_LIST". */
    Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /** Buy intent ("BUY_INTENT", a PendingIntent) for one item. */
    Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** Owned purchases of a type, from the continuation token on. */
    Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** Consumes the purchase with that token. */
    int b(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
}
