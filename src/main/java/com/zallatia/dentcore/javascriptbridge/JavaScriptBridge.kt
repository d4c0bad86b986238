/*
 * Receives JSON messages that the web app sends through a WebView JavaScript interface, routes
 * each one by its action to a summary built at construction, and tries to answer every call that
 * carries an id through dentBridge.onResponse in the page. actionHandler reads the message;
 * parseAndHandlePayload then either runs the summary's own parser or deserializes and validates
 * the payload. sendResponse runs the summary's handler and then evaluates the response script,
 * both inside one block passed to ThreadUtil.runOnMainThread. Handlers forward to the optional
 * Listener, or to TrackingManager for tracking actions, while the public send and get methods go
 * the other way, calling page functions and turning their JSON result into a value or a
 * NetworkError.
 */
package com.zallatia.dentcore.javascriptbridge

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.model.DentURLResult
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.model.inappbrowser.ApiLevelPayload
import com.zallatia.dentcore.model.inappbrowser.AuthenticationResultPayload
import com.zallatia.dentcore.model.inappbrowser.CameraExistence
import com.zallatia.dentcore.model.inappbrowser.CloseWebViewPayload
import com.zallatia.dentcore.model.inappbrowser.ConfigureNavigationBarPayload
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeAction
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeApiLevelMessage
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeErrorMessage
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeResultMessage
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeSimpleSuccessMessage
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeStorageEntryMessage
import com.zallatia.dentcore.model.inappbrowser.JavaScriptMessage
import com.zallatia.dentcore.model.inappbrowser.JavaScriptParseResult
import com.zallatia.dentcore.model.inappbrowser.JavaScriptToNativeAppActionSummary
import com.zallatia.dentcore.model.inappbrowser.NavigationStyle
import com.zallatia.dentcore.model.inappbrowser.PermissionResult
import com.zallatia.dentcore.model.inappbrowser.PresentRewardSuccessScreenPayload
import com.zallatia.dentcore.model.inappbrowser.PresentScreenPayload
import com.zallatia.dentcore.model.inappbrowser.SendSupportEmailPayload
import com.zallatia.dentcore.model.inappbrowser.StorageEntryPayload
import com.zallatia.dentcore.model.inappbrowser.TrackAnalyticsEventPayload
import com.zallatia.dentcore.model.inappbrowser.TrackPageImpressionPayload
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.util.ThreadUtil
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * To use it you need to implement the listener to handle the types of requests as needed by your app e.g. present screen
 *
 * @param context the context the webview is shown in
 * @param webView the webview which needs to be able to call native methods within the webapp
 *
 * @constructor Creates the bridge for native-webapp communication
 */
class JavaScriptBridge(private val context: Context,
                       private val webView: WebView) {
    /**
     * Every method has an empty default body, so an app overrides only the requests it supports;
     * for actions handled through onPayloadParsed, the web app still gets a success response even
     * when nothing is overridden.
     */
    interface Listener {
        fun handleConfigureNavigationBar(title: String?, navigationStyle: NavigationStyle?, confirmBeforeClose: Boolean) {}
        /**
         * Returning null, as the default does, makes a GetItem call answer the web app with the
         * unexpected-payload error instead of an entry.
         */
        fun getItem(payload: StorageEntryPayload): StorageEntryPayload? { return null }
        fun setItem(payload: StorageEntryPayload) {}
        fun removeItem(payload: StorageEntryPayload) {}
        fun handlePresentAccountDetails() {}
        fun handlePresentRegister() {}
        fun sendCameraPermissionStatusToWebApp() {}
        fun requestCameraPermission() {}
        fun requestCameraExistence() {}
        /**
         * Called for CloseWebView and also by PresentScreen when its closeWebView flag is true; in
         * the latter case it runs before the route's own present call.
         */
        fun handleClose(result: DentURLResult) {}
        fun handleSendSupportEmail(payload: SendSupportEmailPayload) {}
        fun handleAuthenticationResult(payload: AuthenticationResultPayload) {}

        /**
         * Reached only for the RedeemSuccess route, after the nested screen payload parsed and its
         * reward was non-null.
         */
        fun presentSuccess(reward: RewardItem.Reward?) {}
    }

    /**
     * Read when each handler runs, not when the message arrives; while it is null, handlers do
     * nothing but the web app still gets the response the summary produced.
     */
    var listener: Listener? = null

    /**
     * Filled once by setupJavaScriptBridgeActions from the init block below; the declaration has
     * to stay above that block, because Kotlin runs property initializers and init blocks in
     * source order and the list would otherwise still be null when it is filled.
     */
    private val actionSummaries: ArrayList<JavaScriptToNativeAppActionSummary<*>> = ArrayList()

    init {
        setupJavaScriptBridgeActions()
    }

    companion object {

        /**
         * Fetches the payload from the message and parses it as PayloadType
         * @return typed payload, if its parseable
         */
        @Suppress("SameParameterValue")
        private fun <PayloadType> parsePayload(message: JavaScriptMessage,
                                               classOfPayload: Class<PayloadType>): PayloadType? {
            // A present payload string is handed to Jackson; a missing one is logged and yields
            // null, which the caller answers with the unexpected-payload error.
            message.payloadAsString?.let { payloadAsString ->
                return parsePayloadFromString(payloadAsString, classOfPayload)
            }
            TDLog.e("Payload is null")
            return null
        }

        /**
         * Creates a fresh ObjectMapper per call and turns any exception from Jackson, such as
         * malformed JSON or a type mismatch, into a logged null, so callers only need a null
         * check.
         */
        internal fun <PayloadType> parsePayloadFromString(payloadAsString: String, classOfPayload: Class<PayloadType>): PayloadType? {
            try {
                val mapper = ObjectMapper()
                return mapper.readValue(payloadAsString, classOfPayload)
            } catch (e: Exception) {
                TDLog.e("Error while parsing data from JS-bridge with data $payloadAsString")
                TDLog.ex(e)
                return null
            }
        }

        /**
         * Never returns null: the string is read as a JavaScriptBridgeErrorMessage and its payload
         * used, and when parsing fails or the payload is absent, for example when a script result
         * is the text null, the generic unexpected-payload error for this context is returned
         * instead.
         */
        internal fun parseError(context: Context, json: String): NetworkError {
            return parsePayloadFromString(json, JavaScriptBridgeErrorMessage::class.java)?.payload
                    ?: NetworkError.javaScriptBridgeUnexpectedPayloadSentToNativeAppError(context)
        }

        /**
         * Sent to the web app in reply to GetNativeAppApiLevel by processGetNativeAppApiLevel.
         */
        val NATIVE_APP_API_LEVEL = 2
    }

    /**
     * Builds the JSON body sent for actions with no data to return; sendResponse inserts it as-is
     * into the dentBridge.onResponse call.
     */
    private fun createSimpleSuccessMessage(): String? {
        val message = JavaScriptBridgeSimpleSuccessMessage()
        return JavaScriptBridgeResultMessage.getJsonStringForWebApp(message)
    }

    /**
     * Used by parseMessageOverride handlers: the Unit payload passes parseAndHandlePayload's null
     * check, so the error reaches the web app as the response string rather than through the
     * null-payload path.
     */
    private fun createUnexpectedPayloadParseResult(): JavaScriptParseResult<Unit> {
        return JavaScriptParseResult(Unit, createUnexpectedPayloadSentToNativeAppError())
    }

    /**
     * Produces the response string for every rejected call: missing action, unknown action,
     * missing or unparseable payload, and failed validation.
     */
    private fun createUnexpectedPayloadSentToNativeAppError(): String? {
        return JavaScriptBridgeErrorMessage.createUnexpectedPayloadSentToNativeAppErrorAsString(context)
    }

    /**
     * Serves as the validation step for PresentScreen: returning false makes parseAndHandlePayload
     * answer with the unexpected-payload error and skip handlePresent, so a rejected call neither
     * closes the WebView nor presents anything.
     */
    private fun checkPresentScreenPayload(payload: PresentScreenPayload): Boolean {
        val route = payload.route
        val closeWebView = payload.closeWebView
        if (route == null || closeWebView == null) {
            TDLog.e("Can't handle present screen required props are missing. route: $route, closeWebView: $closeWebView")
            return false
        }
        // Only RedeemSuccess carries extra data; its payloadForScreenAsString is itself a JSON
        // string that must parse as PresentRewardSuccessScreenPayload with a non-null reward,
        // while every other route passes once route and closeWebView are present.
        return when (route) {
            PresentScreenPayload.Route.RedeemSuccess -> {
                val payloadForScreenAsString = payload.payloadForScreenAsString
                if(payloadForScreenAsString == null) {
                    TDLog.e("can't handle Redeem success, payload is missing")
                    return false
                }
                val rewardPayload = parsePayloadFromString(payloadForScreenAsString, PresentRewardSuccessScreenPayload::class.java)
                TDLog.i("handlePresentRedeemSuccess")
                if (rewardPayload == null) {
                    TDLog.e("Error while reading payload for PresentRedeemSuccess")
                    return false
                }
                if (rewardPayload.reward == null) {
                    TDLog.e("Error while reading reward from payload for PresentRedeemSuccess")
                    return false
                }
                return true
            }
            else -> true
        }
    }

    /**
     * This is only to be used in case [JavaScriptBridgeAction.PresentScreen] payload is [PresentScreenPayload]
     */
    private fun handlePresent(payload: PresentScreenPayload) {
        // Checks the required fields again itself, so a call with a missing route or closeWebView
        // returns before the listener is touched.
        val route = payload.route
        val closeWebView = payload.closeWebView
        if (route == null || closeWebView == null) {
            TDLog.e("Can't handle present screen required props are missing. route: $route, closeWebView: $closeWebView")
            return
        }

        // Closing comes first: with closeWebView true and no closeResult, handleClose receives
        // DentURLResult.Undefined, and only then is the route presented.
        if (closeWebView) {
            listener?.handleClose(payload.closeResult ?: DentURLResult.Undefined)
        }
        // Each route maps to one listener call, except the commissions route, which only logs a
        // warning even though the web app has already been sent a success for it.
        when (route) {
            PresentScreenPayload.Route.AccountDetails -> handlePresentAccountDetails()
            PresentScreenPayload.Route.RedeemSuccess -> {
                val payloadForScreenAsString = payload.payloadForScreenAsString
                if(payloadForScreenAsString == null) {
                    TDLog.e("can't handle Redeem success, payload is missing")
                    return
                }
                handlePresentRedeemSuccess(payloadForScreenAsString)
            }
            PresentScreenPayload.Route.Register -> handlePresentRegister()
            PresentScreenPayload.Route.TransactionHistoryAffiliateProgramCommissions ->
                TDLog.w("No screen for route $route in this bridge")
        }
    }

    /**
     * The Unit parameters on these camera handlers exist to fit the (Payload) -> Unit shape of
     * onPayloadParsed for summaries whose payload class is Unit.
     */
    private fun handleGetCameraPermissionStatus(unit: Unit) {
        listener?.sendCameraPermissionStatusToWebApp()
    }

    private fun requestCameraExistence(unit: Unit) {
        listener?.requestCameraExistence()
    }

    private fun handleRequestCameraPermission(unit: Unit) {
        listener?.requestCameraPermission()
    }

    private fun handlePresentAccountDetails() {
        listener?.handlePresentAccountDetails()
    }

    private fun handleSendSupportEmail(payload: SendSupportEmailPayload) {
        listener?.handleSendSupportEmail(payload)
    }

    /**
     * Parses the nested screen payload again, after checkPresentScreenPayload accepted it during
     * validation, and returns without calling the listener if it now fails.
     */
    private fun handlePresentRedeemSuccess(payloadForScreen: String) {
        val rewardPayload = parsePayloadFromString(payloadForScreen, PresentRewardSuccessScreenPayload::class.java)
        TDLog.i("handlePresentRedeemSuccess")
        if (rewardPayload == null) {
            TDLog.e("Error while reading payload for PresentRedeemSuccess")
            return
        }
        val reward = rewardPayload.reward
        if (reward == null) {
            TDLog.e("Error while reading reward from payload for PresentRedeemSuccess")
            return
        }

        listener?.presentSuccess(reward)
    }

    private fun handlePresentRegister() {
        listener?.handlePresentRegister()
    }

    /**
     * Runs as the GetItem summary's parseMessageOverride, so it gets the whole message and builds
     * the response itself: a listener entry yields a Success storage message carrying that entry,
     * and a missing payload, an unparseable StorageEntryPayload, a null listener or a null getItem
     * result all yield the unexpected-payload error.
     */
    private fun handleGetItem(javaScriptMessage: JavaScriptMessage): JavaScriptParseResult<Unit> {
        val result = JavaScriptBridgeStorageEntryMessage()
        val mapper = ObjectMapper()

        val data = javaScriptMessage.payloadAsString ?: return createUnexpectedPayloadParseResult()
        val payload = parsePayloadFromString(data, StorageEntryPayload::class.java) ?: return createUnexpectedPayloadParseResult()

        (listener?.getItem(payload))?.let {
            result.result = JavaScriptBridgeResultMessage.Result.Success
            result.payload = it
            return JavaScriptParseResult(Unit, JavaScriptBridgeResultMessage.getJsonStringForWebApp(result))
        }

        return createUnexpectedPayloadParseResult()
    }

    private fun handleSetItem(payload: StorageEntryPayload) {
        listener?.setItem(payload)
    }

    private fun handleRemoveItem(payload: StorageEntryPayload) {
        listener?.removeItem(payload)
    }

    private fun handleConfigureNavigationBar(payload: ConfigureNavigationBarPayload) {
        listener?.handleConfigureNavigationBar(payload.title, payload.navigationStyle, payload.confirmBeforeClose)
    }

    /**
     * Ignores the message entirely; any call with this action is answered with a Success message
     * whose payload holds NATIVE_APP_API_LEVEL.
     */
    private fun processGetNativeAppApiLevel(javaScriptMessage: JavaScriptMessage): JavaScriptParseResult<Unit> {
        val result = JavaScriptBridgeApiLevelMessage()
        result.result = JavaScriptBridgeResultMessage.Result.Success
        val apiLevel = ApiLevelPayload()
        apiLevel.apiLevel = NATIVE_APP_API_LEVEL
        result.payload = apiLevel

        return JavaScriptParseResult(Unit, JavaScriptBridgeResultMessage.getJsonStringForWebApp(result))
    }

    /**
     * This is only to be used in case [JavaScriptBridgeAction.CloseWebView] payload is [CloseWebViewPayload]
     */
    private fun handleClose(payload: CloseWebViewPayload) {
        // A null result returns without calling the listener; the CloseWebView summary's check
        // already rejects such payloads with an error response.
        val result = payload.result ?: return
        listener?.handleClose(result)
    }

    /**
     * This is only to be used in case [JavaScriptBridgeAction.HandleAuthenticationResult] payload is [AuthenticationResultPayload]
     */
    private fun handleAuthenticationResult(payload: AuthenticationResultPayload) {
        listener?.handleAuthenticationResult(payload)
    }

    /**
     * This is only to be used in case [JavaScriptBridgeAction.TrackPageImpression] payload is [TrackPageImpressionPayload]
     */
    private fun handleTrackPageImpression(payload: TrackPageImpressionPayload) {
        val pageName = payload.pageName ?: return
        // The cast yields null when the bridge was built with a non-Activity context, and that
        // null is what TrackingManager receives.
        TrackingManager.trackWebPageImpression(pageName, context as? Activity)
    }

    /**
     * This is only to be used in case [JavaScriptBridgeAction.TrackAnalyticsEvent] payload is [TrackAnalyticsEventPayload]
     */
    private fun handleTrackAnalyticsEvent(payload: TrackAnalyticsEventPayload) {
        val eventName = payload.eventName ?: return
        // Only eventName is required, enforced both here and by the summary's check; actionName,
        // label and value are passed through even when null.
        TrackingManager.trackWebAnalyticsEvent(context, eventName, payload.actionName, payload.label, payload.value)
    }

    /**
     * Decides the response for one resolved action. With parseMessageOverride set, that function
     * produces both payload and response string; otherwise a Unit payload class needs no parsing,
     * and any other class is deserialized from the message. Each path ends in exactly one
     * sendResponse call, either with the success or override response plus the handler, or with
     * the unexpected-payload error and no handler.
     */
    private fun <Payload> parseAndHandlePayload(idForCall: String, message: JavaScriptMessage, summary: JavaScriptToNativeAppActionSummary<Payload>) {
        summary.parseMessageOverride?.let { messageOverride ->
            messageOverride(message).let {
                val payload = it.payload
                val webAppResponseMessage = it.webAppResponseMessage
                // An override result with a null payload is treated like an unparseable one.
                if(payload == null) {
                    sendResponse<Any>(idForCall, createUnexpectedPayloadSentToNativeAppError())
                    return
                }
                // A missing check counts as passing: comparing with false is true both for a true
                // result and for a null check, so only an explicit false rejects the payload.
                if(summary.isValidPayload?.invoke(payload) != false) {
                    // The response here is whatever the override built, which may itself be an
                    // error string, as with GetItem; the GetItem and GetNativeAppApiLevel
                    // summaries set no onPayloadParsed, so only the response is sent.
                    ThreadUtil.runOnMainThread {
                        run {
                            sendResponse(idForCall, webAppResponseMessage, payload, onPayloadParsed = summary.onPayloadParsed)
                        }
                    }
                    return
                }
                sendResponse<Any>(idForCall, createUnexpectedPayloadSentToNativeAppError())
                return
            }
        }

        // Checked after the override branch, so Unit summaries with an override never get here;
        // the rest, such as the camera requests, ignore any payload sent with the message and
        // always answer with a simple success while their handler receives Unit.
        if(summary.payloadClass.isAssignableFrom(Unit::class.java)) {
            ThreadUtil.runOnMainThread {
                run {
                    @Suppress("UNCHECKED_CAST")
                    sendResponse(idForCall, createSimpleSuccessMessage(), Unit as? Payload, onPayloadParsed = summary.onPayloadParsed)
                }
            }
            return
        }
        // For example, a SetItem message has its payload string read as StorageEntryPayload; a
        // missing or malformed string makes this null and the call is rejected.
        val payload = parsePayload(message, summary.payloadClass)
        if(payload == null) {
            sendResponse<Any>(idForCall, createUnexpectedPayloadSentToNativeAppError())
            return
        }
        if(summary.isValidPayload?.invoke(payload) != false) {
            ThreadUtil.runOnMainThread {
                run {
                    sendResponse(idForCall, createSimpleSuccessMessage(), payload, onPayloadParsed = summary.onPayloadParsed)
                }
            }
            return
        }
        // Reached only when the check returned false, as for a CloseWebView payload whose result
        // is null.
        sendResponse<Any>(idForCall, createUnexpectedPayloadSentToNativeAppError())
        return
    }

    /**
     * This function gets called from the JS-part of the bridge.
     * @see JavaScriptBridgeAction for supported actions
     *
     * @param data expects an action and a payload for internal parsing of each required action
     */
    @JavascriptInterface
    fun actionHandler(data: String?) {
        // Without data there is no idForCall to answer, so a null string is only logged.
        if (data == null) {
            TDLog.e("Data from JS-bridge was null")
            return
        }

        val mapper = ObjectMapper()
        val message = try {
            // A parse failure is only logged, since the id of the call is unknown until the
            // message has been read, so the web app gets no response for it.
            mapper.readValue(data, object : TypeReference<JavaScriptMessage>() {})
        } catch (e: Exception) {
            TDLog.e("Error while parsing data from JS-bridge with data $data")
            TDLog.ex(e)
            return
        }

        val action = message.action
        val idForCall = message.idForCall
        // idForCall is checked before action because every later rejection needs the id to address
        // its error response.
        if(idForCall == null) {
            TDLog.e("Can't process message from JS-Bridge, idForCall is null")
            return
        }
        if (action == null) {
            TDLog.e("Can't process message from JS-Bridge, action is null")
            sendResponse<Any>(idForCall, createUnexpectedPayloadSentToNativeAppError())
            return
        }

        // Actions without a summary, such as RequestSharingDialog, which
        // setupJavaScriptBridgeActions maps to null, end here with the unexpected-payload error.
        val resolvedSummary = actionSummaries.firstOrNull { actionSummary -> actionSummary.action == action }
        if(resolvedSummary == null) {
            TDLog.e("Can't process action, no handling registered in app")
            sendResponse<Any>(idForCall, createUnexpectedPayloadSentToNativeAppError())
            return
        }
        // The star-projected summary is cast so its payload type can fill parseAndHandlePayload's
        // generic parameter; the cast is unchecked, and it is the summary's own payloadClass that
        // keeps the parsed object matched to its handler.
        @Suppress("UNCHECKED_CAST")
        resolvedSummary as JavaScriptToNativeAppActionSummary<Any?>
        parseAndHandlePayload(idForCall, message, resolvedSummary)
    }

    /**
     * Request the JavaScriptAPI-Level of the webapp,
     * this level defines which actions to use for the communication
     * via the JavaScriptBridge
     *
     * @param webView the webview which is rendering the webapp
     * @param onFinished called when it finished parsing the api level from themessage sent by the webapp
     *
     */
    fun getWebAppApiLevel(webView: WebView,
                          onFinished: (Int?, NetworkError?) -> Unit) {
        // Runs on the webView passed in, not the bridge's own field, and evaluateJavascript has to
        // be called on the main thread. The callback gets the script's value as a JSON string; a
        // message with a non-null apiLevel finishes with that level, and anything else finishes
        // with the error parsed from the same string.
        webView.evaluateJavascript("dentBridge.getWebAppApiLevel();") { result ->
            parsePayloadFromString(result, JavaScriptBridgeApiLevelMessage::class.java)?.let {
                val apiLevel = it.payload?.apiLevel
                if (apiLevel != null) {
                    onFinished(apiLevel, null)
                    return@evaluateJavascript
                }
            }
            onFinished(null, parseError(context, result))
        }
    }

    /**
     * Responds to the webapp`s request regarding the phones cameraExistence
     *
     * @param webView the webview which is rendering the webapp
     * @param existence has the enum value of type [CameraExistence]
     * @param onFinished called when it finished parsing the api accordingly, no result is passed here
     * webapp wants to know if device has a camera or not
     */
    fun sendCameraExistenceResult(webView: WebView,
                                  existence: CameraExistence,
                                  onFinished: (NetworkError?) -> Unit) {
        // The enum is serialized with Jackson and spliced into the script as a literal; if that
        // fails, onFinished gets a generic error and the page is never called.
        val mapper = ObjectMapper()
        val payload: String
        payload = try {
            mapper.writeValueAsString(existence)
        } catch (e: Exception) {
            TDLog.e("Error while serializing message for JS Bridge")
            onFinished(NetworkError.genericError(context, NetworkError.StatusCode.javaScriptCantPrepareMessageForWebApp))
            return
        }

        webView.evaluateJavascript("onCameraExistenceResult($payload);") { result ->
            val message = parsePayloadFromString(result, JavaScriptBridgeResultMessage::class.java)
            // Success requires both a parseable reply and a Success result; an unparseable reply
            // or any other result is turned into a NetworkError read from the same reply string.
            if(message == null || message.result != JavaScriptBridgeResultMessage.Result.Success) {
                onFinished(parseError(context, result))
                return@evaluateJavascript
            }

            onFinished(null)
        }
    }

    /**
     * Responds to the web apps request regarding the camera permission
     *
     * @param webView the webview which is rendering the webapp
     * @param permissionResult has the enum value of type [PermissionResult]
     * @param onFinished called when the webapp has processed the result, with an error if it failed
     */
    fun sendCameraPermissionResult(webView: WebView,
                                   permissionResult: PermissionResult,
                                   onFinished: (NetworkError?) -> Unit) {
        // Same flow as sendCameraExistenceResult, only with a PermissionResult and the page
        // function onCameraPermissionResult.
        val mapper = ObjectMapper()
        val payload: String
        payload = try {
            mapper.writeValueAsString(permissionResult)
        } catch (e: Exception) {
            TDLog.e("Error while serializing message for JS Bridge")
            onFinished(NetworkError.genericError(context, NetworkError.StatusCode.javaScriptCantPrepareMessageForWebApp))
            return
        }

        webView.evaluateJavascript("onCameraPermissionResult($payload);") { result ->
            val message = parsePayloadFromString(result, JavaScriptBridgeResultMessage::class.java)
            if(message == null || message.result != JavaScriptBridgeResultMessage.Result.Success) {
                onFinished(parseError(context, result))
                return@evaluateJavascript
            }

            onFinished(null)
        }
    }

    /**
     * asks the webapp to confirm closing
     *
     * @param webView the webview which is rendering the webapp
     * @param onFinished called when the webapp notifies the app that it is ready to close itself
     */
    fun triggerCloseConfirmationInWebApp(webView: WebView,
                                         onFinished: (NetworkError?) -> Unit) {
        // The page's reply is read as a result message; only a Success result finishes without an
        // error, and a null message fails the comparison like any other result.
        webView.evaluateJavascript("triggerCloseConfirmationInWebApp();") { result ->
            val message = parsePayloadFromString(result, JavaScriptBridgeResultMessage::class.java)
            if(message?.result == JavaScriptBridgeResultMessage.Result.Success) {
                onFinished(null)
                return@evaluateJavascript
            }
            onFinished(parseError(context, result))
        }
    }

    /**
     * Every response to a web app call goes through here. Inside a single runOnMainThread block
     * the handler runs first with the payload and the response script comes second, so a listener
     * call still happens when the Activity is finishing and the response is dropped.
     */
    private fun <Payload> sendResponse(idForCall: String,
                                       response: String?,
                                       payload: Payload? = null,
                                       onPayloadParsed: ((Payload) -> Unit)? = null) {
        ThreadUtil.runOnMainThread {
            payload?.let {
                onPayloadParsed?.invoke(it)
            }

            // Only an Activity context is checked; with any other context the script is always
            // evaluated.
            if(context is Activity && (context.isDestroyed || context.isFinishing)) {
                TDLog.e("DENTBridge can't send response for ${idForCall} with with response ${response} to the bridge, activity is about to or already destroyed")
                return@runOnMainThread
            }
            // Jackson turns the id into a quoted, escaped JavaScript string literal, e.g. abc
            // becomes "abc", while response is inserted without quoting because it is already
            // JSON; a null response is rendered by the string template as the text null.
            val idForCallLiteral = ObjectMapper().writeValueAsString(idForCall)
            // The page's reply to onResponse is only checked for logging; a failure here is not
            // retried and does not reach any caller.
            webView.evaluateJavascript("dentBridge.onResponse($idForCallLiteral, $response)") { result ->
                val message = parsePayloadFromString(result, JavaScriptBridgeResultMessage::class.java)
                if(message == null || message.result != JavaScriptBridgeResultMessage.Result.Success) {
                    TDLog.e("Got an error while sending response to webapp ${parseError(context, result)}")
                }
            }
        }
    }

    /**
     * Builds one summary per JavaScriptBridgeAction value and drops those mapped to null, so
     * actionHandler finds the single summary registered for each remaining action.
     */
    private fun setupJavaScriptBridgeActions() {
        actionSummaries.addAll(JavaScriptBridgeAction.values().mapNotNull {
            when(it) {
                JavaScriptBridgeAction.PresentScreen -> {
                    // The third argument is the check run after parsing; a false result turns into
                    // an error response and the handler is not run.
                    JavaScriptToNativeAppActionSummary(
                        JavaScriptBridgeAction.PresentScreen,
                        PresentScreenPayload::class.java,
                        ::checkPresentScreenPayload,
                        onPayloadParsed = ::handlePresent
                    )
                }
                JavaScriptBridgeAction.CloseWebView -> {
                    // Requiring result here means handleClose's own null return is never reached
                    // through the bridge.
                    JavaScriptToNativeAppActionSummary(
                        JavaScriptBridgeAction.CloseWebView,
                        CloseWebViewPayload::class.java,
                        { it.result != null },
                        onPayloadParsed = ::handleClose
                    )
                }
                JavaScriptBridgeAction.ConfigureNavigationBar -> {
                    JavaScriptToNativeAppActionSummary(
                        JavaScriptBridgeAction.ConfigureNavigationBar,
                        ConfigureNavigationBarPayload::class.java,
                        onPayloadParsed = ::handleConfigureNavigationBar
                    )
                }
                JavaScriptBridgeAction.SendSupportEmail -> {
                    JavaScriptToNativeAppActionSummary(
                        JavaScriptBridgeAction.SendSupportEmail,
                        SendSupportEmailPayload::class.java,
                        onPayloadParsed = ::handleSendSupportEmail
                    )
                }
                JavaScriptBridgeAction.TrackPageImpression -> {
                    JavaScriptToNativeAppActionSummary(
                        JavaScriptBridgeAction.TrackPageImpression,
                        TrackPageImpressionPayload::class.java,
                        { it.pageName != null },
                        onPayloadParsed = ::handleTrackPageImpression
                    )
                }
                JavaScriptBridgeAction.TrackAnalyticsEvent -> {
                    JavaScriptToNativeAppActionSummary(
                        JavaScriptBridgeAction.TrackAnalyticsEvent,
                        TrackAnalyticsEventPayload::class.java,
                        { it.eventName != null },
                        onPayloadParsed = ::handleTrackAnalyticsEvent
                    )
                }
                // A Unit payload class together with parseMessageOverride:
                // processGetNativeAppApiLevel builds the whole response and no handler runs.
                JavaScriptBridgeAction.GetNativeAppApiLevel -> JavaScriptToNativeAppActionSummary(
                    JavaScriptBridgeAction.GetNativeAppApiLevel,
                    Unit::class.java,
                    parseMessageOverride = ::processGetNativeAppApiLevel
                )
                JavaScriptBridgeAction.RequestCameraPermission -> JavaScriptToNativeAppActionSummary(
                    JavaScriptBridgeAction.RequestCameraPermission,
                    Unit::class.java,
                    onPayloadParsed = ::handleRequestCameraPermission
                )
                JavaScriptBridgeAction.RequestCameraExistence -> JavaScriptToNativeAppActionSummary(
                    JavaScriptBridgeAction.RequestCameraExistence,
                    Unit::class.java,
                    onPayloadParsed = ::requestCameraExistence
                )
                JavaScriptBridgeAction.GetCameraPermissionStatus -> JavaScriptToNativeAppActionSummary(
                    JavaScriptBridgeAction.GetCameraPermissionStatus,
                    Unit::class.java,
                    onPayloadParsed = ::handleGetCameraPermissionStatus
                )
                JavaScriptBridgeAction.HandleAuthenticationResult -> JavaScriptToNativeAppActionSummary(
                    JavaScriptBridgeAction.HandleAuthenticationResult,
                    AuthenticationResultPayload::class.java,
                    onPayloadParsed = ::handleAuthenticationResult
                )
                // GetItem declares Unit as its payload class because handleGetItem parses the
                // StorageEntryPayload itself and returns the entry inside the response.
                JavaScriptBridgeAction.GetItem -> JavaScriptToNativeAppActionSummary(
                    JavaScriptBridgeAction.GetItem,
                    Unit::class.java,
                    parseMessageOverride = ::handleGetItem
                )
                // SetItem and RemoveItem, unlike GetItem, go through normal parsing, so the web
                // app gets a success once the payload parses, whatever the listener then does with
                // it.
                JavaScriptBridgeAction.SetItem -> JavaScriptToNativeAppActionSummary(
                    JavaScriptBridgeAction.SetItem,
                    StorageEntryPayload::class.java,
                    onPayloadParsed = ::handleSetItem
                )
                JavaScriptBridgeAction.RemoveItem -> JavaScriptToNativeAppActionSummary(
                    JavaScriptBridgeAction.RemoveItem,
                    StorageEntryPayload::class.java,
                    onPayloadParsed = ::handleRemoveItem
                )
                // This bridge offers no sharing dialog; the web bridge handles that action.
                JavaScriptBridgeAction.RequestSharingDialog -> null
            }
        })
    }
}
