/*
 * Success result whose value is the referral configuration.
 */
package com.zallatia.dentcore.model.referral

import com.zallatia.dentcore.model.SuccessResult

class UpdateReferralConfigurationResult(value: ReferralConfiguration) : SuccessResult<ReferralConfiguration>(value)
