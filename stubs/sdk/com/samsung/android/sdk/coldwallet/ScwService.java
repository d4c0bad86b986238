// Stand-in for the Samsung Blockchain Keystore SDK's ScwService: no Keystore app on this device, so getInstance() gives null unless a test sets testInstance.
package com.samsung.android.sdk.coldwallet;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain instance is a Keystore with no wallet created: an empty seed hash, and address and
 * signing requests fail with ERR_OP_FAIL. A test subclasses it to play a wallet. Callbacks come on
 * the main thread.
 */
public class ScwService {
    /** Set only by tests: the Keystore service of this device (null: none, the Keystore app is not installed). */
    public static ScwService testInstance;

    public ScwService() {}

    public static ScwService getInstance() { return testInstance; }

    /** The main thread's handler, looked up when a callback is due (a test may make its Keystore before the app starts). */
    private static Handler main() { return new Handler(Looper.getMainLooper()); }

    public String getSeedHash() { return ""; }

    public int getKeystoreApiLevel() { return BuildConfig.API_VERSION_CODE; }

    public void getAddressList(ScwGetAddressListCallback callback, ArrayList<String> hdPathList) {
        main().post(() -> callback.onFailure(CWErrorCode.ERR_OP_FAIL, "No wallet"));
    }

    public void signEthTransaction(ScwSignEthTransactionCallback callback, byte[] unsignedTransaction, String hdPath) {
        main().post(() -> callback.onFailure(CWErrorCode.ERR_OP_FAIL, "No wallet"));
    }

    public void checkForMandatoryAppUpdate(ScwCheckForMandatoryAppUpdateCallback callback) {
        main().post(() -> callback.onMandatoryAppUpdateNeeded(false));
    }

    public abstract static class ScwGetAddressListCallback {
        public abstract void onSuccess(List<String> addressList);

        public abstract void onFailure(int errorCode, String errorMessage);
    }

    public abstract static class ScwSignEthTransactionCallback {
        public abstract void onSuccess(byte[] signedTransaction);

        public abstract void onFailure(int errorCode, String errorMessage);
    }

    public abstract static class ScwCheckForMandatoryAppUpdateCallback {
        public abstract void onMandatoryAppUpdateNeeded(boolean isUpdateMandatory);
    }
}
