/*
 * Callers subclass this and implement onResponse; being a Stub, it is itself a binder, which
 * CWServiceAdapter sends as "service_callback".
 */
package com.samsung.android.sdk.coldwallet;

import android.os.Bundle;
import android.os.RemoteException;

public abstract class CWServiceCallback extends ICWServiceCallback.Stub {

    @Override
    public abstract void onResponse(int token, int errorCode, int opCode, Bundle request, Bundle result) throws RemoteException;
}
