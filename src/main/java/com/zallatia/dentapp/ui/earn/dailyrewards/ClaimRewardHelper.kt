/*
 * Decides what to launch for a reward card's assignment. presentAssignment first checks the raw
 * reward and its fraud assessment fields. routeAssignment then picks by assignment type: Video
 * shows a rewarded ad through AdManager on the constructor's activity, a missing type goes to
 * NoAssignmentListener, and any other type launches nothing. Failures are logged or reported to
 * the fraud assessment listener, and no exception is thrown.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.app.Activity
import app.core.AdManager
import app.log.Logger
import com.zallatia.dentapp.model.fraudassessment.FraudAssessmentListener
import com.zallatia.dentcore.model.advertising.AdvertisingListener
import com.zallatia.dentcore.model.rewards.RewardItem

/**
 * Launch assignment activities based on each assignment type.
 */
class ClaimRewardHelper(private val activity: Activity) {

    /**
     * A non-blank fraudAssessmentResult lets the assignment proceed; otherwise it proceeds only
     * when no fraudAssessment type is set. For example, a blank result with any non-null type ends
     * in fraudAssessmentListener.onFailed.
     */
    fun presentAssignment(rewardCardViewModel: RewardCardViewModel?, advertisingListener: AdvertisingListener?, noAssignmentListener: NoAssignmentListener, fraudAssessmentListener: FraudAssessmentListener) {
        // A null model, or a model without rawItem, only logs and returns without calling any
        // listener.
        val reward = rewardCardViewModel?.rawItem
        if (reward == null) {
            Logger.logError("Cannot present assignment without a reward.")
            return
        }

        val fraudAssessment = reward.assignment?.fraudAssessmentResult
        if (!fraudAssessment.isNullOrBlank()) {
            routeAssignment(rewardCardViewModel, advertisingListener, noAssignmentListener)
        } else {
            when (val fraudAssessmentType = reward.assignment?.fraudAssessment) {
                null -> {
                    routeAssignment(rewardCardViewModel, advertisingListener, noAssignmentListener)
                }
                else -> {
                    Logger.logError("Cannot present assignment. Fraud assessment type $fraudAssessmentType is unknown.")
                    fraudAssessmentListener.onFailed()
                }
            }
        }
    }

    private fun routeAssignment(rewardCardViewModel: RewardCardViewModel?, advertisingListener: AdvertisingListener?, noAssignmentListener: NoAssignmentListener) {
        // A model whose assignment is null also takes the null branch and is reported as having no
        // assignment.
        when (rewardCardViewModel?.assignment?.type) {
            RewardItem.Assignment.AssignmentType.Video -> showVideoAd(rewardCardViewModel, advertisingListener)
            null -> notifyNoAssignment(rewardCardViewModel, noAssignmentListener)
            else -> Unit /* Other assignment types launch nothing. */
        }
    }

    private fun notifyNoAssignment(rewardCardViewModel: RewardCardViewModel?, noAssignmentListener: NoAssignmentListener) {
        noAssignmentListener.onNoAssignment(rewardCardViewModel)
    }

    /**
     * A missing supplierAdId becomes an empty ad unit id, and a null payload is only logged; the
     * ad is still requested with those values.
     */
    private fun showVideoAd(rewardCardViewModel: RewardCardViewModel?, advertisingListener: AdvertisingListener?) {
        val assignment = rewardCardViewModel?.assignment
        val adUnitId = assignment?.supplierAdId ?: ""
        val payload = assignment?.payload
        if (payload == null) {
            Logger.logWarning("Payload for Video assignment: empty assignment.id ${assignment?.id} " + "reward id ${rewardCardViewModel?.id}")
        }

        /* Only one Admob video can be active at a time. */
        if (AdManager.isRewardedShowing) {
            Logger.logWarning("Admob video already loading. Cannot show another video ad.")
            return
        }

        // advertisingListener is passed on unchanged, so the ad's outcome reaches the caller
        // through AdManager.
        AdManager.showRewarded(activity, adUnitId, payload, advertisingListener)
    }

    /**
     * Receives the model, which may be null, when routing finds no assignment type.
     */
    interface NoAssignmentListener {
        fun onNoAssignment(rewardCardViewModel: RewardCardViewModel?)
    }
}
