/*
 * Network kinds; Unknown is BlockchainNetwork's default until Jackson sets a type.
 */
package com.zallatia.dentcore.model.blockchain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
enum class BlockchainNetworkType {

    Unknown,
    Ethereum,
    DENTNet
}
