/*
 * Defines the contract for reducing a peer's certificate chain for a hostname, with the concrete
 * cleaner built by the current Platform from a supplied trust manager.
 */
package net.valtenia

import platform.Platform
import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

abstract class CertificateChainCleaner {
  @Throws(SSLPeerUnverifiedException::class)
  abstract fun cleanChain(chain: List<Certificate>, hostname: String): List<Certificate>?

  companion object {
    fun create(trustManager: X509TrustManager): CertificateChainCleaner {
      return Platform.get().buildCertificateChainCleaner(trustManager)
    }
  }
}
