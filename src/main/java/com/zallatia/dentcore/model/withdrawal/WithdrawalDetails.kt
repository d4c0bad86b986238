/*
 * Groups the price breakdown, the target wallet and the extra notes of a withdrawal as Jackson
 * reads them. The public accessors pick the first price detail whose usage is Amount, Fee or
 * Total. The scalar forms then take the first price inside that detail. When the prices list is
 * missing or nothing matches, every accessor returns null.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentcore.model.wallets.Wallet
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class WithdrawalDetails() {
  @JsonProperty
  var prices: List<TokenOfferPriceDetail>? = null

  @JsonProperty
  var wallet: Wallet? = null

  @JsonProperty
  var additionalInformation: List<WithdrawalDetailInformation>? = null

  private fun pricesForCategory(category: TokenOfferPriceDetail.Category): List<Price> {
    // Only the first detail with this category counts, and later details with the same category
    // are ignored. A miss gives an empty list.
    val priceDetail = prices?.firstOrNull { it.category == category }
    return priceDetail?.prices.orEmpty()
  }

  private fun pricesForUsageType(usageType: TokenOfferPriceDetail.Usage): List<Price> {
    // A null detail and null prices both become an empty list, so callers can take firstOrNull
    // without null checks.
    return this.priceDetailForUsageType(usageType)?.prices.orEmpty()
  }

  private fun sortPricesBySortIndex(): List<TokenOfferPriceDetail>? {
    val prices = this.prices ?: return null
    // sortedBy returns a new list and keeps equal keys in place, so details with the same
    // sortIndex stay in the order they were received.
    return prices.sortedBy { it.sortIndex }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as WithdrawalDetails

    if (prices != other.prices) return false
    if (wallet != other.wallet) return false
    if (additionalInformation != other.additionalInformation) return false

    return true
  }

  override fun hashCode(): Int {
    var result = prices?.hashCode() ?: 0
    result = 31 * result + (wallet?.hashCode() ?: 0)
    result = 31 * result + (additionalInformation?.hashCode() ?: 0)
    return result
  }

  fun priceDetailForUsageType(usageType: TokenOfferPriceDetail.Usage): TokenOfferPriceDetail? {
    return this.prices?.firstOrNull { it.usage == usageType }
  }

  fun amount(): Price? {
    // For example, with prices [Fee detail, Amount detail with prices [p1, p2]] this returns p1.
    // With no Amount detail it returns null.
    return this.pricesForUsageType(TokenOfferPriceDetail.Usage.Amount).firstOrNull()
  }

  fun amountPriceDetail(): TokenOfferPriceDetail? {
    return this.priceDetailForUsageType(TokenOfferPriceDetail.Usage.Amount)
  }

  fun fee(): Price? {
    return this.pricesForUsageType(TokenOfferPriceDetail.Usage.Fee).firstOrNull()
  }

  fun feePriceDetail(): TokenOfferPriceDetail? {
    return this.priceDetailForUsageType(TokenOfferPriceDetail.Usage.Fee)
  }

  fun getPricesSorted(): List<TokenOfferPriceDetail>? {
    return this.sortPricesBySortIndex()
  }

  fun total(): Price? {
    return this.pricesForUsageType(TokenOfferPriceDetail.Usage.Total).firstOrNull()
  }

  fun totalPriceDetail(): TokenOfferPriceDetail? {
    return this.priceDetailForUsageType(TokenOfferPriceDetail.Usage.Total)
  }
}
