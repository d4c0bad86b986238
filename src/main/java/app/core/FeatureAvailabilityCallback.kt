/*
 * Handles logged-in feature availability replies. A result with no error is cast to a
 * FeatureAvailability list and diffed for the LoggedIn state. A reply with neither a result nor an
 * error clears availability, and an error is stored. After finishing the request, it always asks
 * for the given feature types again.
 */
package app.core

import android.content.Context
import app.api.FeatureAvailabilityRequest
import app.core.FeatureAvailabilityRepository.LoginState
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class FeatureAvailabilityCallback(
    private val request: FeatureAvailabilityRequest?,
    private val context: Context,
    private val featureTypes: List<FeatureAvailabilityType>?
) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        if (result != null && networkError == null) {
            val availableFeatures =
                result as? List<FeatureAvailability>
            if (availableFeatures != null) {
                FeatureAvailabilityManager.diffFeatures(
                    availableFeatures,
                    LoginState.LoggedIn
                )
            }
        } else if (result == null && networkError == null) {
            FeatureAvailabilityManager.clearAvailability()
        }

        if (networkError != null) {
            DentRepository.setError(networkError)
        }

        // The result and error are not forwarded, since they were dealt with above.
        DentRepository.finishRequest(request, null, null)
        // Runs after finishRequest on every outcome, using the featureTypes from construction.
        DentRepository.refreshFeatures(context, featureTypes)
    }
}
