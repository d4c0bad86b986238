package app.api

import com.zallatia.dentcore.network.base.ApiRequest

/**
 * Asks the server to send the verification e-mail to the account's e-mail address.
 */
class SendVerificationEmailRequest : ApiRequest() {
    override fun getEndpointString(): String = "/api/account/verify-email"

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getHttpBody(): String? = "{}"

    override fun getHttpBodyData(): Any? = null

    /**
     * Success carries no payload.
     */
    override fun decode(data: String): Any? = null
}
