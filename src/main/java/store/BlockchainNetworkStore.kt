package store

import app.api.BlockchainNetworksRequest
import app.core.DentRepository
import app.state.BaseStateHolder
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.blockchain.UpdateBlockchainNetworksResult
import com.zallatia.dentcore.model.observing.ValueObserver

/**
 * The blockchain networks a wallet address may belong to, as the server lists them. Null until the
 * first fetch and again after clear.
 */
object BlockchainNetworkStore : BaseStateHolder() {

    private var networks: ArrayList<BlockchainNetwork>? = null

    fun getNetworks(): List<BlockchainNetwork>? = networks

    /**
     * Fetches the networks. The completion gets the result first; the other observers hear of it
     * only when the list changed. The observer is kept once the answer is in.
     */
    fun observe(observer: Any?, completion: ((BaseResult) -> Unit)?): ValueObserver {
        val type = DentRepository.AppEvent.EventType.BLOCKCHAIN_NETWORKS_CHANGED
        val valueObserver = createValueObserver(type, observer, completion)

        DentRepository.call(BlockchainNetworksRequest(), { payload, error ->
            var changed = false
            val result = when {
                error != null -> ErrorResult(error)
                payload is List<*> -> {
                    val fetched = ArrayList(payload.filterIsInstance<BlockchainNetwork>())
                    changed = fetched != networks
                    networks = fetched
                    UpdateBlockchainNetworksResult(fetched)
                }
                else -> ErrorResult.unexpectedPayLoad
            }
            completion?.invoke(result)
            if (changed) notifyValueObservers(type, result, observer)
            if (observer != null) addValueObserver(valueObserver)
        })
        return valueObserver
    }

    /**
     * True for a missing prefix, while no networks are known, or when no known network has this
     * prefix.
     */
    fun isUnsupported(network: String?): Boolean {
        if (network == null) return true
        return networks?.none { it.prefix == network } ?: true
    }

    override fun clear() {
        networks = null
    }
}
