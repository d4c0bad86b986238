package app.voucher

import app.core.DentRepository.AppEvent as NetworkEvent
import app.core.VoucherRedeemController.VoucherValidationResult
import com.zallatia.dentcore.model.rewards.RewardItem

/**
 * Both helpers return null when the payload is missing or is of another type.
 */
fun NetworkEvent.getRewardItem(): RewardItem? =
    this?.payload as? RewardItem

fun NetworkEvent.getVoucherValidationResult(): VoucherValidationResult? =
    this?.payload as? VoucherValidationResult
