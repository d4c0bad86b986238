/*
 * An entry addressed by key or index; value takes any JSON type Jackson reads.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class StorageEntryPayload {
    var key: String? = null
    var index: Int? = null
    var value: Any? = null
}
