/*
 * Jackson type token for decoding the daily rewards response into RewardCampaignDetails.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.RewardCampaignDetails
import com.fasterxml.jackson.core.type.TypeReference

internal class DailyRewardsDecodeTypeReference : TypeReference<RewardCampaignDetails>()
