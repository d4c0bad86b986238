/*
 * Shows the registration screen with the same KeyVisualView setup as sign-in, but it uses
 * registration methods and adds a footer of policy text with two links. onCreateView inflates the
 * layout, and setupView fills the title, the body, the footer and the image, then builds the
 * buttons. Tapping a link in the footer runs openPrivacyPolicy or openTermsOfService, which pass
 * the current activity to WebViewLauncher. A change in auth methods rebuilds the buttons, and a
 * network change calls refreshAuthState.
 */
package app.ui.signin

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.NetworkObservingFragment
import app.balance.PolicyTextBuilder
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.R
import app.support.NativeButtonFactory
import app.support.RobotoFonts
import app.webbrowser.WebViewLauncher
import app.flags.AuthenticationManager
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentuicore.ui.signin.KeyVisualView

class RegistrationFragment : NetworkObservingFragment() {

    private lateinit var mainView: KeyVisualView
    private var buttons: List<View> = ArrayList()

    /**
     * Passes PolicyTextBuilder the two link string ids, a colour word id, one click callback per
     * link, a medium Roboto typeface, the accent colour and the resolved link texts.
     * requireContext throws if the fragment is detached.
     */
    private fun buildPrivacyText(): SpannableString {
        val builder = PolicyTextBuilder.instance

        return builder.buildPolicyText(
            this@RegistrationFragment.requireContext(),
            R.string.onboarding_root_privacy,
            R.string.registration_termsOfService,
            R.string.registration_colorWord,
            { openPrivacyPolicy() },
            { openTermsOfService() },
            RobotoFonts.loadTypeface(RobotoFonts.RobotoVariant.MEDIUM, requireContext()),
            R.color.purple_primary,
            getString(R.string.onboarding_root_privacy),
            getString(R.string.registration_termsOfService)
        )
    }

    /**
     * Follows the same pattern as sign-in. It returns early with no activity, clears the buttons
     * on null, and otherwise makes one Registration-mode button per method. The field and the view
     * are then updated together.
     */
    private fun loadRegistrationMethods() {
        val context = activity ?: return
        val authMethods = AuthenticationManager.instance.registrationMethods
        if (authMethods == null) {
            buttons = ArrayList()
            mainView.buttons = buttons
            return
        }
        val buttons: MutableList<View> = ArrayList()
        for (am in authMethods) {
            buttons.add(
                NativeButtonFactory.instance.createAuthButton(
                    am, AuthenticationMode.Registration, context
                )
            )
        }
        this.buttons = buttons
        mainView.buttons = buttons
    }

    private fun setupView() {
        mainView.titleText = getString(R.string.register_titel)
        mainView.bodyText = getString(R.string.register_body)


        // The view is inflated with no parent, so layout params from its XML root are ignored.
        val contentView = View.inflate(
            context,
            R.layout.offer_terms_layout,
            null
        )

        val termsText = contentView
        // The text is set only when the inflated root is itself a TextView. LinkMovementMethod
        // makes the clickable spans respond to taps.
        if (termsText is TextView) {
            termsText.text = buildPrivacyText()
            termsText.movementMethod = LinkMovementMethod.getInstance()
        }
        mainView.footerView = contentView
        mainView.imageResourceId = R.drawable.offer_example
        loadRegistrationMethods()
    }

    private fun openPrivacyPolicy() {
        WebViewLauncher.instance.openPrivacy(activity)
    }

    private fun openTermsOfService() {
        WebViewLauncher.instance.openTerms(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Uses the same layout as sign-in. The cast throws if its root is not a KeyVisualView.
        val view = inflater.inflate(R.layout.login_fragment, container, false)
        mainView = view as KeyVisualView
        setupView()
        return mainView
    }

    override fun attachPresenter() {
        AuthenticationManager.instance.refreshAuthState()
    }

    override fun loadData() {}
    override fun setUpViews() {
        observedNotificationTypes.add(AppEvent.EventType.SUPPORTED_AUTHENTICATION_METHODS_CHANGED)
        observedNotificationTypes.add(AppEvent.EventType.NETWORK_CONNECTION_CHANGED)
    }

    private fun onAuthMethodsChanged() {
        loadRegistrationMethods()
    }

    private fun onNetworkConnectionChanged() {
        attachPresenter()
    }

    override fun onNetworkNotificationReceived(event: AppEvent) {
        when (event.eventType) {
            AppEvent.EventType.SUPPORTED_AUTHENTICATION_METHODS_CHANGED -> onAuthMethodsChanged()
            AppEvent.EventType.NETWORK_CONNECTION_CHANGED -> onNetworkConnectionChanged()
            else -> {}
        }
    }
}
