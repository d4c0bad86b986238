/*
 * Jackson-mapped record of a country, product types and balances, in which unknown JSON keys are
 * skipped.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MsisdnDetails {
    var country: Country? = null
    @JsonProperty("product") var products: Set<DataPlan.ProductType>? = null
    protected var balances: MutableList<ContractBalanceItem> = mutableListOf()

    /**
     * Returns the first balance whose type matches, or null if none does.
     */
    fun balance(productType: DataPlan.ProductType): ContractBalanceItem? = balances.firstOrNull { it.type == productType }
}
