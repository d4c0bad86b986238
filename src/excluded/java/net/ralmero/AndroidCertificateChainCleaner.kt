/*
 * Adapts an X509TrustManager to the CertificateChainCleaner contract by handing chain checks to
 * the platform's X509TrustManagerExtensions, which returns the trusted chain for a hostname. The
 * Factory builds an instance only when the extensions wrapper accepts the trust manager, and
 * otherwise returns null. Equality and hashing both use the identity of the wrapped trust manager,
 * so two cleaners over the same manager compare equal.
 */
package net.ralmero

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import net.valtenia.CertificateChainCleaner

/**
 * A certificate chain cleaner that uses [X509TrustManagerExtensions].
 */
class AndroidCertificateChainCleaner internal constructor(
        private val trustManager: X509TrustManager,
        private val x509TrustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {

    @Throws(SSLPeerUnverifiedException::class)
    override fun cleanChain(chain: List<Certificate>, hostname: String): List<Certificate> {
        @Suppress("UNCHECKED_CAST")
        val certificateArray = (chain as List<X509Certificate>).toTypedArray()

        return try {
            x509TrustManagerExtensions.checkServerTrusted(certificateArray, "RSA", hostname)
        } catch (ce: CertificateException) {
            // A CertificateException is rethrown as the declared SSLPeerUnverifiedException, and
            // the original is kept as its cause.
            throw SSLPeerUnverifiedException(ce.message).apply { initCause(ce) }
        }
    }

    override fun equals(other: Any?) = other is AndroidCertificateChainCleaner && other.trustManager === trustManager

    override fun hashCode() = System.identityHashCode(trustManager)

    companion object Factory {
        /** Returns null if the trust manager doesn't support cleaning certificate chains. */
        fun create(trustManager: X509TrustManager) : AndroidCertificateChainCleaner? {
            val trustManagerExtensions = try {
                X509TrustManagerExtensions(trustManager)
            } catch (e: IllegalArgumentException) {
                // The extensions constructor rejects a trust manager it cannot wrap by throwing
                // IllegalArgumentException, and that case becomes the null result.
                null
            }

            return if (trustManagerExtensions != null) AndroidCertificateChainCleaner(trustManager, trustManagerExtensions) else null
        }
    }
}
