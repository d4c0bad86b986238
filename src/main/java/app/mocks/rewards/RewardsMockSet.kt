/*
 * Registers file-backed mocks for the reward campaign request and the reward claim request with
 * MockManager. isSupportedNow injects the campaign mock first and returns at the first rejection,
 * so the claim mock is only attempted after the campaign mock was accepted. In each mock,
 * processResponse turns a payload of the expected model type into a success result and any other
 * payload into an unexpected-payload error.
 */
package app.mocks.rewards

import app.api.ClaimRewardsSource
import app.api.RewardKickbackRequest
import app.auth.gate.ConditionalGate
import app.mock.MockManager
import app.rewards.KickbackRewardsStore
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.mocks.FileMock
import com.zallatia.dentcore.model.rewards.ClaimRewardsDetail
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails

/**
 * Injects file mocks for the reward campaign and claim requests; supported only when both could be injected.
 */

internal class RewardsMockSet(isEnabled: Boolean) : ConditionalGate(isEnabled) {

    /**
     * Both mocks are injected again on every call; nothing records that an earlier call already
     * did it.
     */
    override fun isSupportedNow(): Boolean {
        if (!MockManager.injectMock(RewardKickbackRequest::class, rewardCampaignMock())) {
            return false
        }
        if (!MockManager.injectMock(ClaimRewardsSource::class, claimRewardsMock())) {
            return false
        }
        return true
    }

    private fun claimRewardsMock() =
        FileMock(ClaimRewardsSource::class, processResponse = { _ , result ->
            when (val response = result as? ClaimRewardsDetail) {
                null -> ErrorResult.unexpectedPayLoad
                else -> SuccessResult(response)
            }
        })

    private fun rewardCampaignMock() =
        FileMock(RewardKickbackRequest::class, processResponse = { _ , result ->
            when (val response = result as? RewardCampaignDetails) {
                null -> ErrorResult.unexpectedPayLoad
                else -> SuccessResult(KickbackRewardsStore.storedCampaignDetails() ?: response)
            }
        })
}
