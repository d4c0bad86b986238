/*
 * Builds error replies for the web app: a result message whose result is set to Error at
 * construction and whose payload carries a NetworkError. The companion creates a generic-error
 * instance and turns it into JSON through the base-class serializer. If serialization fails, it
 * returns null.
 */
package com.zallatia.dentcore.model.inappbrowser

import android.content.Context
import com.zallatia.dentcore.network.base.NetworkError
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// Flags errors when interacting with the JavaScript Bridge
@JsonIgnoreProperties(ignoreUnknown = true)
class JavaScriptBridgeErrorMessage : JavaScriptBridgeResultMessage() {

    @JsonProperty("payload") var payload: NetworkError? = null

    /**
     * Runs after the base constructor, so Error replaces the base class's null default.
     */
    init {
        result = Result.Error
    }

    companion object {
        fun createUnexpectedPayloadSentToNativeAppError(context: Context) : JavaScriptBridgeErrorMessage {
            val errorMessage = JavaScriptBridgeErrorMessage()
            errorMessage.payload = NetworkError.genericError(context)
            return errorMessage
        }

        fun createUnexpectedPayloadSentToNativeAppErrorAsString(context: Context) : String? {
            val errorMessage = createUnexpectedPayloadSentToNativeAppError(context)
            return JavaScriptBridgeResultMessage.getJsonStringForWebApp(errorMessage)
        }
    }

}
