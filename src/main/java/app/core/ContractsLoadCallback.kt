/*
 * Handles the payments-list reply. A non-null result is cast to a list of
 * TokenOfferPurchaseMetadata, synced into WalletManager first, and then stored as token offer
 * states. Errors are not recorded here, and the request is always finished.
 */
package app.core

import app.api.PaymentsListRequest
import app.signing.WalletManager
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class ContractsLoadCallback(private val request: PaymentsListRequest?) :
    ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (result != null) {
            WalletManager.syncTransactions(result as MutableList<TokenOfferPurchaseMetadata>)
            DentRepository.setTokenOfferStates(result)
        }
        DentRepository.finishRequest(request)
    }
}
