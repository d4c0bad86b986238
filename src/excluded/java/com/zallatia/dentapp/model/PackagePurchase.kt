/*
 * Bundles a package, its chosen price offer, the target phone number and the callback for one
 * purchase. Activation defaults to Activate, and purchase mode stays null unless it is given.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.network.ApiRequest
import com.zallatia.dentapp.network.PurchaseEnums
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PackagePurchase(
    var packageItem: PackageItem,
    var offer: PackagePriceOffer,
    var phoneNumber: String,
    var activationType: PurchaseEnums.ActivationType = PurchaseEnums.ActivationType.Activate,
    var purchaseMode: PurchaseEnums.PurchaseMode? = null,
    var listener: ApiRequest.PurchaseListener
)
