/*
 * Gates, launches and tracks an in-app support chat session built on the Zendesk Chat SDK. setup
 * must run once before anything else, and its result is recorded in isSetupSuccessfully.
 * canStartChat combines that result with a server feature flag and a signed-in account. startChat
 * replaces the per-session ChatState, subscribes to connection status and opens MessagingActivity.
 * Status updates pass through the ChatState.connectionState setter into
 * handleConnectionStateChanged. On CONNECTED, that handler pushes visitor info and a one-time
 * visitor note; after a real loss of connection, it cancels the subscription.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import android.os.Build

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.helper.AppHelper
import com.zallatia.dentcore.helper.DeviceHelper
import com.zallatia.dentcore.helper.chat.SupportChatConfigurationReader
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.chat.SupportCategory
import com.zallatia.dentcore.model.chat.SupportChatConfiguration
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.network.ServerConfiguration
import com.zendesk.logger.Logger
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

import zendesk.chat.Chat
import zendesk.chat.ChatConfiguration
import zendesk.chat.ChatEngine
import zendesk.chat.ConnectionStatus
import zendesk.chat.ObservationScope
import zendesk.chat.PreChatFormFieldStatus
import zendesk.chat.ProfileProvider
import zendesk.chat.VisitorInfo
import zendesk.messaging.MessagingActivity

object SupportChatManager {

    /**
     * Holds state for one chat session. startChat creates a fresh instance each time, so
     * hasSentMetaData starts false and the note is sent once per session.
     */
    private data class ChatState(
        var hasSentMetaData: Boolean = false,
        var category: SupportCategory? = null,
        var observationToken: ObservationScope? = null,
    ) {
        /**
         * The current connection state.
         */
        var connectionState: ConnectionStatus? = null
            /**
             * Sets the new connection state and keeps the previous state as well.
             */
            set(value) {
                // Repeated reports of the same status are ignored, so prevConnectionState always
                // holds the last distinct status. For example, CONNECTED, CONNECTED, FAILED leaves
                // prev = CONNECTED, which handleChatDisconnected relies on.
                if (value == field) {
                    return
                }

                prevConnectionState = field
                field = value
            }

        /**
         * The previous connection state.
         */
        var prevConnectionState: ConnectionStatus? = null
            /**
             * Only the connectionState setter updates this value.
             */
            private set

        /**
         * Convenience getter for checking if the connection is established (i.e. [ConnectionStatus.CONNECTED]).
         */
        val isConnected
            get() = connectionState == ConnectionStatus.CONNECTED
    }

    /**
     * Has three states: null means setup was never called, false means no configuration was found,
     * and true means the SDK was initialised.
     */
    private var isSetupSuccessfully: Boolean? = null
    private var chatState: ChatState? = null

    private val supportChatService = "Zendesk"

    private val configuration: SupportChatConfiguration?
        get() {
            // Re-read on every access; nothing is cached here.
            return SupportChatConfigurationReader.configuration(supportChatService)
        }

    private val visitorPathUserId: String?
        get() {
            // Null when there is no account. canStartChat treats that as "not logged in", which is
            // the string's only use in this object.
            val accountId = APIManager.account?.id ?: return null
            return "User-ID $accountId"
        }

    /**
     * The checks run in order and the first failure returns false. True means the feature flag is
     * Enabled, setup succeeded and an account exists.
     */
    fun canStartChat(): Boolean {
        if (FeatureAvailabilityManager.isFeatureAvailable(FeatureAvailabilityType.ZendeskInAppSupportChat) != FeatureAvailabilityResult.Enabled) {
            TDLog.i("SupportChat feature is disabled by server")
            return false
        }
        if (isSetupSuccessfully == null) {
            TDLog.w("Cannot start support chat: setup - method has not been called")
            return false
        }
        if (isSetupSuccessfully == false) {
            TDLog.w("Cannot start support chat: setup - method failed")
            return false
        }
        if (visitorPathUserId == null) {
            TDLog.w("User ID is null maybe not logged in?")
            return false
        }
        return true
    }

    fun logout() {
        // Runs whatever setup returned. When providers are null, the end and disconnect steps are
        // skipped, and chatState is left untouched.
        Chat.INSTANCE.clearCache()
        Chat.INSTANCE.providers()?.chatProvider()?.endChat(null)
        Chat.INSTANCE.providers()?.connectionProvider()?.disconnect()
        Chat.INSTANCE.resetIdentity()
    }

    fun setup(applicationContext: Context) {
        // Any earlier result, success or failure, blocks another call, so a failed setup is never
        // retried in this process.
        if (isSetupSuccessfully != null) {
            TDLog.w("SupportChatManager.setup already called")
            return
        }

        val configuration = configuration
        if (configuration == null) {
            isSetupSuccessfully = false
            TDLog.w("SupportChatConfiguration is null, check if SupportChatConfiguration is present for each client and set up properly with every server tier and chat system")
            return
        }

        Chat.INSTANCE.init(applicationContext, configuration.accountKey, configuration.appId)
        // Turns on SDK logging for every server type whose name differs from production.
        if (configuration.serverType.name != ServerConfiguration.ServerType.production.name) {
            Logger.setLoggable(true)
        }
        isSetupSuccessfully = true
    }

    fun startChat(context: Context, category: SupportCategory) {
        if (!canStartChat()) {
            return
        }

        // Cancelling before chatState is replaced matters. Otherwise the previous session's
        // subscription would keep writing statuses into the new state object.
        chatState?.observationToken?.cancel()
        chatState = ChatState(category = category)

        val configuration = createChatConfiguration()

        // Must run after chatState is assigned, because the callback writes into chatState. The
        // cancel inside finds no token on the fresh state.
        observeChatConnection()

        MessagingActivity.builder()
            .withEngines(ChatEngine.engine()).withBotLabelStringRes(R.string.support_chat_bot_name)
            .show(context, configuration)
    }

    private fun createChatConfiguration(): ChatConfiguration {
        // The pre-chat form shows only an optional phone field; name, email and department are
        // hidden. Agent availability is enabled.
        val chatConfiguration = ChatConfiguration.builder().withAgentAvailabilityEnabled(true)
            .withPreChatFormEnabled(true).withEmailFieldStatus(PreChatFormFieldStatus.HIDDEN)
            .withNameFieldStatus(PreChatFormFieldStatus.HIDDEN)
            .withPhoneFieldStatus(PreChatFormFieldStatus.OPTIONAL)
            .withDepartmentFieldStatus(PreChatFormFieldStatus.HIDDEN).build()

        return chatConfiguration
    }

    private fun observeChatConnection() {
        val observationToken = ObservationScope()
        chatState?.observationToken?.cancel()
        chatState?.observationToken = observationToken

        // If providers or the connection provider is null, nothing is observed and connectionState
        // stays null. The unused token is still stored.
        Chat.INSTANCE.providers()?.connectionProvider()?.observeConnectionStatus(observationToken) { connectionStatus ->
            chatState?.connectionState = connectionStatus

            handleConnectionStateChanged()
        }
    }

    private fun handleChatConnecting() {

    }

    private fun handleChatConnected() {
        updateVisitorInfo()
        sendChatMetaDataIfNeeded()
    }

    private fun handleChatDisconnected() {
        val chatState = chatState ?: return
        // Only a drop from a real prior status counts as lost. A first DISCONNECTED (prev null)
        // keeps observing, and so does FAILED after DISCONNECTED. CONNECTED followed by
        // UNREACHABLE cancels the subscription.
        if (chatState.prevConnectionState == null || chatState.prevConnectionState == ConnectionStatus.DISCONNECTED) {
            return
        }
        // Connection was lost, stop observing it
        this.chatState?.observationToken?.cancel()
        this.chatState?.observationToken = null
    }

    private fun handleConnectionStateChanged() {
        // A null status means there is no session or no report yet.
        val connectionState = chatState?.connectionState ?: return

        when (connectionState) {
            ConnectionStatus.CONNECTED -> handleChatConnected()

            ConnectionStatus.DISCONNECTED,
            ConnectionStatus.FAILED,
            ConnectionStatus.UNREACHABLE -> handleChatDisconnected()

            ConnectionStatus.CONNECTING,
            ConnectionStatus.RECONNECTING -> handleChatConnecting()

            else -> {
            }
        }
    }

    private fun sendChatMetaDataIfNeeded() {
        // The note is sent once per ChatState. Later reconnections in the same session skip it.
        if (chatState?.hasSentMetaData == true) {
            return
        }

        val chatProviders = Chat.INSTANCE.providers() ?: return
        val profileProvider: ProfileProvider = chatProviders.profileProvider() ?: return

        //Step 1 - Construct the Country, App Version, Android Version, Device Model strings
        val country =
            "Country: ${CoreProvider.AppContext().resources.getString(R.string.displayed_locale)}"
        val appVersion = "App Version: ${AppHelper.getAppVersion(CoreProvider.AppContext())}"
        val androidVersion = "Android Version: ${Build.VERSION.RELEASE}"
        val deviceModel =
            "Device Model: ${DeviceHelper.getDeviceManufacturer()} ${DeviceHelper.getDeviceModel()}"
        // Missing values become empty strings, so step 2 appends them only when they are
        // non-blank.
        val email = APIManager.account?.email?.let { "email: $it" } ?: ""
        val phoneNumber = APIManager.account?.phoneNumber?.let { "phone number: $it" } ?: ""
        // The category piece ends in " ," and is placed directly before the country. For a
        // category whose rawValue is X, the note begins "Category: X ,Country: ...". Without a
        // category, it begins "Country: ...".
        val category = chatState?.category?.let { "Category: ${it.rawValue} ," } ?: ""

        //Step 2 - Join them together
        val concatenatedInformation = "$category$country, $appVersion, $androidVersion, $deviceModel"
            .let { if (email.isNotBlank()) "$it, $email" else it }
            .let { if (phoneNumber.isNotBlank()) "$it, $phoneNumber" else it }

        //Step 3 - Set the visitor's note
        profileProvider.setVisitorNote(concatenatedInformation)
        // Set only after the note is handed over. The early returns above leave it false, so the
        // next CONNECTED tries again.
        chatState?.hasSentMetaData = true
    }

    private fun updateVisitorInfo() {
        val chatProviders = Chat.INSTANCE.providers() ?: return
        val profileProvider = chatProviders.profileProvider() ?: return;

        //Step 1 - Retrieve the account details
        val userName = APIManager.account?.userName ?: "";
        // Each field is an empty string when the account or the value is missing. userName is
        // passed to withPhoneNumber.
        val fullName = APIManager.account?.fullName() ?: "";
        val email = APIManager.account?.email ?: "";

        //Step 2 - Apply them to the visitor info
        val visitorInfo = VisitorInfo.builder().withName(fullName).withEmail(email)
            .withPhoneNumber(userName).build()

        //Step 3 - Set the visitor's info
        profileProvider.setVisitorInfo(visitorInfo, object : ZendeskCallback<Void?>() {
            // Failures are only logged. Visitor info is sent again on every transition into
            // CONNECTED.
            override fun onError(errorResponse: ErrorResponse?) {
                TDLog.i("setVisitorInfo failed: $errorResponse")
            }

            override fun onSuccess(response: Void?) {
                TDLog.i("setVisitorInfo success")
            }
        })

    }
}
