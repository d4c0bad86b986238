/*
 * Lists the available afterburner cards with a bodiless GET, so the reply must be a JSON array.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class AfterburnerTypesRequest : BaseRequest() {

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    override fun getEndpointString(): String = "/api/afterburner/types"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // The anonymous TypeReference keeps the List element type, so each entry becomes an
        // AfterburnerCard rather than a generic map.
        return ObjectMapper().readValue(data, object : TypeReference<List<AfterburnerCard>>() {})
    }
}
