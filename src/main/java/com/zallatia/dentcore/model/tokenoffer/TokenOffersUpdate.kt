package com.zallatia.dentcore.model.tokenoffer

import com.zallatia.dentcore.model.PackagePurchase

/**
 * Without a voucher code the offers are fetched for no voucher.
 */
data class TokenOffersUpdate(
    var packagePurchase: PackagePurchase?,
    var deductDentBalance: Boolean = false,
    var voucherCode: String? = null)
