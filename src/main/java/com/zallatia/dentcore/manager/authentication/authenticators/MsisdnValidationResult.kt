/*
 * Outcome of validating a mobile number: the number with its password, a network error, or
 * cancellation.
 */
package com.zallatia.dentcore.manager.authentication.authenticators

import com.zallatia.dentcore.network.base.NetworkError

sealed class MsisdnValidationResult {
    class Success(val phoneNumber: String, val password: String) : MsisdnValidationResult()
    class Error(val error: NetworkError) : MsisdnValidationResult()
    object Cancel : MsisdnValidationResult()
}
