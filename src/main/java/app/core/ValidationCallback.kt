/*
 * Handles a revalidation response. When there is no error, it clears the reward campaign details,
 * stores any Validation result and posts ACCOUNT_LOGGED_IN. When there is an error, it records it.
 * Completion happens either way.
 */
package app.core

import app.api.RevalidateRequest
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ACCOUNT_LOGGED_IN
import com.zallatia.dentcore.model.Validation
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class ValidationCallback(val request: RevalidateRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            if (networkError == null) {
                DentRepository.setRewardCampaignDetails(null)
                val validation = result as? Validation
                // A result of another type is skipped, but the login event is still posted.
                validation?.let { DentRepository.setValidation(it) }
                DentRepository.postEvent(ACCOUNT_LOGGED_IN)
            }

            networkError?.let { DentRepository.setError(it) }
            // Completion reads the error back from the repository instead of using networkError,
            // passes no result and names ACCOUNT_LOGGED_IN.
            DentRepository.completeRequest(request, null, DentRepository.getError(), ACCOUNT_LOGGED_IN)
        }
    }
