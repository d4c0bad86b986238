// Stand-in for the Samsung Blockchain Keystore SDK's ICWServiceCallback binder interface: the reply channel of a Keystore request.
package com.samsung.android.sdk.coldwallet;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICWServiceCallback extends IInterface {
    void onResponse(int token, int errorCode, int opCode, Bundle request, Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements ICWServiceCallback {
        public Stub() { attachInterface(this, "com.samsung.android.sdk.coldwallet.ICWServiceCallback"); }

        @Override
        public IBinder asBinder() { return this; }
    }
}
