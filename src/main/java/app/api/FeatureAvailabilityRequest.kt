/*
 * Asks /api/features/availability which features are available by POSTing the feature types the
 * client supports. It decodes the reply as a list of FeatureAvailability. The supported types go
 * out as body data under the key supportedFeatureTypes. Decoding uses a fresh mapper that turns
 * unknown enum strings into null.
 */
package app.api

import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

class FeatureAvailabilityRequest : ApiRequest() {
    override fun getEndpointString(): String {
        return "/api/features/availability"
    }

    /** Sent as an empty list if null. */
    var featureTypes: List<FeatureAvailabilityType>? = null

    override fun getHttpBodyData(): Any? {
        // The key is always present; with featureTypes unset the body data is
        // {supportedFeatureTypes: []}.
        return mutableMapOf("supportedFeatureTypes" to (featureTypes ?: emptyList<FeatureAvailabilityType>()))
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    class ResponseType : TypeReference<List<FeatureAvailability>>()

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        /**
         * An enum value the app does not know becomes null, so it does not fail the decoding of
         * the whole list.
         */
        mapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
        return mapper.readValue<List<FeatureAvailability>>(data, ResponseType())
    }
}
