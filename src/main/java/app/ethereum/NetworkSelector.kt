/*
 * Maps the configured API environment to an Ethereum network. The choice is made once, on the
 * first getNetwork call, and every later call returns that same value.
 */
package app.ethereum

import app.api.ApiConfig

object NetworkSelector {
    private val lazyNetwork: Network by lazy {
        when (ApiConfig.instance.environment) {
            ApiConfig.Environment.production -> Network.MainNet
            ApiConfig.Environment.development -> Network.Rinkeby
            ApiConfig.Environment.staging -> Network.Rinkeby
            ApiConfig.Environment.reference -> Network.Ropsten
            // Trial gets no chain: None carries the name "None" and chain id -1.
            ApiConfig.Environment.trial -> Network.None
        }
    }

    fun getNetwork(): Network {
        return lazyNetwork
    }

    enum class Network(
        val networkName: String,
        val chainId: Int
    ) {
        None("None", -1),
        Ropsten("ropsten", 3),
        Rinkeby("rinkeby", 4),
        MainNet("mainnet", 1)
    }
}
