/*
 * Holds the outcome of the app attestation checks. Every field starts as NotDetermined, and the
 * certificate hash uses that state's raw string. equals and hashCode both use the same three
 * fields.
 */
package com.zallatia.dentcore.model.security

/**
 * Represents the security attestation data
 */
class AttestationData(
        val appCertificateHash: String = AttestationResult.NotDetermined.rawValue,
        val appBundeIsValid: AttestationResult = AttestationResult.NotDetermined,
        val environmentIsValid: AttestationResult = AttestationResult.NotDetermined) {

        /**
         * This is true only when all three fields have moved off their NotDetermined defaults.
         */
        val hasDeterminedResult: Boolean
                get() {
                        return appCertificateHash != AttestationResult.NotDetermined.rawValue &&
                                appBundeIsValid != AttestationResult.NotDetermined &&
                                environmentIsValid != AttestationResult.NotDetermined
                }

        override fun equals(other: Any?): Boolean {
                val attestationData = (other as? AttestationData)
                        ?: return false

                // Enum constants are single instances, so this identity check gives the same
                // result as !=.
                if (attestationData.appBundeIsValid !== this.appBundeIsValid) {
                        return false
                }

                if (attestationData.environmentIsValid != this.environmentIsValid) {
                        return false
                }

                if (attestationData.appCertificateHash != this.appCertificateHash) {
                        return false
                }

                return true
        }

        override fun hashCode(): Int = java.util.Objects.hash(appCertificateHash, appBundeIsValid, environmentIsValid)
}
