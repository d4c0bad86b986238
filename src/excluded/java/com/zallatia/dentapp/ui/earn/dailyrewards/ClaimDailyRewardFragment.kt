/*
 * Hosts the claim screen: it inflates ClaimDailyRewardView, hands it the current reward item and
 * the start-animation flag, and forwards the view's claim and okay taps to the listener given to
 * newInstance. Updated items arrive through itemUpdated and are passed on to the view. Each
 * assignment of the item also records a page impression chosen by its status. Connection-change
 * notifications and each resume refresh the view's connectivity flag. When the view's countdown
 * reaches zero, the fragment asks APIManager to update daily rewards.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.helper.ConnectionStateUtil
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentuicore.ui.BaseFragment

class ClaimDailyRewardFragment : BaseFragment(), ClaimDailyRewardActivity.DailyRewardItemUpdateListener {

    interface Listener {

        fun onClaimButtonClicked()
        fun onOkayClicked()
    }

    private lateinit var mainView: ClaimDailyRewardView

    /**
     * Every assignment records an impression, including the one in newInstance and each update,
     * even when the status has not changed.
     */
    private var dailyRewardDisplayItem: DailyRewardDisplayItem? = null
        set(item) {
            field = item
            trackPageImpressionForCurrentDisplayItem()
        }

    private var listener: Listener? = null

    companion object {

        /**
         * Only the animation flag goes into the arguments bundle. The item and listener are set as
         * plain fields on this instance.
         */
        fun newInstance(dailyRewardDisplayItem: DailyRewardDisplayItem, animate: Boolean, listener: Listener): ClaimDailyRewardFragment = ClaimDailyRewardFragment().apply {
            val args = Bundle().apply {
                putBoolean(DentDefines.BundleKey.PLAY_START_ANIMATION.name, animate)
            }
            setArguments(args)
            this.dailyRewardDisplayItem = dailyRewardDisplayItem
            this.listener = listener
        }
    }

    /**
     * Skipped while the activity is finishing. Otherwise this must run after onCreateView, since
     * mainView is lateinit.
     */
    private fun handleDailyRewardChanged(rewardItem: DailyRewardDisplayItem) {
        if (activity?.isFinishing == true) {
            return
        }

        dailyRewardDisplayItem = rewardItem
        // The field is passed on after its setter has run, so the impression is recorded before
        // the view shows the new item.
        mainView.dailyRewardDisplayItem = dailyRewardDisplayItem
    }

    /**
     * Reads the flag from ConnectionStateUtil each time rather than from the notification, so it
     * works on resume too.
     */
    private fun handleNetworkConnectionChanged() {
        val hasInternetConnection = ConnectionStateUtil.hasInternetConnection
        mainView.hasInternetConnection = hasInternetConnection
    }

    /**
     * Runs during onCreateView, so the view receives whatever item newInstance stored.
     */
    private fun initializeView() {
        mainView.dailyRewardDisplayItem = dailyRewardDisplayItem

        mainView.viewListener = object : ClaimDailyRewardView.Listener {

            override fun onClaimButtonClicked() {
                listener?.onClaimButtonClicked()
            }

            override fun onOkayClicked() {
                listener?.onOkayClicked()
            }

            // A zero countdown makes the fragment ask for fresh reward data instead of changing
            // the item locally.
            override fun countdownReachedZero() {
                APIManager.updateDailyRewards(activity)
            }
        }
    }

    /**
     * Returns early when no item is set. For example, a Claimed item logs "RewardAlreadyClaimed",
     * and any status other than the three listed logs nothing.
     */
    private fun trackPageImpressionForCurrentDisplayItem() {
        val displayItem = dailyRewardDisplayItem ?: return

        when (displayItem.status) {
            RewardItem.Status.Available ->
                TrackingManager.trackPageImpression("ClaimingRewards", activity)
            RewardItem.Status.Claimed ->
                TrackingManager.trackPageImpression("RewardAlreadyClaimed", activity)
            RewardItem.Status.Subsequent ->
                TrackingManager.trackPageImpression("RewardLocked", activity)
            else -> {
            }
        }
    }

    /**
     * Only connection changes are acted on here. Any other registered name falls through and is
     * ignored.
     */
    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        when (notification.name) {
            APIManager.NetworkNotification.Name.NETWORK_CONNECTION_CHANGED ->
                handleNetworkConnectionChanged()
            else -> {
            }
        }
    }

    /**
     * Refreshes the flag on each resume, so the view matches the current connection without
     * waiting for a change notification.
     */
    override fun onResume() {
        super.onResume()
        handleNetworkConnectionChanged()
    }

    override fun showInitialData() {

    }

    override fun updateData() {

    }

    // region DailyRewardItemUpdateListener

    override fun itemUpdated(rewardItem: DailyRewardDisplayItem) {
        handleDailyRewardChanged(rewardItem)
    }
    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to true when there is no arguments bundle; newInstance always stores the
        // flag.
        val playStartAnimation = arguments?.getBoolean(DentDefines.BundleKey.PLAY_START_ANIMATION.name) ?: true
        mainView = inflater.inflate(R.layout.fragment_claim_daily_reward, container, false) as ClaimDailyRewardView
        mainView.playStartAnimation = playStartAnimation
        initializeView()
        return mainView
    }

    /**
     * Subscriptions are declared by adding names to the base class's
     * registeredNetworkNotifications.
     */
    override fun registerNotifications() {
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.DAILY_REWARDS_CHANGED)
        registeredNetworkNotifications.add(APIManager.NetworkNotification.Name.NETWORK_CONNECTION_CHANGED)
    }
}
