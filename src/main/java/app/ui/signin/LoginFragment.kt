/*
 * Shows the sign-in screen in a KeyVisualView with a title, a body, an image and one button per
 * login method from AuthenticationManager. onCreateView inflates the layout and calls setupView,
 * which fills the text and image and then builds the buttons. setUpViews registers two event
 * types. A change in auth methods rebuilds the buttons, and a network change calls
 * refreshAuthState again. The buttons field and mainView.buttons are replaced together.
 */
package app.ui.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.R
import app.support.NativeButtonFactory
import app.flags.AuthenticationManager
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentuicore.ui.signin.KeyVisualView

class LoginFragment : NetworkObservingFragment() {

    private lateinit var mainView: KeyVisualView
    private var buttons: List<View> = ArrayList()

    /**
     * Rebuilds the buttons on every call. When no activity is attached it returns without touching
     * the view, and a null method list clears the buttons.
     */
    private fun loadAuthMethods() {
        val context = activity ?: return
        val authMethods = AuthenticationManager.instance.loginMethods
        if (authMethods == null) {
            buttons = ArrayList()
            mainView.buttons = buttons
            return
        }
        // The local list shadows the field, so this.buttons gets the whole list in one assignment.
        val buttons: MutableList<View> = ArrayList()
        for (am in authMethods) {
            buttons.add(
                NativeButtonFactory.instance.createAuthButton(
                    am, AuthenticationMode.Login, context
                )
            )
        }
        this.buttons = buttons
        mainView.buttons = buttons
    }

    private fun setupView() {
        mainView.titleText = getString(R.string.login_titel)
        mainView.bodyText = getString(R.string.login_body)
        mainView.footerView = null
        mainView.imageResourceId = R.drawable.signin_offer_example
        loadAuthMethods()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.login_fragment, container, false)
        // The cast throws if the layout root is not a KeyVisualView.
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
        loadAuthMethods()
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
