/*
 * Sends a POST to the account endpoint with the login, email and names as a JSON object. The reply
 * is ignored, because decode always returns null.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper

class AccountEditRequest : BaseRequest() {
    enum class Mode {
        EditAccount,
        ChangeEmail
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST
    override fun getHttpBodyData(): Any? = null
    override fun getEndpointString(): String = "/api/account"
    override fun getHttpBody(): String? {
            // With no phone number, the body is an empty string rather than null. Otherwise the
            // cleaned number is sent as login, and a null email or name is written as JSON null.
            val phoneNumber = phoneNumber ?: return ""

            // Serialized through Jackson so that quotes and backslashes in the values are escaped
            return ObjectMapper().writeValueAsString(
                    mapOf(
                            "login" to PhoneNumberValidationHelper.clean(phoneNumber),
                            "email" to email,
                            "firstName" to firstName,
                            "lastName" to lastName
                    )
            )
        }

    var firstName: String? = null

    var lastName: String? = null

    var phoneNumber: String? = null

    var email: String? = null

    var mode: Mode = Mode.EditAccount

    override fun decode(data: String): Any? {
        return null
    }
}
