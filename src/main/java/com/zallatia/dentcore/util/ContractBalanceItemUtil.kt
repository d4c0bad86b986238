/*
 * Picks a country code for a balance item's carrier. A single code is returned as is, while none
 * (including a null item) or several go to PackageItemUtil.
 */
package com.zallatia.dentcore.util

import com.zallatia.dentcore.model.ContractBalanceItem

object ContractBalanceItemUtil {
    fun currentCountryCodeForBalance(balanceItem: ContractBalanceItem?): String? {
        val countryCodes = balanceItem?.carrier?.countryCodes.orEmpty()
        return if (countryCodes.size == 1) {
            countryCodes.firstOrNull()
        } else {
            PackageItemUtil.currentCountryCodeForCountryCodes(countryCodes.toList())
        }
    }
}
