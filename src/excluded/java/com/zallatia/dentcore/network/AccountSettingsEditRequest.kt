package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class AccountSettingsEditRequest : BaseRequest() {

    var accountSettings: AccountSettings? = null

    override val httpMethod: HttpMethod
        get() = HttpMethod.POST

    override val endpointString: String
        get() = "/api/profile"

    override val httpBody: String?
        get() {
            // Unset settings send an empty string body, not null as the other requests do.
            if (accountSettings == null) {
                return ""
            }

            val mapper = ObjectMapper()

            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(accountSettings)
        }

    override val httpBodyData: Any?
        get() = null

    /**
     * Whatever the response holds is ignored.
     */
    override fun decode(data: String): Any? {
        return null
    }
}
