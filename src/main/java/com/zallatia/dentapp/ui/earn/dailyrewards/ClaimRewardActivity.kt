/*
 * Runs a claim flow for daily or kickback reward cards that arrive as intent data. The claim
 * fragment's confirm button asks ClaimRewardHelper to present an assignment. The advertising,
 * no-assignment and fraud listeners then record a per-reward AssignmentState in a shared map and
 * switch the single content container between the loading, cancel, success and claim fragments.
 * Claims go to DentRepository for daily cards and to KickbackRewardsStore for kickback cards.
 * Repository change notifications rebuild the cards, but the daily refresh is skipped while the
 * first card has any recorded assignment state.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.core.DentRepository
import app.log.Logger
import app.rewards.KickbackRewardsStore
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.fraudassessment.FraudAssessmentListener
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.rewards.ClaimKickbackRewardsResult
import com.zallatia.dentcore.model.rewards.ClaimRewardsDetail
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import java.util.Timer
import java.util.TimerTask

/**
 * The activity implements the success and cancel fragment listeners so those fragments can call
 * back into onContinueClicked, onExitClicked and onBackToVideoClicked.
 */
class ClaimRewardActivity : BaseActivity(), ClaimDailyRewardSuccessFragment.Listener,
    ClaimRewardCancelFragment.Listener {

    companion object {
        /**
         * Wraps the cards in ActivityDataWrapper and passes them through
         * BaseActivity.createIntent; loadRewardsFromActivityData reads the same wrapper back in
         * onCreate.
         */
        fun start(activity: Activity, rewardCardViewModels: List<RewardCardViewModel>) {
            activity.startActivity(BaseActivity.createIntent(activity,
                ClaimRewardActivity::class.java,
                ActivityDataWrapper(rewardCardViewModels)))
        }
    }

    data class ActivityDataWrapper(val rewardCardViewModels: List<RewardCardViewModel>)

    /**
     * The working card list, which the refresh handlers replace. Its first element decides the
     * reward type, which card the assignment is for and which card the success check uses.
     */
    private var rewardCardViewModels: List<RewardCardViewModel> = listOf()
    /**
     * Set only by the kickback claim observer. When it is non-null, showClaimResult returns to the
     * claim fragment with this detail instead of opening the success fragment.
     */
    private var claimSuccessDetail: ClaimRewardsDetail? = null
    /**
     * An empty list gives null, so every when (rewardType) in this class falls through to its
     * empty else branch.
     */
    private val rewardType: RewardCardViewModel.RewardType?
        get() = if (rewardCardViewModels.isNotEmpty()) rewardCardViewModels.first().type else null

    /**
     * Holds at most one pending loading timeout, which cancelTimeout stops.
     */
    private var loadingTimer: Timer? = null
    private var rewardFragment: ClaimRewardFragment? = null
    /**
     * Keyed by reward id. onAdClosed clears the whole map, so the entries only last for one
     * assignment.
     */
    private var assignmentStates: MutableMap<Int, AssignmentState> = mutableMapOf()

    private enum class AssignmentState {
        Started, FailedToLoad, Completed, Rewarded, NoAssignment, Cancelled
    }

    private fun loadRewardsFromActivityData() {
        // Missing activity data, or data of another type, leaves an empty list, and
        // showClaimFragment then finishes the activity.
        rewardCardViewModels = (activityData as? ActivityDataWrapper)?.rewardCardViewModels ?: listOf()
    }

    /**
     * Only the event type registered in setupContent is handled. Every other event is ignored.
     */
    override fun handleNotification(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.DAILY_REWARDS_CHANGED -> onDailyRewardsChanged()
            DentRepository.AppEvent.EventType.KICKBACK_REWARDS_CHANGED -> onKickbackRewardsChanged()
            else -> {
            }
        }
    }

    /**
     * Called when the daily rewards change; refreshes the card from the reward campaign.
     */
    private fun onDailyRewardsChanged() {
        // Reads the first card's id, so this handler expects the list to hold at least one card.
        val rewardId = rewardCardViewModels.first().id
        // Any state at all, including FailedToLoad or Cancelled, blocks the refresh until
        // onAdClosed clears the map.
        if (assignmentStates[rewardId] != null) {
            // Skip updates while an assignment is running.
            return
        }
        val daily = DentRepository.getRewardCampaignDetails()?.rewards
        val dailyItem = daily?.firstOrNull { it.id == rewardId }
        // If the campaign no longer lists this reward id, the cards are cleared, a default error
        // is published and the activity closes.
        if (dailyItem == null) {
            rewardCardViewModels = listOf()
            DentRepository.setError(ResponseErrorInfo.FACTORY.createDefaultError(this))
            finish()
            Toast.makeText(this, "Error occurred", Toast.LENGTH_SHORT).show()
            return
        }

        // Replaces the list with a single refreshed card and pushes it into the claim fragment if
        // one exists.
        rewardCardViewModels = listOf(RewardCardViewModel.createDailyRewardCard(dailyItem))
        rewardFragment?.updateRewards(rewardCardViewModels)
    }

    /**
     * Called when the kickback rewards change. Likewise to [onDailyRewardsChanged].
     */
    private fun onKickbackRewardsChanged() {
        val updateViewModels: MutableList<RewardCardViewModel> = mutableListOf()
        // Each card is matched to the store item with the same id, and cards the store no longer
        // has are dropped. For example, 3 cards with 2 found in the store leaves 2 cards.
        rewardCardViewModels.forEach { card ->
            KickbackRewardsStore.rewardItems()?.let { list ->
                list.firstOrNull { it.id == card.id }?.let {
                    updateViewModels.add(RewardCardViewModel.createKickbackRewardCard(it))
                }
            }
        }

        // The list is empty when the store returns null or none of the ids match.
        if (updateViewModels.isEmpty()) {
            DentRepository.setError(ResponseErrorInfo.FACTORY.createDefaultError(this))
            finish()
            Toast.makeText(this, "Error occurred", Toast.LENGTH_SHORT).show()
            return
        }

        rewardCardViewModels = updateViewModels
        rewardFragment?.updateRewards(updateViewModels)
    }

    /**
     * Registers for exactly one notification type, chosen from the first card's type.
     */
    override fun setupContent() {
        when (rewardType) {
            RewardCardViewModel.RewardType.DAILYREWARD -> notificationTypes.add(DentRepository.AppEvent.EventType.DAILY_REWARDS_CHANGED)
            RewardCardViewModel.RewardType.KICKBACKREWARD -> notificationTypes.add(DentRepository.AppEvent.EventType.KICKBACK_REWARDS_CHANGED)
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_claim_reward)

        // Must come before the title and showClaimFragment, because both read rewardType or the
        // card list.
        loadRewardsFromActivityData()

        setSupportActionBar(toolbar)
        applyDarkActionBar()
        when (rewardType) {
            RewardCardViewModel.RewardType.DAILYREWARD -> setTitle(R.string.claim_reward_daily_reward_title)
            RewardCardViewModel.RewardType.KICKBACKREWARD -> setTitle(R.string.kickback_rewards_title)
            else -> {
            }
        }

        showClaimFragment()
    }

    override fun refreshOnResume() {
    }

    override fun refreshContent() {
    }

    /**
     * Presents the assignment for the first card again.
     */
    override fun onBackToVideoClicked() {
        // This is the retry path from the cancel fragment. A new helper presents the assignment
        // for the first card again.
        ClaimRewardHelper(this)
            .presentAssignment(
                rewardCardViewModels.first(),
                advertisingListener = createAdvertisingListener(rewardCardViewModels.first()),
                noAssignmentListener = object :
                    ClaimRewardHelper.NoAssignmentListener {
                    override fun onNoAssignment(rewardCardViewModel: RewardCardViewModel?) {
                        // A null card is only logged; no claim is sent and no result is shown.
                        if (rewardCardViewModel == null) {
                            Logger.logError("Failed to claim reward, rewardItem null")
                            return
                        }
                        when (rewardType) {
                            RewardCardViewModel.RewardType.DAILYREWARD -> DentRepository.claimRewardAssignment(
                                this@ClaimRewardActivity,
                                rewardCardViewModel.rawItem,
                                RewardItem.Assignment.AssignmentResult.NoAssignment
                            )
                            RewardCardViewModel.RewardType.KICKBACKREWARD -> KickbackRewardsStore.claimRewards(
                                listOf(rewardCardViewModel.rawItem),
                                RewardItem.Assignment.AssignmentResult.NoAssignment
                            )
                            else -> {
                            }
                        }

                        // Shows the result right after the claim call is issued, without waiting
                        // for any response.
                        showClaimResult()
                    }
                },
                fraudAssessmentListener = createFraudAssessmentListener(rewardCardViewModels.first())
            )
    }

    override fun onExitClicked() {
        finish()
    }

    override fun onContinueClicked() {
        finish()
    }

    private fun showClaimFragment(animate: Boolean = true) {
        // With no cards there is nothing to claim, so the activity closes.
        if (rewardCardViewModels.isEmpty()) {
            Logger.logInfo("No reward item found")
            finish()
            return
        }
        // A new fragment is built on every call and gets claimSuccessDetail, so it can reflect a
        // completed kickback claim.
        rewardFragment = ClaimRewardFragment.newInstance(
            rewardCardViewModels,
            claimSuccessDetail,
            animate,
            object :
                ClaimRewardFragment.Listener {
                // Starts the assignment for the first card, with listeners that share the
                // assignmentStates map.
                override fun onConfirm() {
                    ClaimRewardHelper(this@ClaimRewardActivity)
                        .presentAssignment(
                            rewardCardViewModels.first(),
                            createAdvertisingListener(rewardCardViewModels.first()),
                            createNoAssignmentListener(rewardCardViewModels.first()),
                            createFraudAssessmentListener(rewardCardViewModels.first())
                        )
                }

                override fun onCancel() {
                    finish()
                }
            })
        rewardFragment?.let { showFragment(it) }
    }

    /**
     * Captures the given card's id. The kickback conversion branch still marks and claims every
     * card in the current list.
     */
    private fun createAdvertisingListener(rewardItem: RewardCardViewModel): AdvertisingListener {
        val rewardId = rewardItem.id
        return object : AdvertisingListener {
            override fun onAdCompleted() {
                // Completed makes onAdClosed treat the close as a success.
                assignmentStates[rewardId] = AssignmentState.Completed
            }

            override fun onAdLeftApplication() {
                super.onAdLeftApplication()
            }

            /**
             * The ad is showing, so the loading timeout stops. Setting Started means closing the
             * ad before a completion or conversion counts as a cancel.
             */
            override fun onAdOpened() {
                cancelTimeout()
                assignmentStates[rewardId] = AssignmentState.Started
                Logger.logInfo("onRewardedVideoOpened")
            }

            /**
             * The recorded state decides the outcome: Started leads to the cancel fragment,
             * Completed or Rewarded leads to the result, and FailedToLoad, Cancelled or
             * NoAssignment show nothing new.
             */
            override fun onAdClosed() {
                val value = assignmentStates[rewardId]
                if (value == null) {
                    Logger.logInfo("Error occurred - no assignment state for id...")
                    return
                }
                if (value == AssignmentState.Started) {
                    // Cancelled early.
                    assignmentStates[rewardId] = AssignmentState.Cancelled
                    Logger.logInfo("Cancel...")
                    showCancelFragment()
                }
                if (value == AssignmentState.Completed || value == AssignmentState.Rewarded) {
                    Logger.logInfo("Success...")
                    showClaimResult()
                }

                // Clearing the map lets daily refresh notifications apply again.
                assignmentStates.clear()
            }

            /**
             * For daily cards, this claims with Completed and shows the result at once. For
             * kickback cards, it marks every card id Rewarded and claims all of them in one call.
             */
            override fun onAdConversion() {
                when (rewardType) {
                    RewardCardViewModel.RewardType.DAILYREWARD -> {
                        assignmentStates[rewardId] = AssignmentState.Rewarded
                        Logger.logInfo("Claiming reward after successful conversion...")
                        DentRepository.claimRewardAssignment(
                            this@ClaimRewardActivity,
                            rewardItem.rawItem,
                            RewardItem.Assignment.AssignmentResult.Completed
                        )
                        showClaimResult()
                    }
                    RewardCardViewModel.RewardType.KICKBACKREWARD -> {
                        if (rewardCardViewModels.isEmpty()) return

                        rewardCardViewModels.forEach { card ->
                            assignmentStates[card.id] = AssignmentState.Rewarded
                        }

                        // The observer treats any result that is not a ClaimKickbackRewardsResult
                        // as an error and shows the cancel fragment. On success it stores the
                        // detail so that a later showClaimResult shows the claim fragment with it.
                        KickbackRewardsStore.claimRewards(rewardCardViewModels.map { it.rawItem },
                            RewardItem.Assignment.AssignmentResult.Completed,
                            observer = {
                                val result = (it as? ClaimKickbackRewardsResult)
                                if (result == null) {
                                    Logger.logInfo("Claim UI error with claim error: " + (it as? ErrorResult))
                                    showCancelFragment()
                                    return@claimRewards
                                }

                                if (result.success) {
                                    claimSuccessDetail = result.value as ClaimRewardsDetail
                                } else {
                                    showCancelFragment()
                                }

                            })
                    }
                    else -> {
                    }
                }
            }

            /**
             * Any error other than NoAdAvailable, including null, shows an error carrying the enum
             * ordinal (null when adError is null) and redisplays the claim fragment without
             * animation. NoAdAvailable instead claims with FailedToLoad and finishes.
             */
            override fun onAdFailed(adError: AdFailedError?) {
                assignmentStates[rewardId] = AssignmentState.FailedToLoad
                Logger.logInfo("onRewardedVideoFailed")

                // Choose if we show the error
                if (adError != AdFailedError.NoAdAvailable) {
                    Logger.logInfo("No Ad provided")
                    showError(ResponseErrorInfo.FACTORY.createDefaultError(this@ClaimRewardActivity,
                        adError?.ordinal))
                    showClaimFragment(false)
                    return
                }

                // Only claim if the activity is still alive
                if (isAlive()) {
                    Logger.logInfo("Claiming reward after Ad failure...")
                    DentRepository.claimRewardAssignment(this@ClaimRewardActivity,
                        rewardItem.rawItem,
                        RewardItem.Assignment.AssignmentResult.FailedToLoad)
                } else {
                    Logger.logInfo("Not claiming reward after Ad failure in dead activity...")
                }

                // Reached only for NoAdAvailable, and it closes the activity whether or not the
                // claim was sent.
                finish()
            }

            /**
             * Marks the reward Started and shows the loading fragment with its 15 second timeout.
             */
            override fun onAdLoading() {
                assignmentStates[rewardId] = AssignmentState.Started
                Logger.logInfo("onRewardedVideoLoading")
                showLoading()
            }

            /**
             * Returns false when the activity is destroyed or finishing. When isActive() is true,
             * it records FailedToLoad, shows the claim fragment again and also returns false. It
             * returns true only otherwise.
             */
            override fun onShouldPresentAd(): Boolean {
                Logger.logInfo("onShouldPresentRewardedVideo")
                if (isDestroyed) return false
                if (isFinishing) return false
                if (isActive()) {
                    assignmentStates[rewardId] = AssignmentState.FailedToLoad
                    showClaimFragment()
                    return false
                } else {
                    return true
                }
            }
        }
    }

    /**
     * The card may be null. With no id, onFailed only logs and records no state.
     */
    private fun createFraudAssessmentListener(rewardItem: RewardCardViewModel?): FraudAssessmentListener {
        return object :
            FraudAssessmentListener {
            private val rewardId: Int? = rewardItem?.id

            override fun onFailed() {
                Logger.logInfo("Fraud Assessment Failed")
                rewardId?.let {
                    assignmentStates[it] = AssignmentState.FailedToLoad
                }
            }

            override fun onSuccess() {
                Logger.logInfo("Fraud Assessment Success")
            }
        }
    }

    /**
     * Ignores both the captured card and the callback argument, and passes the activity's current
     * list to handleNoAssignment.
     */
    private fun createNoAssignmentListener(rewardItem: RewardCardViewModel): ClaimRewardHelper.NoAssignmentListener {
        return object : ClaimRewardHelper.NoAssignmentListener {
            override fun onNoAssignment(rewardCardViewModel: RewardCardViewModel?) {
                handleNoAssignment(rewardCardViewModels)
            }
        }
    }

    /**
     * Daily cards claim only the first raw item, while kickback cards claim every item in one
     * call. An empty list returns before anything is claimed and without finishing.
     */
    private fun handleNoAssignment(rewardCardViewModels: List<RewardCardViewModel>) {
        val rewards = rewardCardViewModels.map { it.rawItem }
        val rewardItem = rewards.firstOrNull() ?: return

        when (rewardType) {
            RewardCardViewModel.RewardType.DAILYREWARD -> DentRepository.claimRewardAssignment(this,
                rewardItem,
                RewardItem.Assignment.AssignmentResult.NoAssignment)
            RewardCardViewModel.RewardType.KICKBACKREWARD -> KickbackRewardsStore.claimRewards(
                rewards,
                RewardItem.Assignment.AssignmentResult.NoAssignment)
            else -> {
            }
        }

        finish()
    }

    /**
     * With a stored kickback detail it goes to applyClaimSuccess; otherwise it opens the success
     * fragment.
     */
    private fun showClaimResult() {
        claimSuccessDetail?.let { detail ->
            applyClaimSuccess(detail)
        } ?: run {
            showSuccess()
        }
    }

    private fun showSuccess() {
        if (rewardCardViewModels.isEmpty()) {
            Logger.logError("No reward item found in success fragment")
            finish()
            return
        }

        val first = rewardCardViewModels.first()
        // The success fragment's final-reward variant depends on DailyRewardUtil's check of the
        // first card.
        val showFinal = DailyRewardUtil.isFinalDailyReward(first.rawItem)
        val fragment = ClaimDailyRewardSuccessFragment.newInstance(this, showFinal)
        showFragment(fragment)
    }

    private fun showCancelFragment() {
        val fragment = ClaimRewardCancelFragment.newInstance(this)
        showFragment(fragment)
    }

    /**
     * The isAlive guard stops a fragment commit once the activity is no longer alive. Cancelling
     * the timeout here keeps a timer from firing against a loading fragment that has been
     * replaced.
     */
    private fun showFragment(fragment: Fragment) {
        if (!isAlive()) return

        cancelTimeout()
        // Uses the same fades for enter, exit and back-stack pop. Because the fragment is
        // replaced, the container holds one fragment at a time.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out)
            .replace(R.id.content_claim_reward, fragment)
            .commit()
    }

    /**
     * Marks the first card as claimed and shows the claim fragment again.
     */
    private fun applyClaimSuccess(result: ClaimRewardsDetail) {
        // Mutates the shared card object in place, and showClaimFragment then passes that same
        // object to the new claim fragment.
        rewardCardViewModels.first().status = RewardItem.Status.Claimed
        rewardCardViewModels.first().dayOverride = null
        showClaimFragment()
    }

    private fun showLoading() {
        // Cancelling the load does the same as exiting, which finishes the activity.
        val listener = object : ClaimRewardLoadingFragment.Listener {
            override fun onLoadCanceled() {
                onExitClicked()
            }
        }
        val fragment = ClaimRewardLoadingFragment.newInstance(listener)
        showFragment(fragment)
        // Scheduled after showFragment, because showFragment cancels any pending timeout.
        scheduleTimeout(fragment)
    }

    private fun scheduleTimeout(fragment: ClaimRewardLoadingFragment) {
        val timerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so the fragment update is
                // posted to the UI thread.
                runOnUiThread {
                    fragment.showTimeout()
                }
            }
        }
        val timer = Timer()
        // Fires once after 15 * 1000 = 15000 ms.
        timer.schedule(timerTask, 15 * 1000L)
        // Runs before the new timer is stored, so it cancels the previous timer and not the one
        // just scheduled.
        cancelTimeout()
        loadingTimer = timer
    }

    private fun cancelTimeout() {
        val timer = loadingTimer ?: return
        timer.cancel()
        // purge drops the cancelled tasks from the timer queue, and the field is then cleared so a
        // second call returns early.
        timer.purge()
        loadingTimer = null
    }


    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves the same as the back button.
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        // Stops a pending timeout so it cannot post UI work after the activity is destroyed.
        cancelTimeout()
        super.onDestroy()
    }

}
