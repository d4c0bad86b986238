/*
 * Hosts a ClaimRewardCancelView that offers to leave or go back to the video, and relays its two
 * button clicks to a caller-supplied listener. newInstance attaches an empty arguments Bundle and
 * keeps the listener in a plain field. onCreateView inflates the layout as the view. onViewCreated
 * then installs an adapter that forwards onExitClicked and onBackToVideoClicked one to one.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class ClaimRewardCancelFragment : NetworkObservingFragment() {

    private lateinit var mainView: ClaimRewardCancelView
    /**
     * Held only in memory and not in the arguments; while it is null both clicks are dropped.
     */
    private var listener: Listener? = null

    companion object {
        fun newInstance(listener: Listener): ClaimRewardCancelFragment {
            val fragment = ClaimRewardCancelFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast requires the layout's root element to be a ClaimRewardCancelView; any other
        // root throws ClassCastException.
        mainView = inflater.inflate(R.layout.fragment_claim_reward_cancel, container, false) as ClaimRewardCancelView
        return mainView
    }

    override fun setUpViews() {

    }

    override fun loadData() {
    }

    override fun attachPresenter() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView.viewListener = object : ClaimRewardCancelView.Listener {
            override fun onBackToVideoClicked() {
                listener?.onBackToVideoClicked()
            }

            override fun onExitClicked() {
               listener?.onExitClicked()
            }
        }
    }

    interface Listener {
        fun onExitClicked()
        fun onBackToVideoClicked()
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

}
