package com.zallatia.dentcore.model.inappbrowser

/**
 * Struct for describing an action that the web view can ask the app to perform.
 *
 * @param Payload the payload class that the action expects
 * @property action the action
 * @property payloadClass the [Class] of the payload object that is expected for this action.
 * @property isValidPayload an optional validation for the payload object after it's loaded from
 *                          the message data. If passed, this must return `true` for the payload
 *                          to be considered loaded.
 * @property parseMessageOverride an optional override to the default parsing behaviour, defaulting
 *                                to `null`.
 * @property onPayloadParsed an optional handler that's executed after the payload is parsed from
 *                           the message data.
 */
data class JavaScriptToNativeAppActionSummary<Payload>(
    val action: JavaScriptBridgeAction,
    val payloadClass: Class<Payload>,
    val isValidPayload: ((Payload) -> Boolean)? = null,
    val parseMessageOverride: ((JavaScriptMessage) -> JavaScriptParseResult<Payload>)? = null,
    val onPayloadParsed: ((Payload) -> Unit)? = null,
)
