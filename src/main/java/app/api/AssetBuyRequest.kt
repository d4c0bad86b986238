/*
 * Buys an asset through a chosen token offer and reads the reply as TokenOfferPurchaseMetadata.
 * The caller sets the asset ID, currency, token offer and package purchase through the setters
 * before sending. The asset ID goes into the path, and getHttpBodyData combines the other three
 * into one map of prices, asset, phone number and package details.
 */
package app.api

import app.duration.PhoneNumberUtils
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

class AssetBuyRequest : ApiRequest() {

    private var purchase: PackagePurchase? = null
    private var assetId: String? = null
    private var tokenOffer: TokenOffer? = null
    private var currency: Currency? = null

    override fun getEndpointString(): String = "/api/asset/buy/$assetId"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? {
        // The offer's asset and ID, the currency, and the offer's price and details for that
        // currency are all required, and if any is null the whole body is null. The phone number
        // is optional, and an empty one is treated as absent.
        val asset = tokenOffer?.asset ?: return null
        val tokenOfferId = tokenOffer?.id ?: return null
        val currency = currency ?: return null
        val price = tokenOffer?.priceOffer(currency) ?: return null
        val details = tokenOffer?.details(currency) ?: return null
        val phoneNumber = purchase?.phoneNumber?.takeIf { it.isNotEmpty() }

        // For an ESIM_DATA_BALANCE purchase the package item ID is sent as market_offer_id and
        // package_id is null. For any other product type, or a null purchase, it goes in
        // package_id instead.
        return mapOf(
            "billingPrice" to details.billingPrice,
            "prices" to price.fullPrices,
            "deductedPrices" to price.deductedPrices,
            "deductions" to price.deductions,
            "asset" to asset,
            "msisdn" to phoneNumber?.let { PhoneNumberUtils.normalize(it) },
            "tokenset_id" to tokenOfferId,
            "package_id" to if (purchase?.productType == DataPlan.ProductType.ESIM_DATA_BALANCE) null else purchase?.packageItem?.id,
            "market_offer_id" to if (purchase?.productType == DataPlan.ProductType.ESIM_DATA_BALANCE) purchase?.packageItem?.id else null,
            "mode" to purchase?.requestPurchaseMode(),
            "activation_type" to purchase?.activationType,
            "deductDentBalance" to (tokenOffer?.isDentBalanceDeductible ?: null),
            "voucherCode" to (tokenOffer?.includedVoucherCode ?: null)
        )
    }

    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // Enum values in the reply that this client doesn't know become null instead of failing
        // the whole parse.
        mapper.configure(
            DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL,
            true
        )
        return mapper.readValue<TokenOfferPurchaseMetadata>(data, AssetBuyResponseType())
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    fun setAssetId(assetId: String?) {
        this.assetId = assetId
    }

    fun setCurrency(currency: Currency?) {
        this.currency = currency
    }

    fun setTokenOffer(tokenOffer: TokenOffer?) {
        this.tokenOffer = tokenOffer
    }

    fun setPurchase(purchase: PackagePurchase?) {
        this.purchase = purchase
    }

    class AssetBuyResponseType : TypeReference<TokenOfferPurchaseMetadata>() {}

}
