package com.zallatia.dentcore.manager

import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.network.FeatureAvailabilityRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

/**
 * This is the listener for the [FeatureAvailabilityRequest]. If a successful/error response
 * comes back, it will store the logged-out feature availabilities and finish the request.
 *
 * @property request [FeatureAvailabilityRequest] which we are waiting for
 * @constructor Creates a [FeatureAvailabilityLoggedOutListener]
 */
internal class FeatureAvailabilityLoggedOutListener(
    private val request: FeatureAvailabilityRequest
) : BaseRequest.Listener {

    /**
     * Stores the logged-out feature availabilities on success
     * and finishes the associated [request]
     *
     * @param result [FeatureAvailabilityType]s which should be stored
     * @param error  the error of the request, if any
     */
    override fun onResponse(result: Any?, error: NetworkError?) {
        // A result is stored as LoggedOut only when there is no error. Unlike the logged-in
        // listener, a null result clears nothing, and a result that is not a List is ignored.
        if (result != null && error == null) {
            (result as? List<FeatureAvailability>)?.let {
                FeatureAvailabilityManager.storeFeatureAvailabilities(it, FeatureAvailabilityManager.FeatureAvailabilityState.LoggedOut)
            }
        }

        error?.let {
            APIManager.setError(error)
        }
        // The request is finished with neither result nor error, so the error reaches others only
        // through setError.
        APIManager.finishRequest(request, null, null)
    }
}
