/*
 * Wraps the Zendesk Chat SDK around one support chat session at a time. setup must run first: it
 * loads the configuration, initialises Chat and records the result in setupComplete. startChat
 * checks canStartChat, replaces chatState with a fresh session holding the chosen category,
 * subscribes to connection status and opens the messaging screen. Status updates go through
 * onConnectionStatus into onConnectionChanged. CONNECTED pushes visitor info and a
 * once-per-session visitor note built from account and device data, and a drop after a live status
 * cancels the subscription.
 */
package app.core

import android.content.Context
import android.os.Build
import app.api.ApiConfig
import app.chat.SupportConfigRepository
import app.duration.AppInfo
import app.duration.DeviceInfo
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.chat.SupportCategory
import com.zallatia.dentcore.model.chat.SupportChatConfiguration
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import zendesk.chat.Chat
import zendesk.chat.ChatConfiguration
import zendesk.chat.ChatEngine
import zendesk.chat.ConnectionStatus
import zendesk.chat.ObservationScope
import zendesk.chat.PreChatFormFieldStatus
import zendesk.chat.VisitorInfo
import zendesk.messaging.MessagingActivity

object SupportChatManager {

    private const val TAG: String = "Zendesk"

    /**
     * Three states: null means setup never ran, false means no configuration was found, true means
     * Chat was initialised.
     */
    private var setupComplete: Boolean? = null

    /**
     * Per-session state, recreated by every startChat, so hasSentMetaData and the category reset
     * for each chat.
     */
    private data class ChatState(
        var hasSentMetaData: Boolean = false,
        var category: SupportCategory? = null,
        var observationToken: ObservationScope? = null
    ) {

        var previousStatus: ConnectionStatus? = null
            private set
        /**
         * Repeats of the current value are ignored, so previousStatus keeps the last distinct
         * status. For CONNECTING, CONNECTED, CONNECTED, FAILED, previousStatus is CONNECTED when
         * FAILED arrives.
         */
        var connectionStatus: ConnectionStatus? = null
            set(value) {
                if (value == field) return
                previousStatus = field
                field = value
            }
    }

    /**
     * Null until the first startChat, and the connection callbacks use safe calls, so they do
     * nothing before then.
     */
    private var chatState: ChatState? = null

    fun setup(applicationContext: Context) {
        // Any non-null value, including false after a failed load, blocks a second run, so a
        // failed setup is never retried.
        if (setupComplete != null) {
            Logger.logWarning("SupportChatManager.setup already called")
            return
        }
        val config = loadConfiguration()
        if (config == null) {
            setupComplete = false
            Logger.logWarning("SupportChatConfiguration is null, check if SupportChatConfiguration is present for each client and set up properly with every server tier and chat system")
            return
        }
        Chat.INSTANCE.init(applicationContext, config.accountKey, config.appId)
        // SDK logging is switched on for every non-production server tier.
        if (config.serverType != ApiConfig.Environment.production) {
            com.zendesk.logger.Logger.setLoggable(true)
        }
        setupComplete = true
    }

    private fun loadConfiguration(): SupportChatConfiguration? = SupportConfigRepository.getConfig(TAG)

    fun startChat(context: Context, category: SupportCategory) {
        if (!canStartChat()) return
        // The old session's scope must be cancelled here, before the state is replaced.
        // listenForConnection only sees the new state, whose token is still null.
        chatState?.observationToken?.cancel()
        val config = ChatState()
        config.category = category
        chatState = config

        val chatConfiguration: ChatConfiguration = buildChatConfiguration()

        // Runs after chatState is assigned, so the new scope is stored in this session's state.
        listenForConnection()

        MessagingActivity.builder()
            .withEngines(ChatEngine.engine())
            .withBotLabelStringRes(R.string.support_chat_bot_label)
            .show(context, chatConfiguration)
    }

    /**
     * Checks run in a fixed order: server feature flag, setup result, logged-in account. The first
     * failure is logged and returns false.
     */
    fun canStartChat(): Boolean {
        if (FeatureAvailabilityManager.getAvailability(FeatureAvailabilityType.ZendeskInAppSupportChat) != FeatureAvailabilityResult.Enabled) {
            Logger.logInfo("SupportChat feature is disabled by server")
            return false
        }
        if (setupComplete == null) {
            Logger.logWarning("Cannot start support chat: setup - method has not been called")
            return false
        }
        if (setupComplete == false) {
            Logger.logWarning("Cannot start support chat: setup - method failed")
            return false
        }
        // The note text is discarded here, and only whether an account exists is used.
        if (userIdNote() == null) {
            Logger.logWarning("User ID is null maybe not logged in?")
            return false
        }
        return true
    }

    /**
     * The pre-chat form stays on, but name, email and department are hidden. Name and email are
     * set in code by sendVisitorInfo, and phone stays optional.
     */
    private fun buildChatConfiguration(): ChatConfiguration {
        return ChatConfiguration.builder()
            .withAgentAvailabilityEnabled(true)
            .withPreChatFormEnabled(true)
            .withEmailFieldStatus(PreChatFormFieldStatus.HIDDEN)
            .withNameFieldStatus(PreChatFormFieldStatus.HIDDEN)
            .withPhoneFieldStatus(PreChatFormFieldStatus.OPTIONAL)
            .withDepartmentFieldStatus(PreChatFormFieldStatus.HIDDEN)
            .build()
    }

    private fun userIdNote(): String? {
        return DentRepository.getAccount()?.let { person -> "User-ID ${person.id}" }
    }

    /**
     * Runs only SDK teardown calls, each null-safe. It leaves chatState and its observation scope
     * untouched.
     */
    fun endChatSession() {
        // Clear the cache
        Chat.INSTANCE?.clearCache()

        // End the ongoing chat
        Chat.INSTANCE?.providers()?.chatProvider()?.endChat(null)

        // Disconnect from Chat
        Chat.INSTANCE?.providers()?.connectionProvider()?.disconnect()

        // Reset the identity
        Chat.INSTANCE?.resetIdentity()
    }

    private fun listenForConnection() {
        val newScope = ObservationScope()
        chatState?.observationToken?.cancel()
        chatState?.observationToken = newScope
        // Every status the provider reports is passed to onConnectionStatus.
        Chat.INSTANCE.providers()
            ?.connectionProvider()
            ?.observeConnectionStatus(newScope) { connectionStatus -> onConnectionStatus(connectionStatus) }
    }

    private fun sendVisitorNote() {
        // The flag is set only after the note is sent, so an early return for a missing profile
        // provider lets a later CONNECTED try again.
        if (chatState?.hasSentMetaData == true) return
        val profileProvider = Chat.INSTANCE.providers()?.profileProvider() ?: return
        val context = CoreProvider.application

        val country = "Country: ${context.resources.getString(R.string.country)}"
        val version = "App Version: ${AppInfo.getAppVersion(context)}"
        val android = "Android Version: ${Build.VERSION.RELEASE}"
        val manufacturer = "Device Model: ${DeviceInfo.manufacturer} ${DeviceInfo.model}"
        val email = DentRepository.getAccount()?.email?.let { "email: $it" } ?: ""
        val phone = DentRepository.getAccount()?.phoneNumber?.let { "phone number: $it" } ?: ""
        val category = chatState?.category?.let { "Category: ${it.rawValue} ," } ?: ""

        val varList = ArrayList<String>()
        // The category prefix carries its own separator
        varList += category + country
        varList += version
        varList += android
        varList += manufacturer
        if (email.isNotBlank()) {
            varList += email
        }
        if (phone.isNotBlank()) {
            varList += phone
        }

        // With category X and country Y, the note reads "Category: X ,Country: Y, App Version: …,
        // Android Version: …, Device Model: …". Blank email and phone entries are left out.
        profileProvider.setVisitorNote(varList.joinToString(", "))

        chatState?.hasSentMetaData = true
    }

    private fun onConnectionStatus(connectionStatus: ConnectionStatus) {
        chatState?.connectionStatus = connectionStatus
        onConnectionChanged()
    }

    private fun onConnectionChanged() {
        // No session means nothing to react to.
        val connectionStatus = chatState?.connectionStatus ?: return
        // Statuses outside the listed groups fall through to the empty else branch and are
        // ignored.
        when (connectionStatus) {
            ConnectionStatus.CONNECTING, ConnectionStatus.RECONNECTING -> {
                onConnecting()
            }

            ConnectionStatus.CONNECTED -> {
                onConnected()
            }

            ConnectionStatus.DISCONNECTED, ConnectionStatus.FAILED, ConnectionStatus.UNREACHABLE -> {
                onDisconnected()
            }

            else -> {
            }
        }
    }

    private fun onConnecting() {

    }

    /**
     * Visitor info is resent on every CONNECTED notification, repeats included, because
     * onConnectionStatus calls onConnectionChanged even when the setter ignores the value. The
     * note goes out only once per session.
     */
    private fun onConnected() {
        sendVisitorInfo()
        sendVisitorNote()
    }

    private fun sendVisitorInfo() {
        val profileProvider = Chat.INSTANCE.providers()?.profileProvider() ?: return
        // Fields missing from the account, or a missing account, become empty strings.
        val phone = DentRepository.getAccount()?.userName ?: ""
        val name = DentRepository.getAccount()?.fullName () ?: ""
        val email = DentRepository.getAccount()?.email ?: ""
        val visitorInfo = VisitorInfo.builder()
            .withName(name)
            .withEmail(email)
            .withPhoneNumber(phone)
            .build()
        profileProvider.setVisitorInfo(visitorInfo, VisitorInfoCallback())
    }

    private fun onDisconnected() {
        // Cancels only when the status falls from a non-DISCONNECTED one. A first report of
        // DISCONNECTED keeps observing, while CONNECTED then FAILED stops the observation and
        // clears the token.
        if (chatState?.previousStatus == null || chatState?.previousStatus == ConnectionStatus.DISCONNECTED) {
            return
        }
        chatState?.observationToken?.cancel()
        chatState?.observationToken = null
    }

    /**
     * Only logs the outcome, so a failed visitor-info update has no other effect.
     */
    class VisitorInfoCallback : com.zendesk.service.ZendeskCallback<Void?>() {
        override fun onSuccess(result: Void?) {
            Logger.logInfo("setVisitorInfo success")
        }

        override fun onError(error: com.zendesk.service.ErrorResponse?) {
            Logger.logInfo("setVisitorInfo failed: $error")
        }
    }
}
