/*
 * Handles feature availability replies for the logged-out state. A result with no error is diffed
 * for LoggedOut, an error is stored, and the request is finished without passing either on.
 */
package app.core

import app.api.FeatureAvailabilityRequest
import app.core.FeatureAvailabilityRepository.LoginState
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class LoggedOutFeatureCallback(private val request: FeatureAvailabilityRequest?) :
    ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        // Unlike the logged-in callback, a reply with neither a result nor an error changes
        // nothing here.
        if (result != null && networkError == null) {
            val availableFeatures =
                result as? List<FeatureAvailability>
            if (availableFeatures != null) {
                FeatureAvailabilityManager.diffFeatures(
                    availableFeatures, LoginState.LoggedOut
                )
            }
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        DentRepository.finishRequest(request, null, null)
    }
}
