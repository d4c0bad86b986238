/*
 * Reads an AppEvent payload as a RewardItem or a VoucherValidationResult, giving null when the
 * payload has another type.
 */
package app.voucher

import app.core.DentRepository.AppEvent
import app.core.VoucherRedeemController.VoucherValidationResult
import com.zallatia.dentcore.model.rewards.RewardItem

fun AppEvent.getRewardItem(): RewardItem? =
    this?.payload as? RewardItem

fun AppEvent.getVoucherValidationResult(): VoucherValidationResult? =
    this?.payload as? VoucherValidationResult
