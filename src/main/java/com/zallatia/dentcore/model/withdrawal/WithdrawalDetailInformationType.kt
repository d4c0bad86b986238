/*
 * Kinds of withdrawal detail information, read from and written as the lowercase JSON strings
 * warning and info.
 */
package com.zallatia.dentcore.model.withdrawal

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class WithdrawalDetailInformationType {
  @JsonProperty("warning")
  Warning,

  @JsonProperty("info")
  Info
}
