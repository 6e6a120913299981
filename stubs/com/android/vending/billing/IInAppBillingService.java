/*
 * Stand-in for the Play Store's in-app billing interface (an AIDL interface that the Play Store
 * serves). Only the calls that MenuActivity makes are here. The Play Store itself is not rebuilt:
 * PlayStoreStandIn beside this file answers these calls on this machine.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type,
                        String continuationToken) throws RemoteException;

    /**
     * The service side: a Binder that answers the calls in this process.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface behind a binder that a bound service handed over, or null when there is
         * none (no billing service on the device).
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return binder == null ? null
                    : (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
