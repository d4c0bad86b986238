/*
 * Indexes trusted CA certificates by subject name so that a certificate's issuer can be looked up
 * among candidate roots. A match is then confirmed by verifying the certificate's signature with
 * each candidate's public key. The map is built once in the constructor and only read afterwards,
 * and equality and hashing depend on it alone.
 */
package net.valtenia

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

/** A [TrustRootIndex] that relies on an array of trusted CA certificates. */
class BasicTrustRootIndex(vararg caCerts: X509Certificate) : TrustRootIndex {
  private val caCertsBySubject: Map<X500Principal, Set<X509Certificate>>

  init {
    // Several CAs can share a subject name, so each subject maps to an insertion-ordered set, and
    // duplicate certificates collapse into one entry.
    val caCertsBySubject = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()

    for (caCert in caCerts) {
      val subject = caCert.subjectX500Principal

      var subjectCaCerts: MutableSet<X509Certificate>? = caCertsBySubject[subject]

      if (subjectCaCerts == null) {
        subjectCaCerts = LinkedHashSet()
        caCertsBySubject[subject] = subjectCaCerts
      }

      subjectCaCerts.add(caCert)
    }

    this.caCertsBySubject = caCertsBySubject
  }

  override fun findTrustRoot(cert: X509Certificate): X509Certificate? {
    val issuer = cert.issuerX500Principal
    val subjectCaCerts = caCertsBySubject[issuer] ?: return null

    // Check if the cert is issued by one of these CAs.
    for (caCert in subjectCaCerts) {
      // A signature that fails to verify throws, and the exception is caught so the next CA with
      // the same subject is tried.
      try {
        val publicKey = caCert.publicKey
        cert.verify(publicKey)
        return caCert
      } catch (ignored: Exception) {
      }
    }

    // Null is returned when no CA with a matching subject verifies the signature.
    return null
  }

  override fun equals(other: Any?): Boolean {
    return other === this || other is BasicTrustRootIndex && other.caCertsBySubject == caCertsBySubject
  }

  override fun hashCode(): Int {
    return caCertsBySubject.hashCode()
  }
}
