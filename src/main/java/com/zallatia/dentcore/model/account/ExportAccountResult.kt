package com.zallatia.dentcore.model.account

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Where the account's data export can be downloaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ExportAccountResult {
    var url: String? = null
}
