/*
 * Success result whose value is an ArrayList of blockchain networks.
 */
package com.zallatia.dentcore.model.blockchain

import com.zallatia.dentcore.model.SuccessResult

class UpdateBlockchainNetworksResult(value: ArrayList<BlockchainNetwork>) : SuccessResult<ArrayList<BlockchainNetwork>>(value)
