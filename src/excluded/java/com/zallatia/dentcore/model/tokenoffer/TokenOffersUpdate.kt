package com.zallatia.dentcore.model.tokenoffer

import com.zallatia.dentcore.model.PackagePurchase

/**
 * Only deductDentBalance has a default; the nullable fields must be passed explicitly.
 */
data class TokenOffersUpdate(
    var packagePurchase: PackagePurchase?,
    var deductDentBalance: Boolean = false,
    var voucherCode: String?)
