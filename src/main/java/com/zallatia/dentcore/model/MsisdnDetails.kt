/*
 * Reads product types and extra strings from JSON and answers balance questions from a list of
 * contract balances. balance() finds the entry for a product type, and hasActiveVoipPlan is
 * derived from the VOIP entry.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MsisdnDetails {

    @JsonProperty("product")
    var products: Set<DataPlan.ProductType>? = null

    @JsonProperty("extra")
    var extra: String? = null

    @JsonProperty("sinchExtra")
    var sinchExtra: String? = null

    var country: Country? = null

    /**
     * Worked out on every read, so any assigned value is ignored. For example, a VOIP amount of 0,
     * or no VOIP entry at all, gives false.
     */
    var hasActiveVoipPlan: Boolean = false
        get() {
            val balance: ContractBalanceItem = balance(DataPlan.ProductType.VOIP)
                ?: return false

            return balance.amount > 0
        }

    protected var balances: List<ContractBalanceItem> = arrayListOf()

    public fun balance(productType: DataPlan.ProductType): ContractBalanceItem? {
        // A linear scan in which the first entry of a matching type wins, and null comes back when
        // none matches.
        balances.forEach { balance ->
            if (balance.type == productType) {
                return balance
            }
        }

        return null
    }
}
