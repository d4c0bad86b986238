package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The current privacy policy version.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PrivacyPolicyVersion {
    var versionNumber: Int? = null
}
