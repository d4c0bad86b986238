package app.rewards

import app.api.ClaimRewardsSource
import app.api.RewardKickbackRequest
import app.core.DentRepository
import app.core.DentRepository.AppEvent.EventType
import app.state.BaseStateHolder
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.model.rewards.ClaimKickbackRewardsResult
import com.zallatia.dentcore.model.rewards.ClaimRewardsDetail
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.model.rewards.UpdateKickbackRewardsResult
import com.zallatia.dentcore.network.base.NetworkError

/**
 * The kickback reward campaign of the Earn tab: its rewards, loaded from the server, and the ones
 * the user claimed.
 */
object KickbackRewardsStore : BaseStateHolder() {

    var campaignDetails: RewardCampaignDetails? = null
        private set

    private val claimed = mutableListOf<RewardItem>()

    fun currentCampaign() = campaignDetails

    fun storedCampaignDetails() = campaignDetails

    fun rewards(): List<RewardItem>? = campaignDetails?.rewards

    @get:JvmName("rewardItemsValue")
    val rewardItems: List<RewardItem>? get() = rewards()

    fun rewardItems() = rewards()

    val availableRewardItems: List<RewardItem>
        get() = rewards().orEmpty().filter { it.status == RewardItem.Status.Available }

    fun claimedRewards(): List<RewardItem> = claimed

    fun clearClaimedRewards() = claimed.clear()

    override fun clear() {
        campaignDetails = null
        claimed.clear()
    }

    /**
     * Loads the campaign; [receiver] hears of this and later updates (UpdateKickbackRewardsResult)
     * until it is gone.
     */
    fun onUpdated(receiver: Any, completion: (BaseResult) -> Unit): ValueObserver {
        val observer = createValueObserver(EventType.KICKBACK_REWARDS_CHANGED, receiver, completion)
        addValueObserver(observer)
        DentRepository.call(RewardKickbackRequest(), completion = { payload, error ->
            val details = payload as? RewardCampaignDetails
            val result = if (details != null) UpdateKickbackRewardsResult(details) else ErrorResult(error?.status ?: NetworkError.StatusCode.unexpectedPayload)
            if (details != null) campaignDetails = details
            notifyObservers(EventType.KICKBACK_REWARDS_CHANGED, result, null)
        })
        return observer
    }

    /** Claims [rewards]; [observer] gets ClaimKickbackRewardsResult with the claim's detail. */
    fun claimRewards(rewards: List<RewardItem>, assignmentResult: RewardItem.Assignment.AssignmentResult,
                     observer: ((BaseResult) -> Unit)? = null) {
        val request = ClaimRewardsSource()
        request.rewards = rewards
        request.assignmentResult = assignmentResult
        DentRepository.call(request, completion = { payload, error ->
            val detail = payload as? ClaimRewardsDetail
            val result = if (detail != null) ClaimKickbackRewardsResult(detail)
                else ErrorResult(error?.status ?: NetworkError.StatusCode.unexpectedPayload)
            if (detail?.success == true) {
                claimed.addAll(rewards)
                rewards.forEach { it.status = RewardItem.Status.Claimed }
            }
            observer?.invoke(result)
            DentRepository.postEvent(EventType.KICKBACK_REWARDS_CHANGED, detail)
        })
    }
}
