/*
 * Holds a certificate hash and two attestation outcomes, all defaulting to not determined; two
 * instances are equal when all three values match.
 */
package com.zallatia.dentapp.model.security

class AttestationData(
    val appCertificateHash: String = AttestationResult.NotDetermined.rawValue,
    val appBundeIsValid: AttestationResult = AttestationResult.NotDetermined,
    val environmentIsValid: AttestationResult = AttestationResult.NotDetermined
) {
    override fun equals(other: Any?): Boolean {
        // Null or any other type fails the cast and compares unequal.
        val comparison = other as? AttestationData
        return if(comparison != null) {
            comparison.appBundeIsValid == this.appBundeIsValid
                    && comparison.environmentIsValid == this.environmentIsValid
                    && comparison.appCertificateHash == this.appCertificateHash
        } else {
            false
        }
    }
}
