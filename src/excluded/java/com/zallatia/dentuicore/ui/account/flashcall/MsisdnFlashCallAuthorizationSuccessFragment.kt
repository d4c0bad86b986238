/*
 * Shows the success screen after flash-call authorization and forwards the view's done tap to the
 * fragment's Listener. onCreateView inflates mainView, and onViewCreated then attaches the view
 * listener, so taps are routed only after both steps. If no listener is set, the tap does nothing.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.BaseFragment

class MsisdnFlashCallAuthorizationSuccessFragment : BaseFragment()
{
    private lateinit var mainView: MsisdnFlashCallAuthorizationSuccessView

    var listener: Listener? = null

    interface Listener
    {
        fun onDoneClicked()
    }

    private fun initializeMainView()
    {
        // The callback reads listener at tap time, so a listener assigned after the view was
        // created is still used.
        mainView.viewListener = object : MsisdnFlashCallAuthorizationSuccessView.Listener
        {
            override fun doneButtonClicked()
            {
                listener?.onDoneClicked()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        mainView = inflater.inflate(R.layout.fragment_flash_call_authorization_success, container, false) as MsisdnFlashCallAuthorizationSuccessView

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        initializeMainView()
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

    companion object
    {
        fun newInstance() = MsisdnFlashCallAuthorizationSuccessFragment()
    }
}
