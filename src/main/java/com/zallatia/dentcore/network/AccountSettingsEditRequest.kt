/*
 * Sends the account settings as a pretty-printed JSON body in a POST to the profile endpoint. Any
 * reply text is ignored, because decode always returns null.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.account.AccountSettings
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class AccountSettingsEditRequest : BaseRequest() {

    var accountSettings: AccountSettings? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/profile"

    override fun getHttpBody(): String? {
            // Unset settings give an empty string here, not null as in the other requests.
            if (accountSettings == null) {
                return ""
            }

            val mapper = ObjectMapper()

            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(accountSettings)
        }

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        return null
    }
}
