package com.zallatia.dentcore.network

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork

/**
 * The response type is declared by this annotation as an array of BlockchainNetwork, and no decode
 * override is given.
 */
@ResponseType(Array<BlockchainNetwork>::class)
class BlockchainNetworkRequest : APIRequest() {
    override val endpointString: String
        get() = "/api/wallet/networks"
    override val httpMethod: HttpMethod
        get() = HttpMethod.GET
    override val httpBody: String?
        get() = null
    override val httpBodyData: Any?
        get() = null
}
