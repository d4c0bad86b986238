/*
 * Jackson maps JSON attestation keys onto these differently named properties and ignores unknown
 * keys. A missing key keeps its false, empty or empty-array default.
 */
package com.zallatia.dentcore.model.security

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AttestationResponse {
    @JsonProperty("ctsProfileMatch")
    var appBundeIsValid = false
    @JsonProperty("basicIntegrity")
    var environmentIsValid = false
    @JsonProperty("nonce")
    var nonce: String = ""
    @JsonProperty("apkCertificateDigestSha256")
    var appCertificateHashes: Array<String> = emptyArray()

    /**
     * Only the first digest is exposed; the value is null when the array is empty.
     */
    val appCertificateHash: String?
        get() = appCertificateHashes.firstOrNull()
}
