/*
 * Shows the sign-in screen as a KeyVisualView with a fixed title, subtitle and image, and fills it
 * with one button for each login method that AuthenticationManager reports. onCreateView inflates
 * and sets up the view and then builds the buttons. Assigning the buttons property passes the list
 * on to the view, so mainView must exist first. The fragment registers for two network
 * notifications. A change in supported authentication methods rebuilds the buttons, and a change
 * in network connection asks AuthenticationManager to refresh those methods through updateData.
 */
package com.zallatia.dentuicore.ui.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.BaseFragment
import com.zallatia.dentuicore.util.AuthenticationUIUtil

class LoginFragment : BaseFragment() {
    private lateinit var mainView : KeyVisualView
    /**
     * The setter writes into mainView, so any assignment before onCreateView has inflated the view
     * throws for the uninitialized lateinit property.
     */
    private var buttons : List<View> = mutableListOf()
        private set(value) {
            field = value
            mainView.buttons = value
        }

    private fun handleAuthenticationMethodsChanged() {
        setupButtons()
    }

    private fun handleNetworkConnectionChanged() {
        updateData()
    }

    private fun setupButtons() {
        // If the fragment has no activity, it returns without touching the current buttons,
        // because the buttons need an activity to be created.
        val activity : FragmentActivity = this.activity ?: return
        val supportedLoginMethods : Iterable<AuthenticationMethod>? = AuthenticationManager.getSupportedLoginMethods()
        // A null result from the manager clears the view's buttons instead of keeping stale ones.
        if (supportedLoginMethods == null) {
            buttons = mutableListOf()
            return
        }

        val newButtons : MutableList<View> = mutableListOf()
        supportedLoginMethods.forEach {
            newButtons.add(
                AuthenticationUIUtil.createAuthenticationButtonForMethod(it, AuthenticationMode.Login, activity)
            )
        }
        // Assigning the complete list once, rather than adding to the old one, makes the setter
        // push the full new set to the view.
        buttons = newButtons
    }

    private fun setupMainView() {
        mainView.titleText = getString(R.string.sign_in_title)
        mainView.bodyText = getString(R.string.sign_in_login_subtitle)
        mainView.footerView = null
        mainView.imageResourceId = R.drawable.sign_in_background_top_login

        setupButtons()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast fails unless the root of view_key_visual is a KeyVisualView.
        mainView = inflater.inflate(R.layout.view_key_visual, container, false) as KeyVisualView
        setupMainView()
        return mainView
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        // Other notification names are ignored, although only the two registered names are
        // expected to arrive.
        when (notification.name) {
        APIManager.NetworkNotification.Name.SUPPORTED_AUTHENTICATION_METHODS_CHANGED ->
            this.handleAuthenticationMethodsChanged()
        APIManager.NetworkNotification.Name.NETWORK_CONNECTION_CHANGED ->
            this.handleNetworkConnectionChanged()
        else -> {}
        }
    }

    override fun registerNotifications() {
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.SUPPORTED_AUTHENTICATION_METHODS_CHANGED)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.NETWORK_CONNECTION_CHANGED)
    }

    /**
     * Nothing is shown up front, because setupMainView already fills the view during onCreateView.
     */
    override fun showInitialData() {}

    override fun updateData() {
        AuthenticationManager.updateSupportedAuthenticationMethods()
    }
}
