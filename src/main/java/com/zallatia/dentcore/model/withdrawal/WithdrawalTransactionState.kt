/*
 * Lists the states a withdrawal transaction can be in, each bound to its lowercase JSON string.
 * Unknown is the initial value WithdrawalTransaction assigns to its state.
 */
package com.zallatia.dentcore.model.withdrawal

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class WithdrawalTransactionState {
    @JsonProperty("pending")
    Pending,

    @JsonProperty("confirmed")
    Confirmed,

    @JsonProperty("cancelled")
    Cancelled,

    @JsonProperty("error")
    Error,

    @JsonProperty("processing")
    Processing,

    @JsonProperty("unknown")
    Unknown,
}
