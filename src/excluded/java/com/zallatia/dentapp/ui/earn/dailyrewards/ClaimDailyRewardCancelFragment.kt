/*
 * Screen shown after an ad is closed before finishing, offering to return to the video or exit.
 * The view's two button callbacks are forwarded to a Listener that newInstance stores in a plain
 * field. A fragment built without newInstance keeps a null listener, so its taps are dropped by
 * the safe calls. It registers for no notifications and loads no data.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.zallatia.dentapp.R
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentuicore.ui.BaseFragment

@StabilityInferred(parameters = 0)
class ClaimDailyRewardCancelFragment : BaseFragment() {

    interface Listener {
        fun onBackToVideoButtonClicked()
        fun onExitButtonClicked()
    }

    /**
     * Assigned in onCreateView; onViewCreated relies on that call coming first.
     */
    private lateinit var mainView: ClaimDailyRewardCancelView

    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The layout root must be a ClaimDailyRewardCancelView, or this cast throws
        // ClassCastException.
        mainView = inflater.inflate(
            R.layout.fragment_claim_reward_cancel,
            container,
            false
        ) as ClaimDailyRewardCancelView

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView.viewListener = object : ClaimDailyRewardCancelView.Listener {
            override fun exitButtonClicked() {
                listener?.onExitButtonClicked()
            }

            override fun backToVideoButtonClicked() {
                listener?.onBackToVideoButtonClicked()
            }
        }
    }

    override fun registerNotifications() {
        // not required
    }

    override fun showInitialData() {
        // not required
    }

    override fun updateData() {
        // not required
    }

    override fun onRegisteredNetworkNotification(notification: NetworkNotification) {
        // not required
    }

    companion object {

        /**
         * The listener is set directly on the instance, not saved in the arguments bundle.
         */
        fun newInstance(listener: Listener): ClaimDailyRewardCancelFragment {
            val fragment = ClaimDailyRewardCancelFragment()
            fragment.arguments = Bundle()
            fragment.listener = listener
            return fragment
        }
    }
}
