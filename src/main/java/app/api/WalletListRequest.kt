/*
 * Describes a GET of the wallet list with no body. The annotation records the response type as an
 * array of Wallet, and no decode method is overridden here.
 */
package app.api

import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = Array<Wallet>::class)
class WalletListRequest: ResponseTypeRequest() {

    override fun getEndpointString(): String {
        return "/api/wallet/list"
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getHttpBodyData(): Any? {
        return null
    }
}
