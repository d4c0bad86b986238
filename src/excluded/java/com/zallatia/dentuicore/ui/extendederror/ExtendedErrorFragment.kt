/*
 * Shows a network error full-screen in an overlay container, with its title, message and a list of
 * buttons, and reports button presses to a Listener as deeplink strings. presentOn puts the
 * fragment into the activity's overlay container, hides the keyboard and makes the overlay
 * visible. On view creation, setupActionsList fills buttonConfigurations with one button per error
 * action, then a support button for support cases, then a done button when there are no actions.
 * setupMainView then hands that list and the error's texts to the view. While the fragment is
 * resumed, the window's soft-input mode is forced to always hidden, and the earlier mode is put
 * back on pause.
 */
package com.zallatia.dentuicore.ui.extendederror

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.Deeplink
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.model.DentButtonConfiguration
import com.zallatia.dentuicore.ui.BaseActivity
import com.zallatia.dentuicore.ui.BaseFragment
import com.zallatia.dentuicore.util.EmailUtil

class ExtendedErrorFragment : BaseFragment() {

    interface Listener {
        fun onDeeplinkSelected(url: String)
    }

    private lateinit var mainView: ExtendedErrorFragmentView
    private val buttonConfigurations = mutableListOf<DentButtonConfiguration>()
    /**
     * Holds the soft-input mode captured in onResume so onPause can restore it; while it is null,
     * onPause leaves the window's mode alone.
     */
    private var originalSoftInputMode: Int? = null

    var error: NetworkError? = null

    var listener: Listener? = null

    companion object {
        fun newInstance(error: NetworkError?, listener: Listener?) =
            ExtendedErrorFragment().also {
                it.error = error
                it.listener = listener
            }

        /**
         * Returns null and commits nothing when the activity supplies no overlay view; otherwise
         * it returns the new fragment, whose view is not created yet because commit runs
         * asynchronously.
         */
        fun presentOn(activity: BaseActivity, listener: Listener?, error: NetworkError?): Fragment? {
            val overlayView = activity.provideOverlayView() ?: return null

            val fragment = newInstance(error, listener)
            activity
                .supportFragmentManager
                .beginTransaction()
                .replace(R.id.container_fullscreen_overlay, fragment)
                .commit()

            ViewHelper.hideKeyboard(activity, overlayView)
            ViewHelper.changeVisibility(overlayView, true)

            return fragment
        }
    }

    override fun updateData() = Unit

    override fun showInitialData() = Unit

    override fun registerNotifications() = Unit

    private fun createButtonConfiguration(context: Context,
                                          textResourceId: Int,
                                          style: DentButtonConfiguration.ButtonStyle,
                                          onClicked: () -> Unit) =
        DentButtonConfiguration().also { config ->
            config.title = context.getString(textResourceId)
            config.buttonStyle = style
            config.onClicked = onClicked
        }

    private fun createDoneButton(): DentButtonConfiguration {
        // Falls back to the application context when the fragment is not attached, so the button
        // title can still be resolved.
        val applicationContext = context ?: CoreProvider.AppContext()
        return createButtonConfiguration(
            applicationContext,
            R.string.network_error_dialog_done,
            DentButtonConfiguration.ButtonStyle.ClearBackgroundRedTitle
        ) {
            listener?.onDeeplinkSelected("dent://close_error_view")
        }
    }

    private fun createSupportButtonIfNeeded(): DentButtonConfiguration? {
        val error = error ?: return null
        val applicationContext = context ?: CoreProvider.AppContext()
        if (!error.isSupportCase()) return null
        return createButtonConfiguration(
            applicationContext,
            R.string.network_error_dialog_contact_support,
            DentButtonConfiguration.ButtonStyle.ClearBackgroundRedTitleWithChevron
        ) {
            listener?.onDeeplinkSelected("dent://close_error_view")
            EmailUtil.openSupportMail(activity, error)
        }
    }

    private fun extractConfigurations(actions: List<Deeplink>?): List<DentButtonConfiguration> {
        if (actions == null) return emptyList()
        return actions.map { deeplink ->
            DentButtonConfiguration().also { configuration ->
                configuration.title = deeplink.title ?: ""
                configuration.buttonStyle = DentButtonConfiguration.ButtonStyle.RedBackgroundWhiteTitle

                // Each action button first asks the listener to close the error view and then
                // passes the action's own url; a deeplink without a title gets an empty title.
                configuration.onClicked = {
                    listener?.onDeeplinkSelected("dent://close_error_view")
                    listener?.onDeeplinkSelected(deeplink.url)
                }
            }
        }
    }

    private fun setupActionsList() {
        val error = error ?: return

        val actions = error.actions
        val actionConfigurations = extractConfigurations(actions)


        // Cleared first so that a second onCreateView on the same fragment rebuilds the list
        // instead of adding duplicate buttons.
        buttonConfigurations.clear()
        buttonConfigurations.addAll(actionConfigurations)
        createSupportButtonIfNeeded()?.let { buttonConfigurations.add(it) }
        // For example, two actions in a support case give action, action, support, while no
        // actions and no support case give only the done button.
        if (actions.isNullOrEmpty()) {
            buttonConfigurations.add(createDoneButton())
        }
    }

    private fun setupMainView() {
        val error = error ?: return

        mainView.titleText = error.errorTitle
        mainView.messageText = error.errorMessage
        mainView.actions = buttonConfigurations
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_extended_error, container, false)

        // The layout's root must be an ExtendedErrorFragmentView, or this cast throws.
        mainView = view as ExtendedErrorFragmentView

        setupActionsList()
        setupMainView()

        return mainView
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) = Unit

    override fun onPause() {
        originalSoftInputMode?.let {
            requireActivity().window.setSoftInputMode(it)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The mode is read before it is overridden below, so onPause restores whatever mode was in
        // effect before this fragment took over.
        originalSoftInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}
