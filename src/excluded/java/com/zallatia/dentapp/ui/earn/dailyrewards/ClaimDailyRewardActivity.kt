/*
 * Shows one daily reward and lets the user claim it through an ad, swapping claim, loading,
 * success and cancel fragments in one container. The reward comes from the intent's id, looked up
 * in APIManager.dailyRewards, or from ScreenshotModeManager when its mode is on. Claiming goes
 * through ClaimRewardHelper.showAssignment with ad, no-assignment and fraud listeners. The ad
 * listener records per-reward AssignmentState in assignmentStates and calls
 * APIManager.claimDailyReward on conversion or when no ad is available. While a state is recorded,
 * DAILY_REWARDS_CHANGED updates are ignored, and the loading fragment starts a 15-second timeout
 * that every later fragment switch cancels.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.dailyRewardDisplayItem
import com.zallatia.dentapp.model.fraudassessment.FraudAssessmentListener
import com.zallatia.dentapp.ui.DentDefines.BundleKey
import com.zallatia.dentapp.ui.earn.dailyrewards.ClaimRewardHelper.NoAssignmentListener
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.manager.ScreenshotModeManager
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentcore.model.advertising.AdFailedError
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentuicore.ui.BaseActivity

import java.util.Timer
import java.util.TimerTask

@StabilityInferred(parameters = 0)
class ClaimDailyRewardActivity : BaseActivity(),
    ClaimDailyRewardSuccessFragment.Listener,
    ClaimDailyRewardCancelFragment.Listener {

    /**
     * Values kept in assignmentStates; having no entry for a reward id means no ad flow is in
     * progress for it.
     */
    private enum class AssignmentState {
        Started,
        FailedToLoad,
        Completed,
        Rewarded,
        NoAssignment,
        Cancelled
    }

    private var dailyRewardDisplayItem: DailyRewardDisplayItem? = null

    private var claimFragment: ClaimDailyRewardFragment? = null

    private var timeoutTimer: Timer? = null

    /**
     * Keyed by reward id and written by the ad and fraud listeners; onAdClosed clears every entry,
     * and any entry for the shown id blocks handleDailyRewardsChanged.
     */
    private var assignmentStates = mutableMapOf<Int, AssignmentState>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_claim_daily_reward)

        // Must run before presentClaimFragment, which reads dailyRewardDisplayItem; if lookup
        // fails the item stays null, so presentClaimFragment also logs and finishes.
        dailyRewardItemFromIntent()

        setSupportActionBar(toolbar)
        setupRedActionBarCrossButton()
        setToolbarTitle(R.string.claim_reward_daily_reward_title)
        presentClaimFragment()
    }

    override fun registerNotifications() {
        registeredNetworkNotifications.add(NetworkNotification.Name.DAILY_REWARDS_CHANGED)
    }

    override fun showInitialData() {
        // not required
    }

    override fun updateData() {
        // not required
    }

    private fun dailyRewardItemFromIntent() {

        // -1 marks a missing extra; presentWith stores the reward id under this key.
        val dailyRewardKey = intent.getIntExtra(BundleKey.DAILY_REWARD_KEY.name, -1)

        // Checked before the key, so screenshot mode works even when no id was passed.
        if (ScreenshotModeManager.isScreenshotModeEnabled) {
            dailyRewardDisplayItem = ScreenshotModeManager.dailyRewardDisplayItem(this)
            return
        }

        if (dailyRewardKey == -1) {
            TDLog.e("No reward passed, id = $dailyRewardKey")
            finish()
            return
        }

        // Takes the first reward with a matching id; a null dailyRewards, null rewards or no match
        // all reach the run branch, which finishes.
        APIManager.dailyRewards?.rewards?.firstOrNull { it.id == dailyRewardKey }?.let {
            dailyRewardDisplayItem = DailyRewardDisplayItem.fromDailyRewardItem(it)
        } ?: run {
            TDLog.e("No reward found for id = $dailyRewardKey")
            finish()
        }
    }

    private fun handleDailyRewardsChanged() {
        // A null display item gives a null key, which finds no entry and lets the refresh go
        // ahead.
        val assignmentState = assignmentStates[dailyRewardDisplayItem?.id]

        // If we are in the middle of a reward, don't update.
        if (assignmentState != null) {
            return
        }

        // Look up the current version of the displayed reward.
        val updatedDailyRewardItem: RewardItem? = APIManager.dailyRewards?.rewards?.find {
            it.id == dailyRewardDisplayItem?.id
        }

        // We have no reward item with the previous id - something has gone wrong here, exit with an error.
        if (updatedDailyRewardItem == null) {
            dailyRewardDisplayItem = null
            APIManager.error = NetworkError.dailyRewardError(this)
            finish()
            Toast.makeText(
                this,
                "Error occurred",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The fragment gets the rebuilt item so its view matches the latest server data.
        val updatedItem = DailyRewardDisplayItem.fromDailyRewardItem(updatedDailyRewardItem)
        dailyRewardDisplayItem = updatedItem

        claimFragment?.itemUpdated(updatedItem)
    }

    override fun onRegisteredNetworkNotification(notification: NetworkNotification) {
        if (notification.name == NetworkNotification.Name.DAILY_REWARDS_CHANGED) {
            handleDailyRewardsChanged()
        }
    }

    override fun onBackToVideoButtonClicked() {

        // Retry from the cancel fragment; adListener is null when no item is held, and this
        // no-assignment path shows the success fragment instead of finishing.
        ClaimRewardHelper(this).showAssignment(
            dailyRewardDisplayItem = dailyRewardDisplayItem,
            adListener = dailyRewardDisplayItem?.let { createAdListener(it) },
            noAssignmentListener = object : NoAssignmentListener {
                override fun claimRewardWithoutAssignment(dailyRewardItem: DailyRewardDisplayItem?) {
                    if (dailyRewardItem == null) {
                        TDLog.e("Failed to claim reward, rewardItem null")
                        return
                    }
                    APIManager.claimDailyReward(
                        this@ClaimDailyRewardActivity,
                        dailyRewardItem.rawItem,
                        RewardItem.Assignment.AssignmentResult.NoAssignment
                    )
                    presentSuccessFragment()
                }
            },
            fraudAssessmentListener = createFraudAssessmentListener(dailyRewardDisplayItem),
        )
    }

    override fun onExitButtonClicked() {
        finish()
    }

    override fun onSuccessButtonClicked() {
        finish()
    }

    /**
     * Ad failures pass false so the claim screen reappears without its entry animation.
     */
    private fun presentClaimFragment(animate: Boolean = true) {

        val item = dailyRewardDisplayItem
        if (item == null) {
            TDLog.i("No reward item found")
            finish()
            return
        }

        val fragment = ClaimDailyRewardFragment.newInstance(
            dailyRewardDisplayItem = item,
            animateIn = animate,
            listener = object : ClaimDailyRewardFragment.Listener {
                override fun onClaimButtonClicked() {
                    ClaimRewardHelper(this@ClaimDailyRewardActivity).showAssignment(
                        dailyRewardDisplayItem = dailyRewardDisplayItem,
                        adListener = createAdListener(item),
                        noAssignmentListener = createNoAssignmentListener(item),
                        fraudAssessmentListener = createFraudAssessmentListener(item)
                    )
                }

                override fun onOkayClicked() {
                    finish()
                }
            }
        )

        claimFragment = fragment
        // A null from newInstance leaves claimFragment null and presents nothing.
        fragment?.let { presentFragment(it) }
    }

    /**
     * Each call builds a fresh listener bound to one reward id. Example flow: loading sets
     * Started, opening sets Started, completion sets Completed, conversion sets Rewarded and
     * claims, then closing shows success for Completed or Rewarded, or cancel for Started.
     */
    private fun createAdListener(dailyRewardItem: DailyRewardDisplayItem) = object : AdvertisingListener {

        val activity = this@ClaimDailyRewardActivity
        val rewardId = dailyRewardItem.id

        override fun onAdLoading() {
            assignmentStates[rewardId] = AssignmentState.Started
            TDLog.i("onRewardedVideoLoading")
            presentLoadingFragment()
        }

        // Gate checked before the ad is shown; returning false means the ad is not presented.
        override fun onShouldPresentAd(): Boolean {
            TDLog.i("onShouldPresentRewardedVideo")

            // If we are destroyed, return false
            if (activity.isDestroyed) {
                return false
            }

            // If we are finishing and about to be destroyed, return false
            if (activity.isFinishing) {
                return false
            }

            // If we are alive but paused, assume we cannot be shown. Also present the claim fragment
            // in case of return to foreground.
            if (isPaused) {
                // Marking FailedToLoad keeps data refreshes blocked, and the claim screen is back
                // in place when the user returns.
                assignmentStates[rewardId] = AssignmentState.FailedToLoad
                presentClaimFragment()
                return false
            }

            return true
        }

        override fun onAdOpened() {
            // Stops the loading timeout so it cannot show a timed-out message while the ad is on
            // screen.
            stopTimer()

            // If the Ad opens, set the state to Started as this overrides all other states
            assignmentStates[rewardId] = AssignmentState.Started

            TDLog.i("onRewardedVideoOpened")
        }

        override fun onAdCompleted() {
            assignmentStates[rewardId] = AssignmentState.Completed
        }

        override fun onAdConversion() {
            assignmentStates[rewardId] = AssignmentState.Rewarded

            TDLog.i("Claiming reward after successful conversion...")
            APIManager.claimDailyReward(
                activity,
                dailyRewardItem.rawItem,
                RewardItem.Assignment.AssignmentResult.Completed
            )

            presentSuccessFragment()
        }

        // NoAdAvailable claims with a FailedToLoad result, provided children can still be shown,
        // then closes. Any other error, including null, shows an ad error and returns to the claim
        // screen without claiming; a null error passes a null ordinal.
        override fun onAdFailed(error: AdFailedError?) {
            assignmentStates[rewardId] = AssignmentState.FailedToLoad

            TDLog.i("onRewardedVideoFailed")

            if (error != AdFailedError.NoAdAvailable) {
                TDLog.i("No Ad provided")
                val networkError: NetworkError = NetworkError.adMobError(activity, error?.ordinal)
                (activity as ClaimDailyRewardActivity).presentError(networkError)
                (activity as ClaimDailyRewardActivity).presentClaimFragment(false)
            } else {
                if (canShowChildren()) {
                    TDLog.i("Claiming reward after Ad failure...")
                    APIManager.claimDailyReward(
                        activity,
                        dailyRewardItem.rawItem,
                        RewardItem.Assignment.AssignmentResult.FailedToLoad
                    )
                } else {
                    TDLog.i("Not claiming reward after Ad failure in dead activity...")
                }
                activity.finish()
            }
        }

        override fun onAdClosed() {

            // Null when onAdClosed already cleared the map or no ad event was recorded for this
            // id.
            val assignmentState = assignmentStates[rewardId]
            if (assignmentState == null) {
                TDLog.i("Error occurred - no assignment state for id...")
                return
            }

            if (assignmentState == AssignmentState.Started) {
                assignmentStates[rewardId] = AssignmentState.Cancelled
                TDLog.i("Cancel...")
                presentCancelFragment()
            }

            if (assignmentState == AssignmentState.Completed ||
                assignmentState == AssignmentState.Rewarded
            ) {
                TDLog.i("Success...")
                presentSuccessFragment()
            }

            // Clearing every entry lets later DAILY_REWARDS_CHANGED updates refresh the display
            // again.
            assignmentStates.clear()
        }
    }

    /**
     * Used when no ad assignment exists: claims with a NoAssignment result and closes without a
     * success screen.
     */
    private fun handleClaimRewardWithoutAssignment(dailyRewardItem: DailyRewardDisplayItem) {
        APIManager.claimDailyReward(
            this@ClaimDailyRewardActivity,
            dailyRewardItem.rawItem,
            RewardItem.Assignment.AssignmentResult.NoAssignment
        )
        finish()
    }

    private fun createNoAssignmentListener(dailyRewardItem: DailyRewardDisplayItem) = object : NoAssignmentListener {
        override fun claimRewardWithoutAssignment(dailyRewardDisplayItem: DailyRewardDisplayItem?) {
            handleClaimRewardWithoutAssignment(dailyRewardItem)
        }
    }

    /**
     * Only a failed assessment changes state, marking FailedToLoad for the id; with a null item,
     * nothing is recorded.
     */
    private fun createFraudAssessmentListener(dailyRewardItem: DailyRewardDisplayItem?) =
        object : FraudAssessmentListener {
            private val rewardId = dailyRewardItem?.id
            override fun onSuccess() {
                TDLog.i("Fraud Assessment Success")
            }

            override fun onFailed() {
                TDLog.i("Fraud Assessment Failed")
                rewardId?.let {
                    assignmentStates[it] = AssignmentState.FailedToLoad
                }
            }
        }

    private fun presentFragment(fragment: Fragment) {
        // When children can't be shown, the switch is skipped and any pending timeout keeps
        // running.
        if (!canShowChildren()) {
            return
        }

        // Every switch cancels the pending loading timeout, so only the loading fragment ever
        // times out.
        stopTimer()
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.fade_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.fade_out
            )
            .replace(R.id.content_daily_reward, fragment)
            .commitAllowingStateLoss()
    }

    private fun presentLoadingFragment() {
        val listener = object : ClaimDailyRewardLoadingFragment.Listener {
            override fun onLoadingCanceled() {
                onExitButtonClicked()
            }
        }

        val fragment = ClaimDailyRewardLoadingFragment.newInstance(listener)
        presentFragment(fragment)
        // Scheduled after presentFragment, because presentFragment stops whatever timer is stored.
        setupTimeoutTimer(fragment)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        // Keeps the timeout task from touching the fragment after the activity is gone.
        stopTimer()
        super.onDestroy()
    }

    private fun setupTimeoutTimer(loadingFragment: ClaimDailyRewardLoadingFragment) {
        // Timer runs tasks on its own background thread, so the fragment update is posted to the
        // UI thread.
        val task = object : TimerTask() {
            override fun run() {
                runOnUiThread { loadingFragment.showLoadingTimedOut() }
            }
        }
        val timer = Timer()
        timer.schedule(task, timeoutMillis)

        // Called before the new timer is stored, so it cancels only the previous one.
        stopTimer()
        timeoutTimer = timer
    }

    /**
     * Purging drops cancelled tasks from the timer's queue; clearing the field lets the next null
     * check return early.
     */
    private fun stopTimer() {
        if (timeoutTimer == null) {
            return
        }

        timeoutTimer?.cancel()
        timeoutTimer?.purge()
        timeoutTimer = null
    }

    private fun presentCancelFragment() {
        val fragment = ClaimDailyRewardCancelFragment.newInstance(this)
        presentFragment(fragment)
    }

    private fun presentSuccessFragment() {

        val item = dailyRewardDisplayItem
        if (item == null) {
            TDLog.e("No reward item found in success fragment")
            finish()
            return
        }

        // Tells the success screen whether this claim ends the streak.
        val isFinalRewardInStreak = DailyRewardUtil.isLastRewardInStreak(item.rawItem)
        val successFragment = ClaimDailyRewardSuccessFragment.newInstance(
            listener = this,
            isFinalRewardInStreak = isFinalRewardInStreak
        )
        presentFragment(successFragment)
    }

    interface DailyRewardItemUpdateListener {
        fun itemUpdated(rewardItem: DailyRewardDisplayItem)
    }

    companion object {

        /**
         * Delay before the loading fragment shows its timed-out state: 15000 ms is 15 seconds.
         */
        private const val timeoutMillis = 15000L

        /**
         * Only the id is sent; the started activity looks the reward up again in
         * APIManager.dailyRewards.
         */
        fun presentWith(activity: Activity, dailyRewardDisplayItem: DailyRewardDisplayItem) {
            val intent = Intent(activity, ClaimDailyRewardActivity::class.java)
            intent.putExtra(BundleKey.DAILY_REWARD_KEY.name, dailyRewardDisplayItem.id)
            activity.startActivity(intent)
        }
    }
}
