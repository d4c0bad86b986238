/*
 * Hosts the success view and passes its okay click on to whatever OkayListener the host activity
 * set. The view is inflated in onCreateView and its listener is bound in onViewCreated, so
 * mainView is set before it is used. The network, setup, load and presenter hooks of the base
 * class are left empty.
 */
package com.zallatia.dentuicore.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class AccountEmailSentSuccessFragment : NetworkObservingFragment() {

    companion object {
        const val HIDDEN_VISIBILITY = View.GONE
    }

    private lateinit var mainView: AccountEmailSentSuccessView
    /**
     * Set by the host activity; while it is null, okay clicks are dropped.
     */
    var listener: OkayListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be an AccountEmailSentSuccessView, or this cast throws.
        mainView = inflater.inflate(R.layout.fragment_account_email_sent_success, container, false) as AccountEmailSentSuccessView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViewListener()
    }

    private fun bindViewListener() {
        mainView.viewListener = object : AccountEmailSentSuccessView.ViewListener {
            override fun onOkayClicked() {
                listener?.onOkayClicked()
            }
        }
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {

    }


    override fun setUpViews() {
    }

    override fun loadData() {
    }

    override fun attachPresenter() {
    }

    interface OkayListener {
        fun onOkayClicked()
    }
}
