/*
 * Jackson-bound figures for withdrawals: monthly and daily limits with the amount left to withdraw
 * for each, three balance values, a currency format, and minimum and maximum amounts. Every field
 * is nullable and stays null when its key is absent. Equality and hashing cover all ten fields in
 * the same order.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.price.PriceFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class WithdrawalLimit() {
  @JsonProperty
  var monthlyLimit: Double? = null
  @JsonProperty
  var monthlyLeftToWithdraw: Double? = null
  @JsonProperty
  var dailyLimit: Double? = null
  @JsonProperty
  var dailyLeftToWithdraw: Double? = null
  @JsonProperty
  var balanceTotal: Double? = null
  @JsonProperty
  var balanceNonWithdrawable: Double? = null
  @JsonProperty
  var balanceWithdrawable: Double? = null
  /**
   * Bound to the JSON key currency, even though the property holds a PriceFormat.
   */
  @JsonProperty("currency")
  var priceFormat: PriceFormat? = null
  @JsonProperty
  var minimumAmount: Double? = null
  @JsonProperty
  var maximumAmount: Double? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as WithdrawalLimit

    if (monthlyLimit != other.monthlyLimit) return false
    if (monthlyLeftToWithdraw != other.monthlyLeftToWithdraw) return false
    if (dailyLimit != other.dailyLimit) return false
    if (dailyLeftToWithdraw != other.dailyLeftToWithdraw) return false
    if (balanceTotal != other.balanceTotal) return false
    if (balanceNonWithdrawable != other.balanceNonWithdrawable) return false
    if (balanceWithdrawable != other.balanceWithdrawable) return false
    if (priceFormat != other.priceFormat) return false
    if (minimumAmount != other.minimumAmount) return false
    if (maximumAmount != other.maximumAmount) return false

    return true
  }

  override fun hashCode(): Int {
    // Each field is folded in as result = 31 * result + hash, where null counts as 0. For example,
    // when all ten fields are null the result stays 0 at every step.
    var result = monthlyLimit?.hashCode() ?: 0
    result = 31 * result + (monthlyLeftToWithdraw?.hashCode() ?: 0)
    result = 31 * result + (dailyLimit?.hashCode() ?: 0)
    result = 31 * result + (dailyLeftToWithdraw?.hashCode() ?: 0)
    result = 31 * result + (balanceTotal?.hashCode() ?: 0)
    result = 31 * result + (balanceNonWithdrawable?.hashCode() ?: 0)
    result = 31 * result + (balanceWithdrawable?.hashCode() ?: 0)
    result = 31 * result + (priceFormat?.hashCode() ?: 0)
    result = 31 * result + (minimumAmount?.hashCode() ?: 0)
    result = 31 * result + (maximumAmount?.hashCode() ?: 0)
    return result
  }
}
