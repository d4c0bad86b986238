/*
 * Bundles what is needed to buy a package item for a phone number, plus a completion callback that
 * receives either a result or a NetworkError. Two derived values read this state: assetType
 * classifies what is being bought, and requestPurchaseMode picks the mode to send with the
 * request. In requestPurchaseMode, an explicitly set purchaseMode takes priority over the mode
 * derived from the item's activation options.
 */
package com.zallatia.dentcore.model

import app.api.PackageBuyRequest
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.packageitem.PackageItemActivationOptions
import com.zallatia.dentcore.network.base.NetworkError
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PackagePurchase(
    var packageItem: PackageItem,
    var offer: PackagePriceOffer,
    var phoneNumber: String,
    var activationType: PackageBuyRequest.ActivationType = PackageBuyRequest.ActivationType.Activate,
    var purchaseMode: PackageBuyRequest.PurchaseMode? = null,
    var productType: DataPlan.ProductType? = null,
    var deductDentBalance: Boolean? = null,

    var completion: ((Any?, NetworkError?) -> Unit)?
) {

    val assetType: AssetType get() {
        // eSIM data balance maps to a market offer; an offer on the package item or a known
        // product type maps to a package; everything else is a token.
        var assetType = AssetType.Token
        if (productType == DataPlan.ProductType.ESIM_DATA_BALANCE) {
            assetType = AssetType.MarketOffer
        } else if (packageItem.offer != null) {
            assetType = AssetType.Package
        } else if (productType != null) {
            assetType = AssetType.Package
        }
        return assetType
    }

    /**
     * Items without activation options count as BUY and get New; only ACTIVATE gives Owned.
     */
    fun requestPurchaseMode(): PackageBuyRequest.PurchaseMode {
        val activationType = this.packageItem.activationOptions?.activationType ?:
            PackageItemActivationOptions.ActivationType.BUY
        var activationMode = if (activationType == PackageItemActivationOptions.ActivationType.ACTIVATE) {
            PackageBuyRequest.PurchaseMode.Owned
        } else {
            PackageBuyRequest.PurchaseMode.New
        }

        // A non-null purchaseMode replaces the derived mode, so setting it bypasses the activation
        // options entirely.
        purchaseMode?.let { mode -> activationMode = mode }
        return activationMode
    }
}
