/*
 * Fetches the account's crypto deposit address with a GET to /api/crypto/deposit and no body. The
 * reply is decoded into an AccountCryptoAddress with a new ObjectMapper per call.
 */
package app.api

import com.zallatia.dentcore.crypto.model.AccountCryptoAddress
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class CryptoDepositRequest : ApiRequest() {
    override fun getEndpointString(): String =
        "/api/crypto/deposit"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // An empty or whitespace-only reply throws unexpectedPayloadException instead of being
        // handed to the parser.
        return if (data.isEmpty() || data.isBlank()) {
            throw unexpectedPayloadException
        } else {
            val mapper = ObjectMapper()
            mapper.readValue<AccountCryptoAddress>(data, CryptoDepositResponseType())
        }
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.GET

    internal class CryptoDepositResponseType : TypeReference<AccountCryptoAddress>() {}
}
