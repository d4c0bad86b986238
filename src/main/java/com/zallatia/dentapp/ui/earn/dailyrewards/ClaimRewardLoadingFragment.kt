/*
 * Shows the loading view while a claim is in progress and forwards the view's cancel tap to the
 * Listener given to newInstance. It ignores network events and loads nothing itself. The owner
 * calls showTimeout once waiting has taken too long, and the view then reveals its cancel button.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

/**
 * Loading screen shown while a reward is being claimed.
 *
 * This screen can also be canceled by the user.
 */
class ClaimRewardLoadingFragment : NetworkObservingFragment() {

    private var listener: Listener? = null
    /**
     * Null until onCreateView runs, so showTimeout has no effect before then.
     */
    private var loadingView: ClaimRewardLoadingView? = null

    override fun loadData() {}
    override fun attachPresenter() {}
    override fun setUpViews() {}

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        loadingView = inflater.inflate(R.layout.fragment_loading_claim_reward, container, false) as ClaimRewardLoadingView
        bindCancelListener()
        return loadingView
    }

    /**
     * Runs on every view creation, so a recreated view is wired again; with no listener, the tap
     * does nothing.
     */
    private fun bindCancelListener() {
        loadingView?.viewListener = object : ClaimRewardLoadingView.Listener {
            override fun onCancel() {
                listener?.onLoadCanceled()
            }
        }
    }

    fun showTimeout() {
        loadingView?.hasTimedOut = true
    }

    interface Listener {
        fun onLoadCanceled()
    }

    companion object {
        fun newInstance(onLoadCanceledListener: Listener): ClaimRewardLoadingFragment {
            val fragment = ClaimRewardLoadingFragment()
            // Arguments stay empty; the listener is kept in a field.
            fragment.arguments = Bundle()
            fragment.listener = onLoadCanceledListener

            return fragment
        }
    }
}
