/*
 * Shows the loading state of a reward claim in a ClaimDailyRewardLoadingView and relays its cancel
 * tap to the listener given to newInstance. The owner calls showLoadingTimedOut to switch the view
 * into its timed-out state. The fragment subscribes to no notifications, and its data hooks are
 * empty.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.ui.BaseFragment

class ClaimDailyRewardLoadingFragment : BaseFragment() {

    interface Listener {
        fun onLoadingCanceled()
    }

    /**
     * Nullable rather than lateinit, so showLoadingTimedOut called before onCreateView does
     * nothing instead of throwing.
     */
    private var mainView: ClaimDailyRewardLoadingView? = null

    private var listener: Listener? = null

    companion object {

        /**
         * The listener is stored as a field on this instance, while the bundle stays empty.
         */
        fun newInstance(onLoadCanceledListener: Listener): ClaimDailyRewardLoadingFragment = ClaimDailyRewardLoadingFragment().apply {
            arguments = Bundle()
            listener = onLoadCanceledListener
        }
    }

    private fun setupMainView() {
        mainView?.viewListener = object : ClaimDailyRewardLoadingView.Listener {
            override fun onCancelLoading() {
                listener?.onLoadingCanceled()
            }
        }
    }

    /**
     * Sets the view's flag, which toggles its cancel button and changes the subtitle to the
     * too-long message.
     */
    fun showLoadingTimedOut() {
        mainView?.hasTimedOut = true
    }

    override fun showInitialData() {

    }

    override fun updateData() {

    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.fragment_loading_claim_reward, container, false) as ClaimDailyRewardLoadingView
        setupMainView()
        return mainView
    }

    override fun registerNotifications() {
    }

}
