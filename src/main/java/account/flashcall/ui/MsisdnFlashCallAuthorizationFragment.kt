/*
 * Shows the permission screen for the flash call. On every resume it checks PermissionRequester
 * and, if the permission is held, calls onResumeCallback so the host can move on. setupView binds
 * the view's buttons to onActionCallback and to the system settings screen. It shows the
 * open-settings state when the permission is permanently denied and the give-permission state
 * otherwise. refreshView reruns the same setup so the host can update the shown state.
 */
package account.flashcall.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.PermissionRequester
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallAuthorizationFragmentView

class MsisdnFlashCallAuthorizationFragment: NetworkObservingFragment() {

    /**
     * Callback invoked on resume once the permission has been granted
     */
    var onResumeCallback: (() -> Unit)? = null

    /**
     * Callback invoked when the Give permission button is clicked
     */
    var onActionCallback: (() -> Unit)? = null

    private lateinit var mainView: MsisdnFlashCallAuthorizationFragmentView

    override fun attachPresenter() {
    }

    override fun loadData() {
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    override fun setUpViews() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.msisdn_flash_call_authorization, container, false) as MsisdnFlashCallAuthorizationFragmentView
        this.mainView = view
        setupView()
        return view
    }

    fun refreshView() {
        setupView()
    }

    override fun onResume() {
        super.onResume()

        //  get context
        val context = context ?: UiCoreProvider.AppContext()

        //  check permission
        val hasPermission = PermissionRequester.hasPermission(context)

        //  notify if the permission was granted
        if (hasPermission) {
            // Fires on every resume while the permission is held, and does nothing when it is
            // missing.
            this.onResumeCallback?.invoke()
        }
    }

    /**
     * Both guards matter because refreshView can be called at any time. The activity check also
     * keeps requireActivity below from throwing.
     */
    private fun setupView() {

        //  cancel completion if fragment is detached
        if (activity == null) {
            return
        }

        //  cancel completion if view is not created yet
        if (!this::mainView.isInitialized) {
            return
        }
        val view = mainView

        //  set listener
        view.viewListener = object : MsisdnFlashCallAuthorizationFragmentView.AuthorizationListener {
            override fun onGivePermissionClicked() {
                onActionCallback?.invoke()
            }

            override fun onOpenSettingsClicked() {
                openAppSettings()
            }
        }

        if (PermissionRequester.isPermanentlyDenied(requireActivity())) {
            view.showOpenSettingsState()
        } else {
            view.showGivePermissionState()
        }
    }

    /**
     * Builds a package URI from this app's package name, so the system opens this app's details
     * screen.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity?.packageName, null)
        startActivity(intent)
    }

    companion object Factory {

        /**
         * Attaches an empty arguments bundle; no parameters are passed in.
         */
        fun create(): MsisdnFlashCallAuthorizationFragment {
            val fragment = MsisdnFlashCallAuthorizationFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
