/*
 * Bridge result message that adds a StorageEntryPayload; payload stays null until set.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class JavaScriptBridgeStorageEntryMessage : JavaScriptBridgeResultMessage() {
    var payload: StorageEntryPayload? = null
}
