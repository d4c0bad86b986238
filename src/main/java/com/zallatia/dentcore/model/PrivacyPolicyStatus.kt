package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The privacy policy version the user accepted, and whether that is GDPR conform.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PrivacyPolicyStatus {
    var version: Int? = null
    var gdprConform: Boolean? = null
}
