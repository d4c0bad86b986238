/*
 * Incoming bridge call from the web app: an action, a call id, and any JSON payload, which is kept
 * as a tree.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

@JsonIgnoreProperties(ignoreUnknown = true)
class JavaScriptMessage {

    @JsonProperty("action") var action: JavaScriptBridgeAction? = null
    @JsonProperty("idForCall") var idForCall: String? = null
    @JsonProperty("payload") var payload: JsonNode? = null

    /**
     * The getter ignores the backing field and returns the payload tree as a string, or null when
     * there is no payload.
     */
    var payloadAsString: String? = null
        get() {
            return payload?.toString()
        }

}
