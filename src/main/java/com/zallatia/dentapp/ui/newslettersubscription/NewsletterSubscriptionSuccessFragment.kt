/*
 * Hosts the success screen: it inflates a NewsletterSubscriptionSuccessFragmentView and relays the
 * view's done tap to the activity's Listener, which closes the screen. The view listener is bound
 * in onViewCreated, after onCreateView has assigned mainView.
 */
package com.zallatia.dentapp.ui.newslettersubscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository.AppEvent
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentapp.R

class NewsletterSubscriptionSuccessFragment : NetworkObservingFragment() {
    interface Listener {
        fun onDone()
    }

    private lateinit var mainView: NewsletterSubscriptionSuccessFragmentView

    /**
     * Assigned by the activity when it creates the fragment; while null, the done tap is ignored.
     */
    var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout's root must be NewsletterSubscriptionSuccessFragmentView, or this cast
        // throws.
        mainView =
            inflater.inflate(
                R.layout.fragment_newsletter_subscription_success,
                container,
                false
            ) as NewsletterSubscriptionSuccessFragmentView

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewListener()
    }

    private fun bindViewListener() {
        mainView.viewListener = object : NewsletterSubscriptionSuccessFragmentView.Listener {
            override fun onDone() {
                listener?.onDone()
            }
        }
    }

    /**
     * Network and loading hooks from the base class are unused here.
     */
    override fun onNetworkNotificationReceived(notification: AppEvent) {
    }

    override fun onNetworkError(error: ResponseErrorInfo?) {
    }

    override fun setUpViews() {
    }

    override fun loadData() {
    }

    override fun attachPresenter() {
    }
}
