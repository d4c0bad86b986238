/*
 * Shows an onboarding screen in a KeyVisualView with a title, referral-aware body text, an image,
 * a footer, a play button and create-account and sign-in buttons. onCreateView inflates the view,
 * and onViewCreated wires the play listener and calls populateView to fill it. refreshState sets
 * the play button from connectivity and subscribes to detected referrals, whose updates rewrite
 * the body text. Network-change events and onResume rerun refreshState, and onResume also
 * recomputes the body. Both auth buttons mark onboarding as shown before opening
 * RegistrationLoginActivity.
 */
package app.referral

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.balance.CountdownHost
import app.balance.PriceFormatter
import app.balance.TextFormatter
import app.base.NetworkObservingFragment
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.MockDataProvider
import app.core.PreferenceStorage
import app.duration.AppInfo
import app.duration.ConnectivityState
import app.flags.AuthenticationManager
import app.referral2.ReferralManager
import com.zallatia.dentapp.R
import app.support.OnboardingVideoLauncher
import app.support.RobotoFonts
import app.webbrowser.WebViewLauncher
import com.zallatia.dentcore.model.referral.ReferralItem
import com.zallatia.dentcore.model.referral.ReferralMessageTemplateType
import com.zallatia.dentuicore.ui.signin.KeyVisualView
import com.zallatia.dentuicore.ui.signin.RegistrationLoginActivity
import com.zallatia.dentuicore.ui.views.BaseButton
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge
import com.zallatia.dentuicore.ui.views.style.WhiteTextButton

/**
 * Also implements CountdownHost, whose tick, isCounting and timer state is held at the bottom of
 * the class and is fed by taps on the version text.
 */
class ReferralFragment : NetworkObservingFragment(), CountdownHost {

    /**
     * Set in onAttach, and null when the hosting activity does not implement ReferralCallbacks.
     */
    private var callbacks: ReferralCallbacks? = null
    /**
     * Assigned only in onCreateView, so any helper that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainView: KeyVisualView
    private var buttons = mutableListOf<BaseButton>()
    private var showPlayButton: Boolean = true

    /**
     * Keeps the fragment's list and the view's list as the same instance.
     */
    private fun applyButtons(btns: MutableList<BaseButton>) {
        buttons = btns
        mainView.buttons = btns
    }

    private fun createFooterView(): View {
        // Inflated with no parent because the view is handed to mainView.footerView rather than
        // attached here.
        val footer = View.inflate(context, R.layout.footer, null)

        val appVersionTextView = footer.findViewById<TextView>(R.id.app_version_text)
        appVersionTextView.text = AppInfo.versionText(context)
        // In debug mode the version text is set first and then blanked, but the tap target stays.
        if (MockDataProvider.instance.debugEnabled) {
            appVersionTextView.text = ""
        }
        // Each tap on the version text is forwarded to the CountdownHost onTick.
        appVersionTextView.setOnClickListener { onTick(requireContext()) }

        val termsTextView = footer.findViewById<TextView>(R.id.terms_text)
        setupTermsText(termsTextView)
        return footer
    }

    /**
     * Turns the terms text already in the layout into a link that opens the terms page, styled
     * bold Roboto and in the terms link color; requireContext throws if the fragment is detached.
     */
    private fun setupTermsText(textView: TextView) {
        val text = textView.text.toString()
        val context = requireContext()
        TextFormatter.linkifyTerms(
            text,
            textView = textView,
            onTermsClicked = { WebViewLauncher.openTerms(activity) },
            typeFace = RobotoFonts.loadTypeface(RobotoFonts.RobotoVariant.BOLD, context),
            colorResID = R.color.terms_link,
        )
        textView.alpha = 0.6f
    }

    private fun buildButtons() {
        val btns = mutableListOf<BaseButton>()
        val ctx = context
        // With no context, an empty list is applied, so the view shows no action buttons.
        if (ctx == null) {
            applyButtons(btns)
            return
        }

        val createAccountButton = SecondaryButtonLarge(ctx)
        createAccountButton.text = ctx.getString(R.string.create_account)
        createAccountButton.setOnClickListener { onCreateAccountClicked(it) }
        btns.add(createAccountButton)

        val signInButton = WhiteTextButton(ctx)
        signInButton.text = ctx.getString(R.string.sign_in)
        signInButton.setBackgroundColor(ContextCompat.getColor(ctx, R.color.sign_in_background))
        signInButton.setOnClickListener { onSignInClicked(it) }
        btns.add(signInButton)

        applyButtons(btns)
    }

    /**
     * Fills every view part in one pass; buildButtons runs last and replaces any earlier buttons.
     */
    private fun populateView() {
        mainView.titleText = getString(R.string.title)
        updateBodyText()
        mainView.imageResourceId = R.drawable.key_visual_image
        mainView.keyVisualStyle = KeyVisualView.KeyVisualStyle.Red
        mainView.footerView = createFooterView()
        refreshState()
        buildButtons()
    }

    private fun onCreateAccountClicked(View: View) {
        startAuth(RegistrationLoginActivity.AccountMode.CreateAccount)
    }

    private fun onSignInClicked(View: View) {
        startAuth(RegistrationLoginActivity.AccountMode.SignIn)
    }

    /**
     * The onboarding flag is saved before registration starts, so it is already set when the user
     * returns.
     */
    private fun startAuth(startMode: RegistrationLoginActivity.AccountMode) {
        PreferenceStorage.didShowAppOnboardingKey = true
        openRegistration(startMode)
    }

    /**
     * Runs on view creation, on each network change and on each resume.
     */
    private fun refreshState() {
        showPlayButton = ConnectivityState.instance.isOnline()
        updatePlayButton()
        attachPresenter()
    }

    private fun updatePlayButton() {
        mainView.showsPlayButton = showPlayButton
    }

    /**
     * A null referrer name selects the no-referrer string resource.
     */
    private fun getDefaultDescription(referrerName: String?): String {
        return when (referrerName) {
            null -> getString(R.string.default_description_no_referrer)
            else -> getString(R.string.default_description)
        }
    }

    private fun getReferrerDescription(referrerName: String?): String {
        return when (referrerName) {
            null -> getString(R.string.referrer_description_no_referrer)
            else -> getString(R.string.referrer_description)
        }
    }

    /**
     * The referral body is used only when isPresentReferral holds; otherwise the default body
     * string is shown.
     */
    private fun updateBodyText() {
        if (isPresentReferral()) {
            mainView.bodyText = getBodyText()
        } else {
            mainView.bodyText = getString(R.string.default_body)
        }
    }

    /**
     * Example: an item with a campaign name and no referrer name counts as a referral, fills the
     * name placeholder with an empty string, and uses "0" as the amount if formatToken yields
     * null. Returns null when no item is detected or it has neither field.
     */
    private fun buildBodyText(): String? {
        val detectedItem = ReferralManager.getDetectedItem() ?: return null
        val referrerName = detectedItem.referrerFirstName
        val isReferral = detectedItem.campaignName != null || referrerName != null
        if (!isReferral) {
            return null
        }
        // The template type, referee token and currency are all read for the Detected campaign
        // mode, so text, amount and currency come from the same campaign.
        val campaignMode = ReferralManager.CampaignMode.Detected
        val templateType = ReferralManager.getMessageTemplateType(campaignMode)
        var template = when (templateType) {
            ReferralMessageTemplateType.InstallESim -> getReferrerDescription(referrerName)
            else -> getDefaultDescription(referrerName)
        }
        val token = ReferralManager.getRefereeToken(campaignMode)
        val bonus = PriceFormatter.formatToken(token)?.formattedAmount ?: "0"
        val currency = ReferralManager.getCurrency(campaignMode)
        return template
            .replace("#value-referral-amount-placeholder", bonus)
            .replace("#currency-placeholder", currency)
            .replace("#value-referral-name-placeholder", referrerName ?: "")
    }

    /**
     * True only with an active campaign and a detected item whose action is PRESENT_ONBOARDING; a
     * missing item compares as null and gives false.
     */
    private fun isPresentReferral(): Boolean {
        if (!ReferralManager.hasActiveCampaign()) return false
        val item = ReferralManager.getDetectedItem()
        return item?.action == ReferralItem.REFERRAL_ACTION.PRESENT_ONBOARDING
    }

    private fun getBodyText(): String? {
        return buildBodyText()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = activity as? ReferralCallbacks
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // Only NETWORK_CONNECTION_CHANGED is acted on, the single type registered in setUpViews.
        if (notification.eventType == DentRepository.AppEvent.EventType.NETWORK_CONNECTION_CHANGED) {
            onNetworkChanged()
        }
    }

    private fun onNetworkChanged() {
        refreshState()
    }

    override fun loadData() {}
    /**
     * Refreshes auth state, then observes detected referrals with this fragment as owner and
     * stores the subscription in valueObservers.
     */
    override fun attachPresenter() {
        AuthenticationManager.refreshAuthState()
        ReferralManager.observeDetectedReferrals(this) { updateBody() }
            .storeIn(valueObservers)
    }

    override fun setUpViews() {
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.NETWORK_CONNECTION_CHANGED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView.viewListener = object : KeyVisualView.ViewListener {
            override fun onPlayClick() {
                // Analytics are recorded only when the launcher reports that the video actually
                // started.
                val didLaunch = OnboardingVideoLauncher.launchOnboardingVideo(activity)
                if (didLaunch) {
                    AnalyticsManager.onOnboardingVideoClick(context)
                }
            }
        }

        populateView()
    }

    /**
     * Connectivity and the detected referral may change while paused, so both are recomputed here.
     */
    override fun onResume() {
        super.onResume()
        refreshState()
        updateBodyText()
    }

    private fun updateBody() {
        updateBodyText()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.view_key_visual, container, false)
        // The cast requires the layout root to be a KeyVisualView, otherwise it throws
        // ClassCastException.
        mainView = view as KeyVisualView
        return mainView
    }

    private fun openRegistration(mode: RegistrationLoginActivity.AccountMode) {
        RegistrationLoginActivity.start(this, mode)
    }


    /**
     * State required by CountdownHost, starting at zero ticks with no timer running.
     */
    override var tick: Int = 0
    override var isCounting: Boolean = false
    override var timer: CountDownTimer? = null

    companion object Factory {
        /**
         * Stores the flag in the fragment arguments under the key referralPossible, so it survives
         * fragment recreation.
         */
        fun newInstance(showReferralLoadingIndicator: Boolean): ReferralFragment =
            ReferralFragment().apply {
                arguments = bundleOf(
                    "referralPossible" to showReferralLoadingIndicator
                )
            }
    }

    /**
     * Has no members, so it only marks activities that host this fragment.
     */
    interface ReferralCallbacks
}
