/*
 * Fetches the current account with a bodiless GET and maps the JSON reply onto an Account.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

class AccountRequest : BaseRequest() {

	override fun getHttpMethod(): HttpMethod = HttpMethod.GET

	override fun getEndpointString(): String = "/api/account"

	override fun getHttpBody(): String? = null

	override fun getHttpBodyData(): Any? = null

	override fun decode(data: String): Any? {
		val mapper = ObjectMapper()
        // Enum strings with no matching constant become null instead of making the whole parse
        // fail.
        mapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
		return mapper.readValue(data, object : TypeReference<Account>() {})
	}
}
