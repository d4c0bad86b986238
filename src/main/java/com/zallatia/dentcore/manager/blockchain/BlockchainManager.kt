package com.zallatia.dentcore.manager.blockchain

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name
import com.zallatia.dentcore.manager.base.BaseManager
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.blockchain.BlockchainNetworkType
import com.zallatia.dentcore.model.blockchain.UpdateBlockchainNetworksResult
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.util.extensions.deepEquals

object BlockchainManager : BaseManager() {

    /**
     * Null until the first successful update, which checkIfUnsupported treats as unsupported and
     * networkForType as no match.
     */
    var networks: ArrayList<BlockchainNetwork>? = null
        private set

    // returns true if network is null, if no networks are known, or
    // if prefix does not exist on supported networks list
    //TODO add test for this method
    fun checkIfUnsupported(network: String?) : Boolean {
        if (network == null) return true

        val networks = networks ?: return true

        var supportedNetwork: BlockchainNetwork? = null
        for (n in networks) {
            // Exact string match on prefix, and the first match wins.
            if (n.prefix == network) { supportedNetwork = n; break }
        }

        return (supportedNetwork == null)
    }

    fun networkForType(type: BlockchainNetworkType): BlockchainNetwork? {
        val networks = this.networks ?: return null
        for (n in networks) {
            if (n.type == type) return n
        }
        return null
    }

    /**
     * Update blockchain networks
     *
     * @param keepNotifiedForReceiver (optional) If provided, the returned observer is added to this manager's observers after a result arrives
     * @param completion completion called when async method executes
     * @return ValueObserver params: BaseResult
     */
    fun updateBlockchainNetworks(keepNotifiedForReceiver: Any? = null, completion: ((BaseResult) -> Unit)? = null) : ValueObserver {
        val notification = Name.BLOCKCHAIN_NETWORKS_CHANGED
        val observer = this.prepareValueObserverFor(notification, keepNotifiedForReceiver, completion)

        APIManager.updateBlockchainNetworks { value, error ->
            // map response to BaseResult object
            var result: BaseResult = ErrorResult.unexpectedPayLoad
            var networks: ArrayList<BlockchainNetwork>? = null
            var valueChanged = false

            if (error != null) {
                result = ErrorResult(error)
            } else {
                // The element type is not checked at runtime, only the list type.
                networks = (value as? ArrayList<BlockchainNetwork>)

                if (networks != null) {
                    // prevent notifications if value not changed
                    valueChanged = !((networks).deepEquals(this.networks))
                    this.networks = networks
                    result = UpdateBlockchainNetworksResult(this.networks ?: arrayListOf())
                }
            }

            // notify completion callback first
            completion?.invoke(result)

            // The receiver is excluded since its completion has already run.
            if (valueChanged) {
                // notify observers on value change
                this.handleValueChanged(notification, result, keepNotifiedForReceiver)
            }

            // add observer to manager observers list if should keep receive notifications from this manager
            keepNotifiedForReceiver?.let {
                this.addValueObserver(observer)
            }
        }

        // Returned at once, before the asynchronous result arrives.
        return observer
    }
}
