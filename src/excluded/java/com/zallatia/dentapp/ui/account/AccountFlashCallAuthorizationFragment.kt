/*
 * Shows one permission button whose label and action depend on
 * FlashCallPermissions.shouldOpenSettings: it either opens the system app-details settings or runs
 * the owner's requestAction. On every resume, if the permission is already held, grantedAction
 * runs, so coming back from settings with the permission granted continues the flow.
 * refreshPermissionState lets the owner relabel the button after the permission state changes.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.managers.FlashCallPermissions
import com.zallatia.dentapp.controls.DentButton
import com.zallatia.dentapp.ui.BaseFragment

class AccountFlashCallAuthorizationFragment : BaseFragment() {

    /**
     * Supplied by the owner; while it is null, the grant button does nothing.
     */
    var requestAction: (() -> Unit)? = null

    var grantedAction: (() -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flash_call_verification_authorization, container, false).apply {
            updatePermissionButton(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Falls back to the application context when the fragment is detached, so the permission
        // check still runs.
        val context = context ?: DentApplication.appContext()
        if (FlashCallPermissions.hasPermission(context)) {
            grantedAction?.invoke()
        }
    }

    fun refreshPermissionState() {
        updatePermissionButton(view)
    }

    override fun loadData() {
    }

    override fun refreshData() {
    }

    override fun initViews() {
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
    }

    /**
     * Returns without changes when there is no activity; every lookup on the possibly null view is
     * a safe call.
     */
    private fun updatePermissionButton(view: View?) {
        val receiver = activity ?: return
        if (FlashCallPermissions.shouldOpenSettings(receiver)) {
            showSettingsButton(view)
        } else {
            showGrantButton(view)
        }
    }

    private fun showSettingsButton(view: View?) {
        view?.findViewById<DentButton>(R.id.buttonGivePermission)?.text = getString(R.string.contact_authorization_settings_app_button)
        view?.findViewById<DentButton>(R.id.buttonGivePermission)?.setOnClickListener {
            openAppSettings()
        }
    }

    private fun showGrantButton(view: View?) {
        view?.findViewById<DentButton>(R.id.buttonGivePermission)?.text = getString(R.string.flash_call_verification_authorization_permission_button)
        view?.findViewById<DentButton>(R.id.buttonGivePermission)?.setOnClickListener {
            requestAction?.invoke()
        }
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" URI points the settings screen at this app's own details page.
        intent.data = Uri.fromParts("package", activity?.packageName, null)
        startActivity(intent)
    }
}
