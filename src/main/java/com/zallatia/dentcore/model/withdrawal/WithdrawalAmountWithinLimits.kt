/*
 * Jackson-bound answer to whether a withdrawal amount is within limits, with an optional reason
 * and optional withdrawal details.
 */
package com.zallatia.dentcore.model.withdrawal

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class WithdrawalAmountWithinLimits() {
  @JsonProperty
  var withinLimits: Boolean = false
  @JsonProperty
  var reason: String? = null
  @JsonProperty
  var details: WithdrawalDetails? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as WithdrawalAmountWithinLimits

    if (withinLimits != other.withinLimits) return false
    if (reason != other.reason) return false
    if (details != other.details) return false

    return true
  }

  /**
   * A null reason or null details adds 0, which matches equals, where two nulls count as equal.
   */
  override fun hashCode(): Int {
    var result = withinLimits.hashCode()
    result = 31 * result + (reason?.hashCode() ?: 0)
    result = 31 * result + (details?.hashCode() ?: 0)
    return result
  }
}
