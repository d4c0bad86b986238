/*
 * Reads the profile with a bodiless GET on the same path the edit request posts to. It parses the
 * reply as AccountSettings with a default ObjectMapper, which, unlike the account request's
 * mapper, still treats unknown enum values as an error.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class AccountSettingsRequest : BaseRequest() {

	override fun getHttpMethod(): HttpMethod = HttpMethod.GET

	override fun getHttpBody(): String? = null

	override fun getHttpBodyData(): Any? = null

	override fun getEndpointString(): String = "/api/profile"

	override fun decode(data: String): Any? {
		val mapper = ObjectMapper()

		return mapper.readValue(data, object : TypeReference<AccountSettings>() {})
	}
}
