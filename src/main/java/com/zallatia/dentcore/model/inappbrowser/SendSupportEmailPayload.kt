/*
 * Optional address, subject and body template overrides; each is null when the JSON omits it.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SendSupportEmailPayload {
    var emailOverride: String? = null
    var subjectOverride: String? = null
    var bodyTemplateOverride: String? = null
}
