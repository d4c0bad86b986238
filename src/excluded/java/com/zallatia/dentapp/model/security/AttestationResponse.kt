/*
 * Receives an attestation JSON payload, ignoring unknown keys; absent keys keep their false,
 * empty-string or empty-array defaults.
 */
package com.zallatia.dentapp.model.security

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AttestationResponse {
    /**
     * Only the first certificate digest is exposed; null when none was sent.
     */
    val appCertificateHash: String? get() {
        return appCertificateHashes.firstOrNull()
    }

    @JsonProperty("ctsProfileMatch")
    var appBundeIsValid: Boolean = false

    @JsonProperty("basicIntegrity")
    var environmentIsValid: Boolean = false

    @JsonProperty("nonce")
    var nonce: String = ""

    @JsonProperty("apkCertificateDigestSha256")
    var appCertificateHashes: Array<String> = arrayOf()
}
