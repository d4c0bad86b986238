/*
 * Shows the permission step of flash-call verification. The view either offers to request the
 * permission or, when FlashCallValidationManager reports that the user chose never to be asked, to
 * open this app's settings screen. The request itself is left to the onRequestedPermission
 * callback. onPermissionGrantedInSettings fires on each resume that finds the app authorized.
 * setupMainView runs from onCreateView and again from setupFragment, recomputing the view state
 * each time.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.FlashCallValidationManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.ui.BaseFragment

class MsisdnFlashCallAuthorizationFragment : BaseFragment()
{
    private lateinit var mainView: MsisdnFlashCallAuthorizationFragmentView

    var onPermissionGrantedInSettings: (() -> Unit)? = null
    var onRequestedPermission: (() -> Unit)? = null

    private fun goToSettings()
    {
        // Opens the system details screen for this app's package, where the user can grant the
        // permission by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity?.packageName, null)

        intent.data = uri

        startActivity(intent)
    }

    private fun setupMainView()
    {
        // Without an activity the never-ask check cannot run, so the view stays unconfigured until
        // a later setupFragment call.
        if (activity == null)
        {
            return
        }

        // setupFragment may be called before onCreateView has inflated the view.
        if (!(this::mainView.isInitialized))
        {
            return
        }

        mainView.setViewListener(object : MsisdnFlashCallAuthorizationFragmentView.Listener
        {
            override fun onRequestReadContactsButtonClicked()
            {
                onRequestedPermission?.invoke()
            }

            override fun onGoToSettingsButtonClicked()
            {
                goToSettings()
            }
        })

        if (FlashCallValidationManager.userCheckedNeverAskForAuthorization(requireActivity()))
        {
            mainView.updateToGoToSettings()
        }
        else
        {
            mainView.updateToGivePermission()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        mainView = inflater.inflate(R.layout.fragment_flash_call_verification_authorization, container, false) as MsisdnFlashCallAuthorizationFragmentView

        setupMainView()

        return mainView
    }

    override fun onResume()
    {
        super.onResume()

        // Falls back to the application context when the fragment is not attached.
        val context = this.context ?: UiCoreProvider.AppContext()

        // Checked on every resume, including the first display and the return from settings; an
        // unauthorized result does nothing.
        when (FlashCallValidationManager.isAuthorized(context))
        {
            true ->
            {
                onPermissionGrantedInSettings?.invoke()
            }
        }
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification)
    {
    }

    override fun registerNotifications()
    {
    }

    override fun updateData()
    {
    }

    override fun showInitialData()
    {
    }

    fun setupFragment()
    {
        setupMainView()
    }

    companion object
    {
        fun newInstance() = MsisdnFlashCallAuthorizationFragment().apply {
            // Attaches an empty arguments bundle.
            arguments = Bundle()
        }
    }
}
