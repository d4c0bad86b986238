/*
 * Hosts the choice screen: it inflates a NewsletterSubscriptionChoiceFragmentView and turns that
 * view's single yes/no callback into the two separate Listener calls the activity handles. The
 * activity sets listener before the fragment is shown; while it is null, taps do nothing.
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

class NewsletterSubscriptionChoiceFragment : NetworkObservingFragment() {
    interface Listener {
        fun onSubscribe()

        fun onMaybeLater()
    }

    /**
     * Set in onCreateView and read in onViewCreated, so it is not touched before inflation.
     */
    private lateinit var mainView: NewsletterSubscriptionChoiceFragmentView

    var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout's root must be the custom view class, otherwise this cast throws at inflation
        // time.
        mainView =
            inflater.inflate(
                R.layout.fragment_newsletter_subscription_choice,
                container,
                false
            ) as NewsletterSubscriptionChoiceFragmentView

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewListener()
    }

    private fun bindViewListener() {
        mainView.viewListener = object : NewsletterSubscriptionChoiceFragmentView.Listener {
            // true comes from the subscribe button, false from the maybe-later text.
            override fun onSubscriptionChoice(subscribe: Boolean) {
                if (subscribe) {
                    listener?.onSubscribe()
                } else {
                    listener?.onMaybeLater()
                }
            }
        }
    }

    /**
     * The remaining base-class hooks are left empty; this fragment reacts only to taps.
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
