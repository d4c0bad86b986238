// Stand-in for the Samsung Blockchain Keystore SDK's HexUtil: bytes as lowercase hex.
package com.samsung.android.sdk.coldwallet;

final class HexUtil {
    private HexUtil() {}

    static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        return hex.toString();
    }
}
