/*
 * Wraps a service binder in an ICWWallet proxy and turns typed Java calls into Bundle messages for
 * it. Queries such as getWalletKey and getSupportedCoins call checkWallet and read one entry of
 * the returned Bundle synchronously. The request methods instead fill a params Bundle with an
 * opcode, the callback's binder and, except for checkAppVersion, the application id and build
 * type, then hand it to process together with the caller's token and extra. Their outcome arrives
 * later through the supplied CWServiceCallback. Every call sends BuildConfig.API_VERSION_CODE.
 */
package com.samsung.android.sdk.coldwallet;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class CWServiceAdapter {

    public static final String SERVICE_PKG_NAME = "com.samsung.android.coldwalletservice";
    public static final String SERVICE_CLASS_NAME = "com.samsung.android.coldwalletservice.core.CWWalletService";
    public static final String SETTING_CLASS_NAME = "com.samsung.android.coldwalletservice.ui.CWHomeActivity";
    private final static String TAG = CWServiceAdapter.class.getSimpleName();
    /**
     * Proxy built once from the binder; every method goes through it, so the binder must stay
     * alive for the adapter's lifetime.
     */
    private final ICWWallet mService;
    private final String mApplicationId;
    /**
     * Not final and left null by the two-argument constructor, in which case requests still put
     * "application_build_type" with a null value.
     */
    private String mBuildType;

    public CWServiceAdapter(IBinder binder, String applicationId) {
        mService = ICWWallet.Stub.asInterface(binder);
        mApplicationId = applicationId;
    }

    public CWServiceAdapter(IBinder binder, String applicationId, String buildType) {
        mService = ICWWallet.Stub.asInterface(binder);
        mApplicationId = applicationId;
        mBuildType = buildType;
    }

    /**
     * Bundle.getBoolean yields false when "initialized" is absent, so a service that omits it
     * reads as uninitialized.
     */
    @Deprecated
    public boolean checkWallet() throws RemoteException {
        Bundle result = mService.checkWallet(BuildConfig.API_VERSION_CODE);
        return result.getBoolean("initialized");
    }

    /**
     * The result may be null when the service sends no "wallet_uuid", or empty; both cases are
     * only logged, so callers must check for both.
     */
    public String getWalletKey() throws RemoteException {
        Bundle result = mService.checkWallet(BuildConfig.API_VERSION_CODE);

        String walletKey = result.getString("wallet_uuid");
        if (walletKey == null) {
            CWLog.d(TAG, "WalletKey is not supported by service");
        } else if (walletKey.length() == 0) {
            CWLog.d(TAG, "WalletKey is empty");
        }
        return walletKey;
    }

    /**
     * Sends only the opcode and callback, with no application id or build type; callback must be
     * non-null because asBinder is called on it.
     */
    public void checkAppVersion(CWServiceCallback callback, int token, Bundle extra) throws RemoteException {
        Bundle params = new Bundle();
        params.putInt("opcode", CWOPCode.CHECK_APP_VERSION_FROM_EXTERNAL);
        params.putBinder("service_callback", callback.asBinder());
        mService.process(BuildConfig.API_VERSION_CODE, params, token, extra);
    }

    public void getXPublicKey(CWServiceCallback callback, int token, String path, Bundle extra) throws RemoteException {
        // A null or empty path returns before contacting the service, so no callback ever arrives
        // for this token.
        if (path == null || path.isEmpty()) return;

        Bundle params = new Bundle();
        params.putString("application_id", mApplicationId);
        params.putString("application_build_type", mBuildType);
        params.putInt("opcode", CWOPCode.GET_PUBLIC_KEY);
        params.putBinder("service_callback", callback.asBinder());
        params.putString("hd_path", path);
        mService.process(BuildConfig.API_VERSION_CODE, params, token, extra);
    }

    public void getXPublicKeyList(CWServiceCallback callback, int token, ArrayList<String> pathList, Bundle extra) throws RemoteException {
        // As with a single path, a null or empty list is dropped silently and no response follows.
        if (pathList == null || pathList.isEmpty()) return;
        Bundle params = new Bundle();
        params.putString("application_id", mApplicationId);
        params.putString("application_build_type", mBuildType);
        params.putInt("opcode", CWOPCode.GET_PUBLIC_KEY_LIST);
        params.putBinder("service_callback", callback.asBinder());
        params.putStringArrayList("hd_path_list", pathList);
        mService.process(BuildConfig.API_VERSION_CODE, params, token, extra);
    }

    public void requestSignBtcTransaction(CWServiceCallback callback, int token, byte[] tx,
                                          List<String> pathList, List<byte[]> utxoList, int networkVersion, String changePath, byte[] redeemScript, Bundle extra) throws RemoteException {
        // pathList is read before anything else, so it must be non-null; an empty list, or a null
        // or empty tx, ends the request without a service call or callback.
        if (pathList.size() == 0) {
            return;
        }
        if (tx == null || tx.length == 0) return;

        Bundle params = new Bundle();
        params.putInt("opcode", CWOPCode.SIGN_BTC_TRANSACTION);
        params.putBinder("service_callback", callback.asBinder());

        // UTXOs are passed to the service as hex strings
        ArrayList<String> args = new ArrayList<String>();
        // utxoList must be non-null as it is iterated; each entry becomes one hex string, in the
        // same order as the list.
        for (byte[] utxo : utxoList) {
            args.add(HexUtil.toHexString(utxo));
        }

        params.putByteArray("transaction", tx);
        // Copied because Bundle.putStringArrayList accepts only an ArrayList, while the parameter
        // is any List.
        ArrayList<String> list = new ArrayList<>(pathList);
        params.putString("application_id", mApplicationId);
        params.putString("application_build_type", mBuildType);
        params.putStringArrayList("hd_path_list", list);
        params.putStringArrayList("utxo_list", args);
        params.putInt("network_param", networkVersion);
        // A single path string is stored under a key named as a list; this method passes
        // changePath and redeemScript through unchecked.
        params.putString("change_hd_path_list", changePath);
        params.putByteArray("redeem_script", redeemScript);
        mService.process(BuildConfig.API_VERSION_CODE, params, token, extra);
    }

    public void requestSignEthTransaction(CWServiceCallback callback, int token, byte[] tx,
                                          String path, Bundle extra) throws RemoteException {
        // Both the transaction bytes and the path are required; either missing ends the call with
        // no callback.
        if (tx == null || tx.length == 0) return;
        if (path == null || path.isEmpty()) return;

        Bundle params = new Bundle();
        params.putInt("opcode", CWOPCode.SIGN_ETH_TRANSACTION);
        params.putBinder("service_callback", callback.asBinder());

        params.putString("application_id", mApplicationId);
        params.putString("application_build_type", mBuildType);
        params.putByteArray("transaction", tx);
        params.putString("hd_path", path);
        mService.process(BuildConfig.API_VERSION_CODE, params, token, extra);
    }

    public void requestSignPersonalMessage(CWServiceCallback callback, int token, byte[] msg,
                                           String path, Bundle extra) throws RemoteException {
        if (msg == null || msg.length == 0) return;
        if (path == null || path.isEmpty()) return;

        Bundle params = new Bundle();
        params.putInt("opcode", CWOPCode.SIGN_PERSONAL_MESSAGE);
        params.putBinder("service_callback", callback.asBinder());

        params.putString("application_id", mApplicationId);
        params.putString("application_build_type", mBuildType);
        // The message reuses the "transaction" key, so the service can tell it apart from an
        // Ethereum transaction only by the opcode.
        params.putByteArray("transaction", msg);
        params.putString("hd_path", path);
        mService.process(BuildConfig.API_VERSION_CODE, params, token, extra);
    }

    /**
     * Bundle.getIntArray returns null when "supported_coins" is absent, so callers must handle a
     * null array.
     */
    public int[] getSupportedCoins() throws RemoteException {
        Bundle result = mService.checkWallet(BuildConfig.API_VERSION_CODE);
        return result.getIntArray("supported_coins");
    }
}
