/*
 * POSTs the feature types this client supports to the availability endpoint and decodes the answer
 * into a list of FeatureAvailability. Callers set supportedFeatureTypes before the body is built.
 * The body is the map from getHttpBodyData, not a string.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Requests the availability of the supported feature types.
 */

class FeatureAvailabilityRequest : BaseRequest() {

    var supportedFeatureTypes: List<FeatureAvailabilityType>? = null

    override fun getHttpBodyData(): Any? {
            return mutableMapOf<String, Any>().apply {
                // An unset list is sent as an empty list, so the key is always present.
                this["supportedFeatureTypes"] = supportedFeatureTypes.orEmpty()
            }
        }
    override fun getHttpBody(): String? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST
    override fun getEndpointString(): String {
            return "/api/features/availability"
        }

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // A new mapper is built on each call; with the enum setting, one unknown feature type from
        // the server does not abort decoding of the whole list.
        return ObjectMapper().apply {
            /*
            Read unknown ENUM values as null instead of throwing a JsonMappingException.
            */
            configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
        }.readValue(data, object : TypeReference<List<FeatureAvailability>>() {
        }) as List<FeatureAvailability>
    }
}
