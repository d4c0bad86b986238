/*
 * Runs the daily-rewards claim screen. newInstance builds the fragment with reward card models, a
 * claim-success detail, an animation flag and a listener, and onCreateView inflates
 * ClaimRewardView and copies those values into it. The view's button presses go back out through
 * Listener, and tapping a reward card asks DentRepository to update rewards. New reward lists
 * arrive through updateRewards, which also records an analytics screen chosen by the first card's
 * status. Network-change events and every resume refresh the view's connectivity flag.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.AnalyticsManager
import app.core.DentRepository
import app.duration.ConnectivityState
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.model.rewards.ClaimRewardsDetail
import com.zallatia.dentcore.model.rewards.RewardItem

/**
 * Screen for claiming daily rewards.
 */
class ClaimRewardFragment : NetworkObservingFragment() {
    /**
     * Card models in display order; only index 0 decides the analytics screen name.
     */
    private var rewardCardViewModels: List<RewardCardViewModel> = listOf()

    /**
     * Null when the list is empty or the first model has no status, and then showStatusMessage
     * records nothing.
     */
    private val firstRewardStatus: RewardItem.Status?
        get() = rewardCardViewModels.getOrNull(0)?.status

    /**
     * Set only through newInstance; while it is null, the okay and claim buttons do nothing.
     */
    private var listener: Listener? = null

    /**
     * May be set before the view exists, but it reaches the view only when setupMainView runs, so
     * a call after onCreateView does not update an already built view.
     */
    private var claimSuccessDetail: ClaimRewardsDetail? = null
    private lateinit var mainView: ClaimRewardView

    fun setClaimSuccessDetail(claimSuccessDetail: ClaimRewardsDetail?) {
        this.claimSuccessDetail = claimSuccessDetail
    }

    /**
     * Needs mainView to be inflated first. The ?: Unit keeps each callback returning Unit when
     * listener is null.
     */
    private fun setupMainView() {
        mainView.rewardCardViewModels = rewardCardViewModels
        mainView.claimSuccessDetail = claimSuccessDetail
        mainView.viewListener = object : ClaimRewardView.Listener {
            override fun onOkayClicked() = listener?.onCancel() ?: Unit
            override fun onClaimClicked() = listener?.onConfirm() ?: Unit

            override fun onRewardCardClicked() {
                DentRepository.updateRewards(activity)
            }
        }
    }

    /**
     * Only NETWORK_CONNECTION_CHANGED has a branch in onNetworkNotificationReceived, so
     * DAILY_REWARDS_CHANGED events fall into its else branch.
     */
    override fun setUpViews() {
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.DAILY_REWARDS_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.NETWORK_CONNECTION_CHANGED)
    }

    override fun attachPresenter() = Unit

    override fun loadData() = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The true fallback applies only when arguments is null; if the key is missing, getBoolean
        // returns false.
        val playStartAnimation = arguments?.getBoolean(DentDefines.BundleKey.PLAY_START_ANIMATION.name) ?: true
        // The layout's root must be a ClaimRewardView, or the cast throws.
        mainView = inflater.inflate(R.layout.fragment_claim_reward, container, false) as ClaimRewardView
        mainView.playStartAnimation = playStartAnimation
        setupMainView()
        return mainView
    }

    /**
     * Reads the shared connectivity state, not the event payload.
     */
    private fun updateInternetConnection() {
        mainView.hasInternetConnection = ConnectivityState.isConnected
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.NETWORK_CONNECTION_CHANGED -> updateInternetConnection()
            else -> {} /* Do nothing */
        }
    }

    /**
     * Makes the view match the current connection even if no change event has arrived since it was
     * created.
     */
    override fun onResume() {
        super.onResume()
        updateInternetConnection()
    }

    /**
     * For example, a list whose first card is Claimed records RewardAlreadyClaimed; any other
     * status, or an empty list, records nothing.
     */
    private fun showStatusMessage() {
        when (firstRewardStatus) {
            RewardItem.Status.Available -> AnalyticsManager.trackScreen("ClaimingRewards", activity)
            RewardItem.Status.Claimed -> AnalyticsManager.trackScreen("RewardAlreadyClaimed", activity)
            RewardItem.Status.Subsequent -> AnalyticsManager.trackScreen("RewardLocked", activity)
            else -> {} /* Do nothing. */
        }
    }

    /**
     * Replaces the list and records analytics but does not update the view; updateRewards does
     * that step.
     */
    fun setRewardCardViewModels(rewardCardViewModels: List<RewardCardViewModel>) {
        this.rewardCardViewModels = rewardCardViewModels
        showStatusMessage()
    }

    /**
     * Proceeds when activity is null or not finishing, then pushes the stored list into mainView,
     * which requires onCreateView to have run.
     */
    fun updateRewards(rewardItems: List<RewardCardViewModel>) {
        /* Skip UI changes while the activity is finishing. */
        val activity = activity
        if (activity?.isFinishing != true) {
            setRewardCardViewModels(rewardItems)
            mainView.rewardCardViewModels = rewardCardViewModels
        }
    }

    companion object {
        /**
         * Only the animation flag goes into arguments; models, detail and listener are set
         * directly on the new instance's fields.
         */
        fun newInstance(
            rewardCardViewModels: List<RewardCardViewModel>,
            claimSuccessDetail: ClaimRewardsDetail?,
            animate: Boolean,
            listener: Listener
        ): ClaimRewardFragment {
            val fragment = ClaimRewardFragment()
            val bundle = Bundle()
            bundle.putBoolean(DentDefines.BundleKey.PLAY_START_ANIMATION.name, animate)
            fragment.arguments = bundle

            fragment.setRewardCardViewModels(rewardCardViewModels)
            fragment.setClaimSuccessDetail(claimSuccessDetail)
            fragment.listener = listener
            return fragment
        }
    }

    /**
     * Callbacks for the claim reward screen.
     */
    interface Listener {
        /**
         * Called when the okay button is pressed.
         */
        fun onCancel()
        /**
         * Called when the claim button is pressed.
         */
        fun onConfirm()
    }
}
