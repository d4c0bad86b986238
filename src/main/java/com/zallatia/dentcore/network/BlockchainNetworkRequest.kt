/*
 * Fetches wallet blockchain networks with a GET that has no body. It extends APIRequest and names
 * its result, an array of BlockchainNetwork, through ResponseType rather than a decode method.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork

@ResponseType(Array<BlockchainNetwork>::class)
class BlockchainNetworkRequest : APIRequest() {
    override fun getEndpointString(): String = "/api/wallet/networks"
    override fun getHttpMethod(): HttpMethod = HttpMethod.GET
    override fun getHttpBody(): String? = null
    override fun getHttpBodyData(): Any? = null
}
