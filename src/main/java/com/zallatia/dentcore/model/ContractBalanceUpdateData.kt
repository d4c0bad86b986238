/*
 * Bundles a balance refresh request: optional product types, a force flag, and a completion
 * callback.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.network.base.NetworkError

class ContractBalanceUpdateData(val products: Array<DataPlan.ProductType>?, val force: Boolean, val completion: (Any?, NetworkError?) -> Unit)
