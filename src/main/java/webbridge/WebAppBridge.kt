/*
 * Receives JSON action messages from a web app's JavaScript, runs the matching native handling,
 * and answers each call by its id. actionHandler parses the raw string into a JavaScriptMessage
 * and looks up the summary that registerActions built for its action. dispatchMessage then parses
 * and validates the payload, or runs the action's own parse override. dispatchResponse then runs
 * the handler on the main thread, which mostly forwards to the BridgeListener, and calls
 * dentBridge.onResponse. The public evaluate and request methods go the other way: they call page
 * functions directly and report the page's returned value to onFinished as null or a NetworkError.
 */
package webbridge

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.core.AnalyticsManager
import app.balance.MainThreadRunner
import app.log.Logger
import com.zallatia.dentcore.model.DentURLResult
import com.zallatia.dentcore.model.inappbrowser.ApiLevelPayload
import com.zallatia.dentcore.model.inappbrowser.AuthenticationResultPayload
import com.zallatia.dentcore.model.inappbrowser.CameraExistence
import com.zallatia.dentcore.model.inappbrowser.CloseWebViewPayload
import com.zallatia.dentcore.model.inappbrowser.ConfigureNavigationBarPayload
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeAction
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeApiLevelMessage
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeErrorMessage
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeResultMessage
import com.zallatia.dentcore.model.inappbrowser.JavaScriptBridgeResultMessage.Result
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
import com.zallatia.dentcore.model.inappcampaign.SharingItem
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.network.base.NetworkError
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import org.json.JSONObject

/**
 * Bridge between a web app running in a [WebView] and the native app.
 * Actions sent by the web app's JavaScript are parsed, handed to the [BridgeListener]
 * and answered through `dentBridge.onResponse`.
 */
class WebAppBridge(private val context: Context, private val webView: WebView) {

    /**
     * Every method has a default body, an empty one or a null return for onGetItem, so a host
     * overrides only the callbacks it needs and unhandled actions still get their normal answer.
     */
    interface BridgeListener {
        fun onClose(result: DentURLResult) {}
        fun onAffiliateCommissionsRequested() {}
        fun onRegister() {}
        fun onPresentAccountDetails() {}
        /**
         * The title and style arrive exactly as parsed and may be null; confirmBeforeClose is
         * passed through unchanged from the payload.
         */
        fun onNavigationBarConfigured(
            title: String?,
            navigationStyle: NavigationStyle?,
            confirmBeforeClose: Boolean
        ) {
        }

        fun onRewardSuccessPresented(reward: RewardItem.Reward?) {}
        fun onRemoveItem(payload: StorageEntryPayload) {}
        fun onSetItem(payload: StorageEntryPayload) {}
        /**
         * The returned entry becomes the payload of a Success answer to the web app; returning
         * null makes handleGetItem answer with the unexpected-payload error instead.
         */
        fun onGetItem(payload: StorageEntryPayload): StorageEntryPayload? = null
        fun onSendSupportEmail(payload: SendSupportEmailPayload) {}
        fun onAuthenticationResult(payload: AuthenticationResultPayload) {}

        /**
         * These three calls carry no data and the web app gets only a plain success answer for
         * them; their actual results are pushed later through evaluateCameraPermission or
         * evaluateCameraExistence.
         */
        fun onCameraPermissionStatusRequested() {}
        fun onCameraPermissionRequested() {}
        fun onCameraExistenceRequested() {}

        fun onSharingDialogRequested(payload: SharingItem) {}
    }

    /**
     * A TypeReference subclass gives Jackson the full target type when actionHandler reads the raw
     * message string.
     */
    private class JavaScriptMessageType : TypeReference<JavaScriptMessage>()

    /**
     * Stateless JSON helpers; each parse builds a fresh ObjectMapper, so nothing is shared between
     * calls or threads.
     */
    companion object JsonHelper {
        /**
         * Collapses a missing payload string and a payload that fails to parse into the same null
         * result, logging which case happened, so callers only need one null check.
         */
        private fun <Payload> payloadFrom(
            message: JavaScriptMessage,
            classOfPayload: Class<Payload>
        ): Payload? {
            val payloadAsString = message.payloadAsString.let {
                if (it == null) {
                    Logger.logError("Payload is null")
                    return null
                }
                it
            }

            return parse(payloadAsString, classOfPayload)
        }

        /**
         * Any exception thrown by Jackson, whether from malformed JSON or from a type mismatch, is
         * logged with the raw data and swallowed, and null is returned in its place.
         */
        private fun <Payload> parse(payloadAsString: String, classOfPayload: Class<Payload>): Payload? {
            try {
                return ObjectMapper().readValue(payloadAsString, classOfPayload)
            } catch (e: Exception) {
                Logger.logError("Error while parsing data from JS-bridge with data $payloadAsString")
                Logger.logStackTrace(e)
            }
            return null
        }

        /**
         * Reads the error payload out of a JSON error message; when the string is not such a
         * message, or carries no payload, the generic error for the context is used instead.
         */
        private fun errorFrom(context: Context, json: String): NetworkError {
            return parse(json, JavaScriptBridgeErrorMessage::class.java)?.payload ?: NetworkError.genericError(context)
        }
    }

    /**
     * Used by handleGetItem to read the storage entry. GetItem's summary declares Unit, so the
     * entry's type is supplied here rather than through the summary.
     */
    class StorageEntryPayloadType : TypeReference<StorageEntryPayload>()

    /**
     * Sent to the web app as ApiLevelPayload.apiLevel in the answer to GetNativeAppApiLevel.
     */
    private val apiLevel = 2

    /**
     * Filled once during construction with one summary per JavaScriptBridgeAction value, and only
     * read afterwards by actionHandler's linear search.
     */
    private val summaries = mutableListOf<JavaScriptToNativeAppActionSummary<out Any>>()

    /**
     * While this is null, actions are still parsed, validated and answered with success, but their
     * handlers have nobody to call. GetItem is the exception: it answers with an error instead.
     */
    private var listener: BridgeListener? = null

    fun setListener(listener: BridgeListener?) {
        this.listener = listener
    }

    /**
     * The early return also gives the listener a non-null result. The CloseWebView summary already
     * rejects a null result with an error answer before this method runs.
     */
    private fun handleClose(payload: CloseWebViewPayload) {
        val result = payload.result ?: return

        listener?.onClose(result)
    }

    private fun handleConfigureNavigationBar(payload: ConfigureNavigationBarPayload) {
        val title = payload.title
        val navigationStyle = payload.navigationStyle
        val confirmBeforeClose = payload.confirmBeforeClose

        listener?.onNavigationBarConfigured(title, navigationStyle, confirmBeforeClose)
    }

    /**
     * Parse override for GetItem, which returns its answer instead of a plain success. The entry
     * is parsed here with StorageEntryPayloadType and handed to the listener. Every failure path
     * returns a Unit payload carrying the unexpected-payload error: no payload string, a parse
     * error, no listener, or a null from onGetItem. Because the payload is still non-null,
     * dispatchMessage sends that error to the web app as the answer to the call.
     */
    private fun handleGetItem(javaScriptMessage: JavaScriptMessage): JavaScriptParseResult<Unit> {
        val bridgeResultMessage = JavaScriptBridgeStorageEntryMessage()
        val objectMapper = ObjectMapper()
        val payloadAsString = javaScriptMessage.payloadAsString ?: return defaultParseResult()
        val payload = try {
            objectMapper.readValue(payloadAsString, StorageEntryPayloadType())
        } catch (e: Exception) {
            Logger.logError("Error while parsing data from JS-bridge with data $payloadAsString")
            Logger.logStackTrace(e)
            return defaultParseResult()
        }
        // With no listener this is null too, so the call ends in the error answer below.
        val responsePayload = listener?.onGetItem(payload)
        if (responsePayload != null) {
            bridgeResultMessage.result = Result.Success
            bridgeResultMessage.payload = responsePayload
            val responseMessage = JavaScriptBridgeResultMessage.getJsonStringForWebApp(
                bridgeResultMessage
            )
            return JavaScriptParseResult(payload = Unit, webAppResponseMessage = responseMessage)
        }
        return defaultParseResult()
    }

    /**
     * Re-checks route and closeWebView even though checkPresentScreenPayload already did, so both
     * can be used as non-null values. The close runs before the route is handled. For example,
     * closeWebView true with route Register and no closeResult calls onClose(Undefined) first and
     * then onRegister().
     */
    private fun handlePresent(payload: PresentScreenPayload) {
        val route: PresentScreenPayload.Route? = payload.route
        val closeWebView: Boolean? = payload.closeWebView

        if (route == null || closeWebView == null) {
            Logger.logError("Can't handle present screen required props are missing. route: $route, closeWebView: $closeWebView")
            return
        }

        if (closeWebView) {
            // A missing close result defaults to Undefined, so the listener always receives a
            // value.
            val result = payload.closeResult ?: DentURLResult.Undefined
            listener?.onClose(result)
        }

        when (route) {
            PresentScreenPayload.Route.AccountDetails -> {
                presentAccountDetails()
            }

            PresentScreenPayload.Route.RedeemSuccess -> {
                // Returning here leaves the handler after any close request above has already gone
                // out. Through dispatchMessage this branch is not reached, because validation
                // rejects a RedeemSuccess request without this string.
                presentRedeemSuccess(payload.payloadForScreenAsString ?: run {
                    Logger.logError("can't handle Redeem success, payload is missing")
                    return
                })
            }

            PresentScreenPayload.Route.Register -> {
                presentRegister()
            }

            PresentScreenPayload.Route.TransactionHistoryAffiliateProgramCommissions -> {
                presentAffiliateCommissions()
            }
        }
    }

    /**
     * The screen data is a nested JSON string inside the present payload, so it is parsed a second
     * time here. Validation has already parsed it once.
     */
    private fun presentRedeemSuccess(payloadForScreen: String) {
        val payload = parse(
            payloadForScreen,
            PresentRewardSuccessScreenPayload::class.java
        )
        Logger.logInfo("handlePresentRedeemSuccess")
        if (payload == null) {
            Logger.logError("Error while reading payload for PresentRedeemSuccess")
            return
        }

        val reward = payload.reward
        if (reward == null) {
            Logger.logError("Error while reading reward from payload for PresentRedeemSuccess")
            return
        }
        listener?.onRewardSuccessPresented(reward)
    }

    /**
     * eventName is required, and the summary's validation already rejects a missing one. The
     * payload's actionName is passed on as the event origin, while label and value may be null.
     */
    private fun handleTrackAnalyticsEvent(payload: TrackAnalyticsEventPayload) {
        val eventName = payload.eventName ?: return
        val eventOrigin = payload.actionName
        val label = payload.label
        val value = payload.value
        AnalyticsManager.trackSewEvent(context, eventName, eventOrigin, label, value)
    }

    private fun handleTrackPageImpression(payload: TrackPageImpressionPayload) {
        val pageName = payload.pageName ?: return
        // When the context is not an Activity, the cast yields null and the impression is tracked
        // without an activity.
        AnalyticsManager.instance.trackWebScreen(pageName, context as? Activity)
    }

    /**
     * Parse override for GetNativeAppApiLevel that does not read the message. It always returns a
     * Success answer carrying apiLevel, which is 2, as the response sent to the web app.
     */
    private fun processGetNativeAppApiLevel(javaScriptMessage: JavaScriptMessage): JavaScriptParseResult<Unit> {
        val bridgeResultMessage = JavaScriptBridgeApiLevelMessage()
        bridgeResultMessage.result = Result.Success
        val payload = ApiLevelPayload()
        payload.apiLevel = apiLevel
        bridgeResultMessage.payload = payload
        val responseMessage = JavaScriptBridgeResultMessage.getJsonStringForWebApp(bridgeResultMessage)
        return JavaScriptParseResult(Unit, responseMessage)
    }

    /**
     * The unused Unit parameters let these methods match the (Payload) -> Unit handler type of
     * summaries whose payloadClass is Unit.
     */
    private fun handleGetCameraPermissionStatus(unit: Unit) {
        listener?.onCameraPermissionStatusRequested()
    }

    private fun handleRequestCameraPermission(unit: Unit) {
        listener?.onCameraPermissionRequested()
    }

    private fun requestCameraExistence(unit: Unit) {
        listener?.onCameraExistenceRequested()
    }

    private fun handleAuthenticationResult(payload: AuthenticationResultPayload) {
        listener?.onAuthenticationResult(payload)
    }

    private fun presentAccountDetails() {
        listener?.onPresentAccountDetails()
    }

    private fun presentRegister() {
        listener?.onRegister()
    }

    private fun presentAffiliateCommissions() {
        listener?.onAffiliateCommissionsRequested()
    }

    private fun handleSetItem(payload: StorageEntryPayload) {
        listener?.onSetItem(payload)
    }

    private fun handleRemoveItem(payload: StorageEntryPayload) {
        listener?.onRemoveItem(payload)
    }

    private fun handleRequestSharingDialog(payload: SharingItem) {
        listener?.onSharingDialogRequested(payload)
    }

    private fun handleSendSupportEmail(payload: SendSupportEmailPayload) {
        this.listener?.onSendSupportEmail(payload)
    }

    /**
     * Registration runs in the constructor, so summaries is complete once construction returns and
     * before any message can be looked up.
     */
    init {
        registerActions()
    }

    /**
     * Builds one summary per enum value. The when is used as an expression without an else branch,
     * so a new JavaScriptBridgeAction value does not compile until it gets a summary here.
     * Summaries with parseMessageOverride, GetNativeAppApiLevel and GetItem, are never parsed as
     * their Unit payloadClass, because dispatchMessage checks the override first.
     */
    private fun registerActions() {
        val summaries = JavaScriptBridgeAction.values().map { action ->

            when (action) {
                // Validation runs checkPresentScreenPayload before the main-thread hop. A request
                // with a missing route, a missing close flag or unreadable reward data is answered
                // with an error, and no screen is presented.
                JavaScriptBridgeAction.PresentScreen
                -> JavaScriptToNativeAppActionSummary<PresentScreenPayload>(
                    action = action,
                    payloadClass = PresentScreenPayload::class.java,
                    onPayloadParsed = ::handlePresent,
                    isValidPayload = ::checkPresentScreenPayload
                )

                JavaScriptBridgeAction.ConfigureNavigationBar
                -> JavaScriptToNativeAppActionSummary<ConfigureNavigationBarPayload>(
                    action = action,
                    payloadClass = ConfigureNavigationBarPayload::class.java,
                    onPayloadParsed = ::handleConfigureNavigationBar
                )

                // A close request without a result is rejected with an error answer, so
                // handleClose never sees a null result through this path.
                JavaScriptBridgeAction.CloseWebView
                 -> JavaScriptToNativeAppActionSummary<CloseWebViewPayload>(
                    action = action,
                    payloadClass = CloseWebViewPayload::class.java,
                    isValidPayload = { payload ->
                        payload.result != null
                    },
                    onPayloadParsed = ::handleClose
                )

                JavaScriptBridgeAction.SendSupportEmail
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = SendSupportEmailPayload::class.java,
                    onPayloadParsed = ::handleSendSupportEmail
                )

                JavaScriptBridgeAction.TrackAnalyticsEvent
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = TrackAnalyticsEventPayload::class.java,
                    isValidPayload = { payload -> payload.eventName != null },
                    onPayloadParsed = ::handleTrackAnalyticsEvent
                )

                JavaScriptBridgeAction.TrackPageImpression
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = TrackPageImpressionPayload::class.java,
                    isValidPayload = { payload -> payload.pageName != null },
                    onPayloadParsed = ::handleTrackPageImpression
                )

                JavaScriptBridgeAction.GetNativeAppApiLevel
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = Unit::class.java,
                    parseMessageOverride = ::processGetNativeAppApiLevel
                )

                // Unit payloadClass makes dispatchMessage skip payload parsing entirely and answer
                // success at once, whatever the message carries.
                JavaScriptBridgeAction.GetCameraPermissionStatus
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = Unit::class.java,
                    onPayloadParsed = ::handleGetCameraPermissionStatus
                )

                JavaScriptBridgeAction.RequestCameraPermission
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = Unit::class.java,
                    onPayloadParsed = ::handleRequestCameraPermission
                )

                JavaScriptBridgeAction.RequestCameraExistence
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = Unit::class.java,
                    onPayloadParsed = ::requestCameraExistence
                )

                JavaScriptBridgeAction.HandleAuthenticationResult
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = AuthenticationResultPayload::class.java,
                    onPayloadParsed = ::handleAuthenticationResult
                )

                JavaScriptBridgeAction.SetItem
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = StorageEntryPayload::class.java,
                    onPayloadParsed = ::handleSetItem
                )

                // payloadClass is unused here, since handleGetItem parses the entry itself and
                // builds the answer.
                JavaScriptBridgeAction.GetItem
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = Unit::class.java,
                    parseMessageOverride = ::handleGetItem
                )

                JavaScriptBridgeAction.RemoveItem
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = StorageEntryPayload::class.java,
                    onPayloadParsed = ::handleRemoveItem
                )

                JavaScriptBridgeAction.RequestSharingDialog
                -> JavaScriptToNativeAppActionSummary(
                    action = action,
                    payloadClass = SharingItem::class.java,
                    onPayloadParsed = ::handleRequestSharingDialog
                )
            }
        }
        // The local list shadows the field, so this.summaries is needed to add to the field.
        this.summaries.addAll(summaries)
    }

    /**
     * Entry point that JavaScript calls; Android runs JavascriptInterface methods on a WebView
     * background thread, which is why handlers are posted to the main thread later. If the data is
     * null or does not parse, or the message has no idForCall, the problem is only logged and the
     * web app gets no answer. If an id is present but the action is missing or unregistered, the
     * web app gets the unexpected-payload error for that id.
     */
    @Suppress("NestedBlockDepth")
    @JavascriptInterface
    fun actionHandler(data: String?) {
        if (data == null) {
            Logger.logError("Data from JS-bridge was null")
            return
        }

        val message: JavaScriptMessage
        try {
            val objectMapper = ObjectMapper()
            message = objectMapper.readValue(data, JavaScriptMessageType())
        } catch (e: Exception) {
            Logger.logError("Error while parsing data from JS-bridge with data $data")
            Logger.logStackTrace(e)
            return
        }

        val action: JavaScriptBridgeAction? = message.action

        // The id is checked before the action because every answer is addressed by it, and without
        // an id no error can be sent back.
        val idForCall = message.idForCall ?: run {
            Logger.logError("Can't process message from JS-Bridge, idForCall is null")
            return
        }

        if (action == null) {
            Logger.logError("Can't process message from JS-Bridge, action is null")
            dispatchResponse<Unit>(idForCall = idForCall, unexpectedPayloadError())
            return
        }

        val summary = summaries.firstOrNull {
            it.action == action
        } ?: run {
            Logger.logError("Can't process action, no handling registered in app")
            dispatchResponse<Unit>(idForCall = idForCall, unexpectedPayloadError())
            return
        }

        dispatchMessage(
            idForCall = idForCall,
            message = message,
            summary
        )
    }

    /**
     * Handles a message in one of three ways. With a parse override, its result supplies both
     * payload and answer. With a Unit payloadClass, no parsing happens and the answer is a plain
     * success. Otherwise the payload is parsed as payloadClass. In the override and parsed cases,
     * a null payload or an isValidPayload returning false is answered with the unexpected-payload
     * error and the handler is not run.
     */
    private fun <Payload> dispatchMessage(
        idForCall: String,
        message: JavaScriptMessage,
        summary: JavaScriptToNativeAppActionSummary<Payload>
    ) {
        val parseMessageOverride = summary.parseMessageOverride
        if (parseMessageOverride != null) {
            val parseResult = parseMessageOverride(message)

            val payload = parseResult.payload
            val webAppResponseMessage = parseResult.webAppResponseMessage

            if (payload == null) {
                dispatchResponse<Unit>(idForCall, unexpectedPayloadError())
                return
            }

            // A summary without isValidPayload yields null here, which passes; only an explicit
            // false rejects the payload.
            if (summary.isValidPayload?.invoke(payload) == false) {
                dispatchResponse<Unit>(idForCall, unexpectedPayloadError())
                return
            }

            MainThreadRunner.runOnMain {
                dispatchResponse(idForCall, webAppResponseMessage, payload, summary.onPayloadParsed)
            }
            return
        }

        // True when payloadClass is Unit or one of its supertypes; the cast to Payload holds
        // because Payload is then Unit.
        if (summary.payloadClass.isAssignableFrom(Unit::class.java)) {
            MainThreadRunner.runOnMain {
                dispatchResponse(idForCall, successResponse(), Unit as Payload, summary.onPayloadParsed)
            }
            return
        }

        val payload = payloadFrom(message, summary.payloadClass)

        if (payload == null) {
            dispatchResponse<Unit>(idForCall, unexpectedPayloadError())
            return
        }

        if (summary.isValidPayload?.invoke(payload) == false) {
            dispatchResponse<Unit>(idForCall, unexpectedPayloadError())
            return
        }

        // Error answers above go straight to dispatchResponse, which does its own main-thread
        // posting.
        MainThreadRunner.runOnMain {
            dispatchResponse(idForCall, successResponse(), payload, summary.onPayloadParsed)
        }
    }

    /**
     * Every rejection answers with this same error string: a missing action, no summary, an
     * unreadable payload or a failed validation.
     */
    private fun unexpectedPayloadError(): String? {
        return JavaScriptBridgeErrorMessage.createUnexpectedPayloadSentToNativeAppErrorAsString(
            context
        )
    }

    /**
     * Checks the same rules that handlePresent and presentRedeemSuccess rely on. A bad request is
     * answered with an error during dispatch, before anything runs on the main thread. Any route
     * passes once route and closeWebView are set, except RedeemSuccess. That route also needs its
     * nested screen data to parse into a payload with a non-null reward.
     */
    private fun checkPresentScreenPayload(payload: PresentScreenPayload): Boolean {
        val route: PresentScreenPayload.Route? = payload.route
        val closeWebView: Boolean? = payload.closeWebView

        if (route == null || closeWebView == null) {
            Logger.logError("Can't handle present screen required props are missing. route: $route, closeWebView: $closeWebView")
            return false
        }

        return when (route) {
            PresentScreenPayload.Route.RedeemSuccess -> {
                val payloadForRoute = payload.payloadForScreenAsString ?: run {
                    Logger.logError("can't handle Redeem success, payload is missing")
                    return false
                }

                val parsedPayload = parse(
                    payloadForRoute,
                    PresentRewardSuccessScreenPayload::class.java
                )
                Logger.logInfo("handlePresentRedeemSuccess")

                if (parsedPayload == null) {
                    Logger.logError("Error while reading payload for PresentRedeemSuccess")
                    return false
                }

                val reward = parsedPayload.reward
                if (reward == null) {
                    Logger.logError("Error while reading reward from payload for PresentRedeemSuccess")
                    return false
                }

                return true
            }

            else -> {
                return true
            }
        }
    }

    /**
     * Builds the plain success answer that is sent for every accepted action without a parse
     * override.
     */
    private fun successResponse(): String? {
        val bridgeResultMessage = JavaScriptBridgeSimpleSuccessMessage()
        return JavaScriptBridgeResultMessage.getJsonStringForWebApp(bridgeResultMessage)
    }

    /**
     * Wraps the error in a Unit payload rather than returning null, so dispatchMessage still sends
     * this error as the call's answer.
     */
    private fun defaultParseResult(): JavaScriptParseResult<Unit> {
        val responseMessage = unexpectedPayloadError()
        return JavaScriptParseResult(Unit, responseMessage)
    }

    // Hands the payload to its handler on the main thread and answers the web app for idForCall.
    private fun <Payload> dispatchResponse(
        idForCall: String,
        response: String?,
        payload: Payload? = null,
        onPayloadParsed: ((Payload) -> Unit)? = null
    ) {
        // The handler runs only when a payload is given, and error answers pass none, so they only
        // send the response. The handler is called before the activity check below, so it runs
        // even when no response can be delivered.
        MainThreadRunner.runOnMain {
            payload?.let {
                onPayloadParsed?.invoke(payload)
            }

            // No response is sent once the hosting activity is finishing or destroyed.
            val activity = context as? Activity
            if (activity != null &&
                (activity.isDestroyed || activity.isFinishing)
            ) {
                Logger.logError("DENTBridge can't send response for $idForCall with with response $response to the bridge, activity is about to or already destroyed")
                return@runOnMain
            }

            // JSONObject.quote turns the id into a quoted JavaScript string, while the response is
            // inserted as a raw JSON literal. For example, id 7 produces
            // dentBridge.onResponse("7", {...}), and a null response is inserted as the literal
            // null.
            webView.evaluateJavascript("dentBridge.onResponse(${JSONObject.quote(idForCall)}, $response)") {
                onResponseEvaluated(it)
            }
        }
    }

    /**
     * The value is the JSON-encoded result of the evaluated script. Only a value that parses as a
     * result message with Success is accepted silently. Anything else goes through errorFrom and
     * is logged, including a value that does not parse.
     */
    private fun onResponseEvaluated(value: String) {
        val message = parse(value, JavaScriptBridgeResultMessage::class.java)
        if (message != null && message.result == Result.Success) {
            return
        }
        val networkError = errorFrom(context, value)
        Logger.logError("Got an error while sending response to webapp $networkError")
    }

    /**
     * onFinished receives null only for a Success result message; any other returned value becomes
     * the error from errorFrom, or the generic error.
     */
    private fun onCameraExistenceResult(onFinished: (NetworkError?) -> Unit, value: String) {
        val message = parse(value, JavaScriptBridgeResultMessage::class.java)

        message?.let {
            if (it.result == JavaScriptBridgeResultMessage.Result.Success) {
                onFinished(null)
                return
            }
        }

        val error = errorFrom(context, value)
        onFinished(error)
    }

    /**
     * Same rule as onCameraExistenceResult: null for a Success result message, otherwise the error
     * parsed from the returned value.
     */
    private fun onCameraPermissionResult(onFinished: (NetworkError?) -> Unit, value: String) {
        val message = parse(value, JavaScriptBridgeResultMessage::class.java)

        message?.let {
            if (it.result == JavaScriptBridgeResultMessage.Result.Success) {
                onFinished(null)
                return
            }
        }

        val error = errorFrom(context, value)
        onFinished(error)
    }

    /**
     * Same success rule as the camera callbacks: a returned value that does not parse counts as
     * failure and is reported as an error.
     */
    private fun onCloseConfirmationResult(onFinished: (NetworkError?) -> Unit, value: String) {
        val message = parse(value, JavaScriptBridgeResultMessage::class.java)
        val isSuccess = message?.let {
            it.result == Result.Success
        } ?: false

        if (isSuccess) {
            onFinished(null)
        } else {
            val error = errorFrom(context, value)
            onFinished(error)
        }
    }

    /**
     * Uses the WebView passed in, not the one held by the bridge. If serialization fails,
     * onFinished gets a generic error with the javaScriptCantPrepareMessageForWebApp status and
     * the page is never called. Otherwise the page's global onCameraExistenceResult is called with
     * the JSON, and its return value decides what onFinished receives.
     */
    fun evaluateCameraExistence(
        webView: WebView,
        existence: CameraExistence,
        onFinished: (NetworkError?) -> Unit
    ) {
        val objectMapper = ObjectMapper()
        val payloadAsString: String
        try {
            payloadAsString = objectMapper.writeValueAsString(existence)
        } catch (e: Exception) {
            Logger.logError("Error while serializing message for JS Bridge")
            onFinished(NetworkError.genericError(context, NetworkError.StatusCode.javaScriptCantPrepareMessageForWebApp))
            return
        }

        webView.evaluateJavascript("onCameraExistenceResult($payloadAsString);") {
            onCameraExistenceResult(onFinished, it)
        }
    }

    /**
     * Same flow as evaluateCameraExistence, but it serializes the permission result and calls the
     * page's onCameraPermissionResult.
     */
    fun evaluateCameraPermission(
        webView: WebView,
        permissionResult: PermissionResult,
        onFinished: (NetworkError?) -> Unit
    ) {
        val objectMapper = ObjectMapper()
        val payloadAsString: String
        try {
            payloadAsString = objectMapper.writeValueAsString(permissionResult)
        } catch (e: Exception) {
            Logger.logError("Error while serializing message for JS Bridge")
            onFinished(NetworkError.genericError(context, NetworkError.StatusCode.javaScriptCantPrepareMessageForWebApp))
            return
        }

        webView.evaluateJavascript("onCameraPermissionResult($payloadAsString);") {
            onCameraPermissionResult(onFinished, it)
        }
    }

    /**
     * Sends no data. onFinished receives null only when triggerCloseConfirmationInWebApp returns a
     * Success result message, and an error for any other returned value.
     */
    fun requestCloseConfirmation(webView: WebView, onFinished: (NetworkError?) -> Unit) {
        webView.evaluateJavascript("triggerCloseConfirmationInWebApp();") {
            onCloseConfirmationResult(onFinished, it)
        }
    }
}
