/*
 * Asks for the token offers available for a package purchase. The caller sets the purchase and,
 * optionally, the balance-deduction flag and voucher code. getHttpBodyData turns these into the
 * POST body for /api/purchase/offers, and decode reads the reply as a list of TokenOffer.
 */
package app.api

import com.zallatia.dentcore.model.AssetType
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import app.duration.PhoneNumberUtils
import app.log.Logger

class PurchaseOffersRequest : ApiRequest() {

    private var purchase: PackagePurchase? = null
    private var deductDentBalance: Boolean? = null
    private var voucherCode: String? = null

    override fun getEndpointString(): String = "/api/purchase/offers"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? {
        val offer = purchase?.offer
        val phoneNumber = purchase?.phoneNumber?.takeIf { it.isNotEmpty() }
        // With no purchase, or no asset type on it, the request asks for Token offers.
        val assetType = purchase?.assetType ?: AssetType.Token

        // An ESIM_DATA_BALANCE purchase sends its offer's packageId as market_offer_id with
        // package_id null, and any other product sends it as package_id. For example, a Package
        // purchase of an eSIM product ends up with packageId null here and is rejected below.
        val isEsimProduct = purchase?.productType == DataPlan.ProductType.ESIM_DATA_BALANCE
        val packageId = if (isEsimProduct) null else offer?.packageId
        val marketOfferId = if (isEsimProduct) offer?.packageId else null

        // A Package request without a package ID is logged and yields a null body instead of being
        // sent without one.
        if ((assetType == AssetType.Package) && (packageId == null)) {
            Logger.logError("Cannot get $assetType Purchase Offers without a package ID.")
            return null
        }

        return mapOf(
            "asset" to assetType,
            "msisdn" to phoneNumber?.let { PhoneNumberUtils.normalize(it) },
            "package_id" to packageId,
            "market_offer_id" to marketOfferId,
            "supportedOptionTypes" to PaymentOption.supportedRoutes,
            "deductDentBalance" to deductDentBalance,
            "mode" to purchase?.requestPurchaseMode(),
            "activation_type" to purchase?.activationType,
            "voucherCode" to voucherCode
        )
    }

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue<List<TokenOffer>>(data, PurchaseOffersResponseType())
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    fun getDeductDentBalance(): Boolean? = deductDentBalance

    fun setDeductDentBalance(deductDentBalance: Boolean?) {
        this.deductDentBalance = deductDentBalance
    }

    fun setPurchase(purchase: PackagePurchase?) {
        this.purchase = purchase
    }

    fun setVoucherCode(voucherCode: String?) {
        this.voucherCode = voucherCode
    }

    private class PurchaseOffersResponseType : TypeReference<List<TokenOffer>>() {}

}
