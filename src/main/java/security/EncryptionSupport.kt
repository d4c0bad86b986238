package security

import java.security.KeyStore

/**
 * Whether stored records can be encrypted on this device: the Android keystore must load.
 */
class EncryptionSupport {
    fun isEncryptionAvailable(): Boolean = try {
        KeyStore.getInstance("AndroidKeyStore").load(null)
        true
    } catch (e: Exception) {
        false
    }

    companion object {
        val shared = EncryptionSupport()
    }
}
