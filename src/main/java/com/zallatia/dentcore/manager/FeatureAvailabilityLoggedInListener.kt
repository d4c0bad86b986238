package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.network.FeatureAvailabilityRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

/**
 * This is the listener for the [FeatureAvailabilityRequest]. If a successful/error response
 * comes back, it will finish the request and call logged-out calls for selected feature.
 *
 * @property request [FeatureAvailabilityRequest] which we are waiting for
 * @property context android component
 * @param featureTypes list of [FeatureAvailabilityType]s which we looked up
 * @constructor Creates a [FeatureAvailabilityLoggedInListener]
 */
internal class FeatureAvailabilityLoggedInListener(
    private val request: FeatureAvailabilityRequest,
    private val context: Context,
    private val featureTypes: List<FeatureAvailabilityType>
) : BaseRequest.Listener {

    /**
     * Stores the logged-in feature availabilities on success,
     * finishes the associated [request] and updates the logged-out ones
     *
     * @param result [FeatureAvailabilityType]s which should be stored
     * @param error the error of the request, if any
     */
    override fun onResponse(result: Any?, error: NetworkError?) {
        when {
            // A result is stored only when there is no error. A result that is not a List is
            // ignored, and element types are not checked at runtime.
            result != null && error == null -> (result as? List<FeatureAvailability>)?.let {
                FeatureAvailabilityManager.storeFeatureAvailabilities(it, FeatureAvailabilityManager.FeatureAvailabilityState.LoggedIn)
            }
            // A null result without an error clears the stored availabilities. With an error,
            // nothing is stored or cleared.
            result == null && error == null -> FeatureAvailabilityManager.clear()
        }

        error?.let {
            APIManager.setError(error)
        }
        // The request is finished with neither result nor error. The error is reported only
        // through setError.
        APIManager.finishRequest(request, null, null)
        // The logged-out update always follows, after the request is finished, even when the
        // logged-in lookup failed.
        APIManager.updateFeatureAvailabilityLoggedOut(context, featureTypes)
    }
}
