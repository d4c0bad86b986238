// Stand-in for the Samsung Blockchain Keystore SDK's ICWWallet binder interface: the Keystore service is not on this device, so a remote binder's calls throw RemoteException.
package com.samsung.android.sdk.coldwallet;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICWWallet extends IInterface {
    Bundle checkWallet(int apiVersion) throws RemoteException;

    void process(int apiVersion, Bundle params, int token, Bundle extra) throws RemoteException;

    abstract class Stub extends Binder implements ICWWallet {
        private static final String DESCRIPTOR = "com.samsung.android.sdk.coldwallet.ICWWallet";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        @Override
        public IBinder asBinder() { return this; }

        public static ICWWallet asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICWWallet) return (ICWWallet) local;
            // A binder from another process gets a proxy whose calls throw RemoteException without
            // any transaction, unlike a generated AIDL proxy, which sends calls through the
            // binder.
            return new ICWWallet() {
                @Override
                public Bundle checkWallet(int apiVersion) throws RemoteException {
                    throw new RemoteException("Keystore service not on this device");
                }

                @Override
                public void process(int apiVersion, Bundle params, int token, Bundle extra) throws RemoteException {
                    throw new RemoteException("Keystore service not on this device");
                }

                @Override
                public IBinder asBinder() { return binder; }
            };
        }
    }
}
