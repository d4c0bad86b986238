/*
 * Fetches the blockchain networks with a GET to the wallet networks endpoint and returns null for
 * both the raw body and the body data. The annotation names an array of BlockchainNetwork as the
 * response class.
 */
package app.api

import app.annotation.ApiResponseClass
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod

/**
 * Obtains a list of blockchain networks
 */
@ApiResponseClass(responseClass = Array<BlockchainNetwork>::class)
internal class BlockchainNetworksRequest : ResponseTypeRequest() {

    override fun getEndpointString(): String {
        return "/api/wallet/networks"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        return null
    }
}
