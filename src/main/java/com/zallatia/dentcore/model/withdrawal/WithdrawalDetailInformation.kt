/*
 * A typed headline and description attached to a withdrawal. Jackson builds it through the no-arg
 * constructor, and code can build it directly through the three-argument one.
 */
package com.zallatia.dentcore.model.withdrawal

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class WithdrawalDetailInformation() {
  @JsonProperty
  var type: WithdrawalDetailInformationType? = null

  @JsonProperty
  var headline: String? = null

  @JsonProperty
  var description: String? = null

  constructor(
      type: WithdrawalDetailInformationType?,
      headline: String?,
      description: String?
  ) : this() {
    this.type = type
    this.headline = headline
    this.description = description
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The classes must match exactly, so an instance of a subclass never equals an instance of
    // this class.
    if (javaClass != other?.javaClass) return false

    other as WithdrawalDetailInformation

    if (type != other.type) return false
    if (headline != other.headline) return false
    if (description != other.description) return false

    return true
  }

  override fun hashCode(): Int {
    // hashCode on the nullable type returns 0 for null, so an entry with no type still hashes
    // without throwing.
    var result = type.hashCode()
    result = 31 * result + (headline?.hashCode() ?: 0)
    result = 31 * result + (description?.hashCode() ?: 0)
    return result
  }
}
