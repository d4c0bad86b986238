/*
 * Stores the afterburner card list returned for a types request, records any error and completes
 * the request.
 */
package app.core

import app.api.AfterburnerTypesRequest
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class PackageProductsCallback(val request: AfterburnerTypesRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            result?.let {
                // Throws if the result is not a MutableList. Element types are unchecked, so a
                // wrong element type surfaces only when it is read.
                DentRepository.setAfterburnerTypes(result as MutableList<AfterburnerCard>)
            }
            networkError?.let { DentRepository.setError(it) }
            DentRepository.completeRequest(request)
        }
    }
