package com.zallatia.dentcore.model.withdrawal

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The server's answer to a withdrawal inquiry: the id under which the withdrawal is confirmed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class WithdrawalConfirmation {
    var id: Int? = null
}
