/*
 * Holds a DentURLResult read from JSON; a missing result stays null.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.zallatia.dentcore.model.DentURLResult
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class CloseWebViewPayload {
    var result: DentURLResult? = null
}
