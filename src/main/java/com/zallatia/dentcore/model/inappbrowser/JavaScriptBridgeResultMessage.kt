/*
 * Base reply sent back to the web app, carrying a success or error result that Jackson writes
 * under lowercase names.
 */
package com.zallatia.dentcore.model.inappbrowser

import app.log.Logger
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper

// Provides a result back to the web app
@JsonIgnoreProperties(ignoreUnknown = true)
open class JavaScriptBridgeResultMessage {

    @JsonProperty("result") var result: Result? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    enum class Result {
        @JsonProperty("success") Success,
        @JsonProperty("error") Error
    }

    companion object {
        /**
         * Creates a new ObjectMapper on each call. The payload field of a subclass is included
         * because serialization uses the runtime type. Any exception is logged and turned into
         * null.
         */
        fun getJsonStringForWebApp(message: JavaScriptBridgeResultMessage) : String? {
            val objectMapper = ObjectMapper()
            return try {
                objectMapper.writeValueAsString(message)
            } catch (e: Exception) {
                Logger.logError("Error while serializing message for JS Bridge")
                null
            }
        }
    }

}
