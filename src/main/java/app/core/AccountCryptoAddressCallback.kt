/*
 * Handles a crypto deposit response by storing any returned address, recording any network error,
 * then marking the request complete in DentRepository.
 */
package app.core

import app.api.CryptoDepositRequest
import com.zallatia.dentcore.crypto.model.AccountCryptoAddress
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class AccountCryptoAddressCallback(val request: CryptoDepositRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        result?.let {
            // The safe cast passes null to setCryptoAddress when a non-null result is not an
            // AccountCryptoAddress.
            DentRepository.setCryptoAddress(it as? AccountCryptoAddress)
        }
        networkError?.let { DentRepository.setError(it) }
        // Runs on success and failure alike.
        DentRepository.completeRequest(request)
    }
}
