/*
 * Runs the onboarding entry screen: a key-visual view with a title, a subtitle that can switch to
 * referral text, register and login buttons, and a footer with the app version and a terms link.
 * onCreateView inflates the view, and onViewCreated wires the video play button and then builds
 * the content through setupMainView. Network notifications from the inherited registration drive
 * two things: branch-session and referral-configuration events refresh the subtitle, and
 * connection changes toggle the play button. Referral listening ends once the configuration
 * arrives after the branch session, or at the first pause. Either button records that onboarding
 * was shown and opens the registration or login flow.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.zallatia.dentcore.helper.AppHelper
import com.zallatia.dentcore.helper.ConnectionStateUtil
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.ScreenshotModeManager
import com.zallatia.dentcore.manager.SettingsManager
import com.zallatia.dentcore.manager.SharingManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.referral.ReferralItem
import com.zallatia.dentcore.util.CopyHeadersToClipboard
import com.zallatia.dentcore.util.NumberFormatterUtil
import com.zallatia.dentcore.util.TextUtil
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.manager.WebsiteManager
import com.zallatia.dentuicore.ui.BaseFragment
import com.zallatia.dentuicore.ui.account.MsisdnRegistrationActivity
import com.zallatia.dentuicore.ui.signin.KeyVisualView
import com.zallatia.dentuicore.ui.signin.RegistrationLoginActivity
import com.zallatia.dentuicore.ui.views.BaseButton
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge
import com.zallatia.dentuicore.ui.views.style.WhiteTextButton
import com.zallatia.dentuicore.util.DentUiDefines
import com.zallatia.dentuicore.util.TypefaceUtil
import com.zallatia.dentuicore.util.VideoPlayerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The three overridden version-click fields are the state that CopyHeadersToClipboard needs for
 * versionClick, which the footer's version label calls.
 */
class OnboardingRootFragment : BaseFragment(), CopyHeadersToClipboard {
    /**
     * Assigned in onCreateView, so every method that touches it must run after the view is
     * created.
     */
    private lateinit var mainView: KeyVisualView
    private var buttons = listOf<BaseButton>()
    private var listener: Listener? = null

    /**
     * Acts as a gate: referral configuration changes are ignored until the branch session has
     * reported in.
     */
    private var branchInfoReceived = false
    /**
     * Starts as true and is mirrored into the play button's visibility through
     * setHasInternetConnection.
     */
    private var hasInternetConnection = true

    override var versionClickCountdown: CountDownTimer? = null
    override var versionClickCountdownRunning: Boolean = false
    override var versionClickCounter: Int = 0

    /**
     * Taken from the host activity in onAttach; it stays null when the activity does not implement
     * it.
     */
    interface Listener {
        fun closeOnboardingWithBackPressed()
        fun closeOnboardingWithCancelled()
    }

    companion object {
        /**
         * Delay in milliseconds before showInitialData refreshes the subtitle a second time.
         */
        private const val BRANCH_INITIALIZE_TIMEOUT = 2000L

        /**
         * @param showReferralLoadingIndicator - whether the subtitle is refreshed again after waiting for referral info
         */
        fun newInstance(showReferralLoadingIndicator: Boolean): OnboardingRootFragment {
            val fragment = OnboardingRootFragment()
            val args = Bundle()
            args.putBoolean(REFERRAL_POSSIBLE_KEY, showReferralLoadingIndicator)
            fragment.arguments = args
            return fragment
        }

        private const val REFERRAL_POSSIBLE_KEY = "referralPossible"
    }

    /**
     * Falls back to true only when the fragment has no arguments; a bundle without the key yields
     * false from getBoolean.
     */
    private val showReferralLoadingIndicator: Boolean
        get() = arguments?.getBoolean(REFERRAL_POSSIBLE_KEY) ?: true

    /**
     * Set by stopListeningForReferralNotifications, so onPause does not remove the notification
     * names a second time.
     */
    private var didStopListeningForReferralNotifications = false

    private fun refreshSubTitle() {
        if (shouldShowReferralOnboarding()) {
            // referralText can be null when the referrer has no first name, and that null is
            // passed straight to the view.
            mainView.setBodyText(referralText)
        } else {
            mainView.setBodyText(getString(R.string.onboarding_root_subtitle))
        }
    }

    private fun setupTermsTextView(termsTextView: TextView) {
        val text = termsTextView.text.toString()
        val typeface = TypefaceUtil.typefaceForWeight(TypefaceUtil.FONT_WEIGHT.BOLD, requireContext())
        TextUtil.addTextLinkSpannableToTextView(text, termsTextView, {
            WebsiteManager.presentTerms(this@OnboardingRootFragment.activity)
        }, typeface, R.color.text_white)
        termsTextView.alpha = 0.6F
    }

    /**
     * True only when a referral item exists, its action is PRESENT_ONBOARDING, and the share-app
     * screen has not yet been displayed.
     */
    private fun shouldShowReferralOnboarding(
    ): Boolean {
        val referralItem = SharingManager.referralItem
        return if (referralItem == null) {
            false
        } else {
            val shouldDisplay = referralItem.action == ReferralItem.REFERRAL_ACTION.PRESENT_ONBOARDING
            shouldDisplay && !SharingManager.displayedShareApp
        }
    }

    private val referralText
        get() : String? {
            // Returns null when there is no referral item or no referrer first name, so only a
            // complete referral yields text.
            val referralItem = SharingManager.referralItem ?: return null
            val firstname = referralItem.referrerFirstName
            if (firstname == null) {
                return null
            } else {
                // Both placeholders are replaced in the localized string; if the credit amount
                // cannot be formatted, the amount placeholder becomes "0", giving for example "...
                // 0 ... Anna ...".
                return getString(R.string.onboarding_referral_description)
                    .replace(
                        "#value-referral-amount-placeholder",
                        NumberFormatterUtil.formatDentToken(SharingManager.referreeCredits)?.formattedAmount
                            ?: "0"
                    )
                    .replace("#value-referral-name-placeholder", firstname)
            }
        }

    private fun presentMsisdnRegistration(mode: RegistrationLoginActivity.ActivityMode) {
        // Maps create-account to phone registration and sign-in to phone login.
        val accountMode = when (mode) {
            RegistrationLoginActivity.ActivityMode.CreateAccount -> AccountMode.RegisterWithPhoneNumber
            RegistrationLoginActivity.ActivityMode.SignIn -> AccountMode.LoginWithPhoneNumber
        }

        // Only phone registration gets a request code, the ordinal of ACCOUNT_REGISTRATION; login
        // starts with null.
        val requestCode =
            when (accountMode) {
                AccountMode.RegisterWithPhoneNumber -> DentUiDefines.RequestCode.ACCOUNT_REGISTRATION.ordinal
                else -> null
            }

        MsisdnRegistrationActivity.startWithMode(this, accountMode, requestCode)
    }

    //
    // Internal
    //
    private fun presentAccountRegistration(mode: RegistrationLoginActivity.ActivityMode) {
        RegistrationLoginActivity.presentFrom(this, mode)
    }

    //
    // Setup
    //
    private fun setupButtons() {
        val buttons = mutableListOf<BaseButton>()
        // Without a context, the empty list is still pushed, so the view and the buttons field
        // stay in sync.
        val context = this.context ?: run {
            setButtons(buttons)
            return
        }

        // Register
        val itemRegister = SecondaryButtonLarge(context)
        itemRegister.text = context.getString(R.string.onboarding_button_register)

        // Register is added first and login second, which sets the order in which the view
        // receives them.
        itemRegister.setOnClickListener { handleLoginOrRegister(RegistrationLoginActivity.ActivityMode.CreateAccount) }
        buttons.add(itemRegister)

        // Login
        val itemLogin = WhiteTextButton(context)
        itemLogin.text = context.getString(R.string.onboarding_button_login)
        // Gives the login button a transparent background, so it reads as text beside the larger
        // register button.
        itemLogin.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        itemLogin.setOnClickListener { handleLoginOrRegister(RegistrationLoginActivity.ActivityMode.SignIn) }
        buttons.add(itemLogin)

        setButtons(buttons)
    }

    private fun setupMainView() {
        mainView.titleText = getString(R.string.onboarding_root_title)
        refreshSubTitle()
        mainView.imageResourceId = R.drawable.onboarding_background_top
        mainView.keyVisualStyle = KeyVisualView.KeyVisualStyle.Red

        // The footer is attached before the connection state and buttons are applied, and all of
        // this runs after refreshSubTitle.
        mainView.footerView = createFooterView()
        updateHasInternetConnection()
        setupButtons()
    }

    private fun createFooterView(): View {
        val view = View.inflate(
            context,
            R.layout.view_onboarding_terms_and_app_version,
            null
        )

        val versionTextView: TextView = view.findViewById(R.id.onboarding_version_text_view)
        versionTextView.text = AppHelper.getAppVersion(context)
        // In screenshot mode the version string is blanked, but the click listener is still
        // attached below.
        if (ScreenshotModeManager.isScreenshotModeEnabled()) {
            versionTextView.text = ""
        }
        versionTextView.setOnClickListener { versionClick(requireContext()) }

        val termsTextView: TextView = view.findViewById(R.id.onboarding_terms_text_view)
        setupTermsTextView(termsTextView)

        return view
    }

    private fun setButtons(buttons: List<BaseButton>) {
        // Keeps the field and the view's buttons identical; each setup call replaces both.
        this.buttons = buttons
        mainView.setButtons(buttons)
    }

    private fun setHasInternetConnection(value: Boolean) {
        hasInternetConnection = value
        updateOnboardingVideoPlayButtonState()
    }

    //
    // UI updates
    //
    private fun updateOnboardingVideoPlayButtonState() {
        mainView.showsPlayButton = hasInternetConnection
    }

    //
    // Account, Branch
    //
    private fun stopListeningForReferralNotifications() {
        // Removes only the two referral-related names; NETWORK_CONNECTION_CHANGED stays
        // registered.
        registeredNetworkNotifications.remove(APIManager.NetworkNotification.Name.BRANCH_SESSION_INITIALIZED)
        registeredNetworkNotifications.remove(APIManager.NetworkNotification.Name.REFERRAL_CONFIGURATION_CHANGED)
        didStopListeningForReferralNotifications = true
    }

    private fun handleBranchSessionInitialized() {
        branchInfoReceived = true
        // When referral onboarding applies but its configuration has not loaded, the refresh is
        // deferred to REFERRAL_CONFIGURATION_CHANGED.
        if (shouldShowReferralOnboarding() && APIManager.referralConfiguration == null) {
            return
        }
        refreshSubTitle()
    }

    private fun handleReferralConfigurationChanged() {
        if (!branchInfoReceived) {
            return
        }
        // Listening stops before the refresh, so at most one configuration event updates the
        // subtitle.
        stopListeningForReferralNotifications()
        refreshSubTitle()
    }

    //
    // Network
    //
    private fun updateHasInternetConnection() {
        // Reads the current connectivity, updates the play button, and then asks for the supported
        // authentication methods to be refreshed.
        setHasInternetConnection(ConnectionStateUtil.hasInternetConnection)
        updateData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host activity without Listener leaves listener null instead of
        // throwing.
        listener = activity as? Listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout's root must be a KeyVisualView, or this cast throws.
        mainView = inflater.inflate(R.layout.view_key_visual, container, false) as KeyVisualView
        return mainView
    }

    override fun onPause() {
        // Referral listening ends on the first pause even when no configuration event arrived.
        if (!didStopListeningForReferralNotifications) {
            stopListeningForReferralNotifications()
        }
        super.onPause()
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        when (notification.name) {
            APIManager.NetworkNotification.Name.BRANCH_SESSION_INITIALIZED -> {
                handleBranchSessionInitialized()
            }
            APIManager.NetworkNotification.Name.REFERRAL_CONFIGURATION_CHANGED -> {
                handleReferralConfigurationChanged()
            }
            APIManager.NetworkNotification.Name.NETWORK_CONNECTION_CHANGED -> {
                handleNetworkConnectionChanged()
            }
            else -> {
                // Ignore
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Connectivity may have changed while paused, so it is re-read on every resume.
        updateHasInternetConnection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView.setViewListener(object : KeyVisualView.Listener {
            override fun onPlayButtonClicked() {
                // The onboarding video click is tracked only when the player reports that playback
                // started.
                val success = VideoPlayerUtil.playOnboardingVideo(activity)
                if (success) {
                    TrackingManager.trackOnboardingVideoClicked(
                        context
                    )
                }
            }
        })

        setupMainView()
    }

    override fun registerNotifications() {
        // Names added here are the ones dispatched to onRegisteredNetworkNotification.
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.BRANCH_SESSION_INITIALIZED)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.REFERRAL_CONFIGURATION_CHANGED)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.NETWORK_CONNECTION_CHANGED)
    }

    override fun showInitialData() {
        // Example: with no referral item yet and the flag true, the subtitle is refreshed again
        // after 2000 ms; otherwise it is refreshed at once.
        if (!shouldShowReferralOnboarding() && showReferralLoadingIndicator) {
            GlobalScope.launch {
                delay(BRANCH_INITIALIZE_TIMEOUT)
                // The refresh is posted to the main dispatcher because it changes views.
                GlobalScope.launch(Dispatchers.Main) {
                    // Skips the refresh when the fragment is no longer resumed, for example paused
                    // or destroyed during the delay.
                    if (!this@OnboardingRootFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        return@launch
                    }
                    refreshSubTitle()
                }
            }
        } else {
            refreshSubTitle()
        }
    }

    override fun updateData() {
        AuthenticationManager.updateSupportedAuthenticationMethods()
    }

    private fun handleLoginOrRegister(mode: RegistrationLoginActivity.ActivityMode) {
        // The flag is set before the registration or login screen opens, whichever button was
        // pressed.
        SettingsManager.didShowAppOnboarding = true
        presentAccountRegistration(mode)
    }

    private fun handleNetworkConnectionChanged() {
        updateHasInternetConnection()
    }
}
