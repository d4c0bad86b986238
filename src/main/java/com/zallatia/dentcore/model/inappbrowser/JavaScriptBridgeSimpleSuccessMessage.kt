/*
 * Bridge result message with no payload; its init presets result to Result.Success on
 * construction.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class JavaScriptBridgeSimpleSuccessMessage : JavaScriptBridgeResultMessage() {
    init {
        result = Result.Success
    }
}
