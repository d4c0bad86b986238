/*
 * Builds a registration screen on a KeyVisualView with a title, a subtitle, a footer whose privacy
 * and terms links open websites, and one button per supported registration method. onCreateView
 * inflates the view and then fills it, and that order matters because every setup step writes to
 * mainView. A change in the supported methods rebuilds the buttons. A change in network connection
 * asks AuthenticationManager to refresh those methods. Both notifications reach this fragment only
 * because registerNotifications adds them to the registered set.
 */
package com.zallatia.dentuicore.ui.signin

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentcore.util.AccountRegistrationUtil
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.manager.WebsiteManager
import com.zallatia.dentuicore.ui.BaseFragment
import com.zallatia.dentuicore.ui.account.MsisdnRegistrationActivity
import com.zallatia.dentuicore.util.AuthenticationUIUtil
import com.zallatia.dentuicore.util.DentUiDefines
import com.zallatia.dentuicore.util.TypefaceUtil

class RegistrationFragment : BaseFragment() {

    private lateinit var mainView: KeyVisualView
    /**
     * Holds the same list last handed to mainView; setButtons is the only writer and keeps the two
     * in step.
     */
    private var buttons: List<View> = mutableListOf()

    /**
     * Calls requireContext, so it throws if the fragment has no context; it is only reached from
     * setupMainView during onCreateView.
     */
    private fun createTermsString(): SpannableString {
        return AccountRegistrationUtil.createTermsString(
            requireContext(),
            R.string.onboarding_root_privacy,
            R.string.sign_in_terms_notice_terms_of_service,
            R.string.sign_in_terms_notice,
            { presentPrivacyPolicy() },
            { presentTermsOfUsage() },
            TypefaceUtil.typefaceForWeight(TypefaceUtil.FONT_WEIGHT.MEDIUM, requireContext()),
            R.color.neutral_dark_gray,
            getString(R.string.onboarding_root_privacy),
            getString(R.string.sign_in_terms_notice_terms_of_service)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fails with a ClassCastException if the layout's root is not a KeyVisualView. mainView
        // must be assigned before setupMainView, since that method and setButtons read the
        // lateinit field.
        mainView = inflater.inflate(R.layout.view_key_visual, container, false) as KeyVisualView
        setupMainView()
        return mainView
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        when (notification.name) {
            APIManager.NetworkNotification.Name.SUPPORTED_AUTHENTICATION_METHODS_CHANGED -> handleAuthenticationMethodsChanged()
            APIManager.NetworkNotification.Name.NETWORK_CONNECTION_CHANGED -> handleNetworkConnectionChanged()
            else -> {}
        }
    }

    private fun handleAuthenticationMethodsChanged() {
        setupButtons()
    }

    private fun handleNetworkConnectionChanged() {
        updateData()
    }

    private fun presentMsisdnRegistration() {
        MsisdnRegistrationActivity.startWithMode(this, AccountMode.RegisterWithPhoneNumber, DentUiDefines.RequestCode.ACCOUNT_REGISTRATION.ordinal)
    }

    private fun presentPrivacyPolicy() {
        WebsiteManager.presentPrivacyPolicy(activity)
    }

    private fun presentTermsOfUsage() {
        WebsiteManager.presentTerms(activity)
    }

    private fun setButtons(buttons: List<View>) {
        this.buttons = buttons
        mainView.buttons = buttons
    }

    private fun setupButtons() {
        // A detached fragment has no activity to build buttons with, so the current buttons are
        // left untouched.
        val activity = activity ?: return

        // When no methods are known yet, any existing buttons are cleared. An empty list gives the
        // same result through the loop below.
        val methods = AuthenticationManager.supportedRegistrationMethods ?: run {
            setButtons(mutableListOf())
            return
        }

        val buttons = mutableListOf<View>()
        methods.forEach { method ->
            val button = AuthenticationUIUtil.createAuthenticationButtonForMethod(method, AuthenticationMode.Registration, activity)
            buttons.add(button)
        }

        setButtons(buttons)
    }

    private fun setupMainView() {
        mainView.titleText = getString(R.string.onboarding_action_sheet_register)
        mainView.bodyText = getString(R.string.sign_in_create_account_subtitle)
        // The footer is attached even if the layout root is not a TextView; in that case it just
        // has no terms text.
        val footerView = View.inflate(context, R.layout.view_sign_in_register_terms_footer, null)
        if (footerView is TextView) {
            footerView.text = createTermsString()
            // Without LinkMovementMethod the clickable spans in the terms string would not react
            // to taps.
            footerView.movementMethod = LinkMovementMethod.getInstance()
        }
        mainView.footerView = footerView
        mainView.imageResourceId = R.drawable.sign_in_background_top_register
        setupButtons()
    }

    override fun registerNotifications() {
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.SUPPORTED_AUTHENTICATION_METHODS_CHANGED)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.NETWORK_CONNECTION_CHANGED)
    }

    override fun showInitialData() {
        // Doesn't do anything.
    }

    /**
     * Runs on each network connection change, so the supported methods are fetched again once
     * connectivity returns.
     */
    override fun updateData() {
        AuthenticationManager.updateSupportedAuthenticationMethods()
    }
}
