package com.zallatia.dentcore.crypto.util

import com.zallatia.dentcore.network.ServerConfiguration
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Utility Object for Ethereum Interfacing
 */

object EthUtil {

    /**
     * Enum with String identifiers for Public Ethereum Nodes.
     */
    enum class NodeNetwork(val networkName: String, val chainId: Int) {
        None("None", -1),
        Ropsten("ropsten", 3),
        Rinkeby("rinkeby", 4),
        MainNet("mainnet", 1);
    }

    /**
     * Network mapping
     */
    val network: NodeNetwork by lazy {
        // Read once on first access; later server type changes are not reflected. The `when` has
        // no else, so a new ServerType fails to compile here.
        when (ServerConfiguration.serverType()) {
            ServerConfiguration.ServerType.production -> NodeNetwork.MainNet
            ServerConfiguration.ServerType.reference -> NodeNetwork.Ropsten
            ServerConfiguration.ServerType.trial -> NodeNetwork.None
            ServerConfiguration.ServerType.development, ServerConfiguration.ServerType.staging -> {
                NodeNetwork.Rinkeby
            }
        }
    }

    /**
     * Convert Wei to ETH
     *
     * Wei is calculated with n decimal places (18 for standard ETH)
     */
    fun weiToEth(balanceInWei: BigDecimal): BigDecimal {
        // The divisor is an exact power of ten, so division always terminates, e.g.
        // 1500000000000000000 wei gives 1.5.
        val decimalPlaces = BigInteger.TEN.pow(18) // we divide by 10 ^ 18
        return balanceInWei.divide(BigDecimal(decimalPlaces))
    }
}
