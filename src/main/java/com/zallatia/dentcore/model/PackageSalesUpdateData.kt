/*
 * Carries the options for a package sales update: a completion callback that receives a result or
 * a NetworkError, a force flag, an optional product type override and an optional balance item.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.network.base.NetworkError

class PackageSalesUpdateData {
    var completion: ((Any?, NetworkError?) -> Unit)? = null
    var forceUpdate: Boolean = false
    var productTypeOverride: DataPlan.ProductType? = null

    var balanceItem: ContractBalanceItem? = null
}
