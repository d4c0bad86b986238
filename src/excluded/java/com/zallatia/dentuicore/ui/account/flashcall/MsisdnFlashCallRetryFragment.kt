/*
 * Shows the screen for retrying a flash call and passes its clicks on. It inflates the retry view,
 * hands it the negation of APIManager.isSmsValidationAllowed for the SMS button, and forwards the
 * view's retry and SMS clicks to two optional callbacks set by the owner. Its network notification
 * and data hooks are empty, so it reacts to no server events.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.BaseFragment

class MsisdnFlashCallRetryFragment : BaseFragment() {

    /**
     * Assigned in onCreateView before setupMainView runs; reading it earlier throws.
     */
    private lateinit var mainView: MsisdnFlashCallRetryView

    /**
     * Both callbacks are read at click time, so they can be set after the view exists; while null,
     * a click does nothing.
     */
    var onSmsClicked: (() -> Unit)? = null
    var onRetryClicked: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mainView = inflater.inflate(R.layout.fragment_flash_call_retry, container, false) as MsisdnFlashCallRetryView

        setupMainView()

        return mainView
    }

    private fun setupMainView() {
        // The view gets the negated flag and decides from it how the SMS button is shown.
        mainView.setupSmsButtonVisibility(!APIManager.isSmsValidationAllowed())

        mainView.setViewListener(object : MsisdnFlashCallRetryView.Listener {
            override fun onRetryClicked() {
                onRetryClicked?.invoke()
            }

            override fun onSmsClicked() {
                onSmsClicked?.invoke()
            }
        })
    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        // not implemented
    }

    override fun registerNotifications() {
        // not implemented
    }

    override fun showInitialData() {
        // not implemented
    }

    override fun updateData() {
        // not implemented
    }
    companion object {

        fun newInstance(): MsisdnFlashCallRetryFragment {
            return MsisdnFlashCallRetryFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
