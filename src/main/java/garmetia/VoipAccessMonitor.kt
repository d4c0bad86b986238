package garmetia

import app.core.DentRepository
import app.core.EsimManager
import app.core.MockDataProvider
import app.flags.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountStatusItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Monitor VOIP access
 */
object VoipAccessMonitor {
    /**
     * Null means nothing restricts VOIP. Because null is also the start value, a first refresh
     * that finds no restriction posts no event.
     */
    private var currentAccessState: VoipAccessStatus? = null

    /**
     * Enum describing the VOIP access status
     */
    enum class VoipAccessStatus {
        LoggedOut,
        EsimNotSupported,
        EsimNotInstalled,
        NeverConnectedToNetwork,
        Loading // Waiting for account or eSIM profile data
    }

    /* True when no access restriction is set */
    val isNoAccess: Boolean
        get() = currentAccessState == null

    /**
     * Runs on first access to the object, so the state is computed before any getter returns it.
     */
    init {
        register()
        refreshAccessState()
    }

    /**
     * Check if any installed eSIM profile has been connected to network before
     */
    private fun hasInstalledEsimProfile(): Boolean {
        return EsimManager.getInstalledProfiles().any { it.isInstalledAndWasConnectedToNetworkBefore }
    }

    /**
     * Recalculate the current VOIP access state.
     */
    private fun refreshAccessState() {
        // The order of checks decides the state reported. Logged out wins over Loading, and debug
        // mock data or unrestricted voice win over all eSIM checks.
        if (!AuthenticationManager.isLoggedIn()) {
            setAccessState(VoipAccessStatus.LoggedOut)
            return
        }

        val account = DentRepository.getAccount()
        if (account == null) {
            setAccessState(VoipAccessStatus.Loading)
            return
        }

        // With mock data enabled no restriction is reported, before any eSIM check.
        if (MockDataProvider.debugEnabled) {
            setAccessState(null)
            return
        }

        /* If voice unrestricted, report fully active status */
        val property = account.status?.firstOrNull { it.property == AccountStatusItem.AccountProperty.Voice }
        // A missing status list or a missing voice item falls through to the eSIM checks.
        if (property?.state == AccountStatusItem.AccountPropertyStatus.Unrestricted) {
            setAccessState(null)
            return
        }

        val hasInstalledProfiles = EsimManager.hasInstalledProfiles()
        when {
            hasInstalledProfiles == null -> {
                // Result not known yet: refresh the account once and report loading
                if (currentAccessState != VoipAccessStatus.Loading) {
                    DentRepository.refreshAccount(null)
                    setAccessState(VoipAccessStatus.Loading)
                }
            }
            // Device support is checked only once the installed-profile query has returned a
            // value.
            !EsimManager.isEsimSupported() -> setAccessState(VoipAccessStatus.EsimNotSupported)
            !hasInstalledProfiles -> setAccessState(VoipAccessStatus.EsimNotInstalled)
            // Installed profiles must also have connected to a network at least once.
            !hasInstalledEsimProfile() -> setAccessState(VoipAccessStatus.NeverConnectedToNetwork)
            else -> setAccessState(null)
        }
    }

    /* Register for notification updates */
    fun register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Set the current VOIP access status. Will not do anything if the status is the same.
     * Will emit single VOIP_ACCESS_STATE_CHANGED with a payload of the new access state
     */
    fun setAccessState(value: VoipAccessStatus?) {
        // An equal state posts nothing, so listeners only see real changes.
        if (currentAccessState == value) return
        currentAccessState = value
        DentRepository.postNotification(DentRepository.AppEvent.EventType.VOIP_ACCESS_STATE_CHANGED, value)
    }

    /**
     * Get the current VOIP access status, or null if nothing restricts VOIP access
     */
    fun getAccessState(): VoipAccessStatus? = currentAccessState

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: DentRepository.AppEvent) {
        val notificationType = notification.eventType ?: return
        if (notificationType in getNotificationTypes()) {
            onNotificationType(notification)
        }
    }

    /**
     * Get the list of notification types to listen for.
     */
    fun getNotificationTypes(): List<DentRepository.AppEvent.EventType> = mutableListOf(
        DentRepository.AppEvent.EventType.ACCOUNT_CHANGED,
        DentRepository.AppEvent.EventType.LOGOUT,
        DentRepository.AppEvent.EventType.ESIM_PROFILES_CHANGED
    )

    /**
     * Handle notification type events.
     */
    fun onNotificationType(notificationType: DentRepository.AppEvent) {
        when (notificationType.eventType) {
            DentRepository.AppEvent.EventType.ACCOUNT_CHANGED,
            DentRepository.AppEvent.EventType.ESIM_PROFILES_CHANGED -> refreshAccessState()
            // LOGOUT sets LoggedOut directly, without running the other checks.
            DentRepository.AppEvent.EventType.LOGOUT -> setAccessState(VoipAccessStatus.LoggedOut)
            else -> {}
        }
    }

}
