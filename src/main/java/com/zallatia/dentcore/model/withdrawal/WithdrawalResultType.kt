/*
 * Lists the outcomes a withdrawal result can carry, each bound to the string Jackson reads and
 * writes for it.
 */
package com.zallatia.dentcore.model.withdrawal

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class WithdrawalResultType {
    @JsonProperty("success")
    Success,
    @JsonProperty("validationCodeWrong")
    ValidationCodeWrong,
    @JsonProperty("other")
    Other,
}
