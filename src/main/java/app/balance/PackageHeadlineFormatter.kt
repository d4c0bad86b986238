package app.balance

import android.content.Context
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail

/**
 * Centralized resolver for package/offer headline text. It identifies products by
 * DataPlan type and builds context-aware headlines using product-specific info such as
 * carrier region (for eSIM items) and package display names.
 */
object PackageHeadlineFormatter {

    /**
     * Builds the headline for eSIM products (Data Plan or Balance).
     */
    private fun buildEsimHeadline(
        context: Context,
        packageItem: PackageItem,
        tokenOffer: TokenOfferPriceDetail?
    ): String {
        // This check runs before the offer name, so without a plan type the offer name is never
        // used.
        val productType = packageItem.dataPlan?.type ?: return ""

        // Prefer an offer-provided name if present
        tokenOffer?.name?.let {
            return it
        }

        // Otherwise compose using package display name and DataPlan info
        val countryName = CountryNames.getPackageDisplayName(packageItem) ?: ""
        val amountText = DataPlanUnits.getAmountText(context, packageItem.dataPlan) ?: ""
        val unitText = DataPlanUnits.getUnitText(context, packageItem.dataPlan) ?: ""
        val productTypeText = DataPlanUnits.getProductTypeName(productType, context)

        // Each part that is missing becomes an empty string. Every placeholder is still replaced,
        // so none of the tokens remain in the text.
        val headline = context.getString(R.string.esim_package_headline)
            .replace("#amount-placeholder", amountText)
            .replace("#unit-placeholder", unitText)
            .replace("#country-placeholder", countryName)
            .replace("#type-placeholder", productTypeText)
        return headline
    }

    /**
     * Builds the headline for VOIP products.
     */
    private fun buildVoipHeadline(
        context: Context,
        packageItem: PackageItem
    ): String {
        val countryName = CountryNames.getPackageDisplayName(packageItem) ?: ""
        val amountText = DataPlanUnits.getAmountText(context, packageItem.dataPlan) ?: ""
        val unitText = DataPlanUnits.getUnitText(context, packageItem.dataPlan) ?: ""

        val headline = context.getString(R.string.voip_headline)
            .replace("#amount-placeholder", amountText)
            .replace("#unit-placeholder", unitText)
            .replace("#country-placeholder", countryName)
        return headline
    }

    /**
     * Picks the stored country code if it is among the given codes,
     * otherwise "US" if present, otherwise the first code.
     */
    fun getPreferredCountryCode(uniqueCodes: List<String>): String? {
        val countryCode = DentRepository.getCountryCode()
        // For example, stored "DE" with codes ["FR", "US"] gives "US", and with ["FR", "GB"] it
        // gives "FR". Empty codes give null.
        if (countryCode != null && uniqueCodes.contains(countryCode)) {
            return countryCode
        }
        return if (uniqueCodes.contains("US")) "US" else uniqueCodes.firstOrNull()
    }

    /**
     * Picks the preferred country code among all country codes of the given packages.
     */
    fun getPreferredCountryCodeForPackages(packageItems: List<PackageItem>?): String? {
        return getPreferredCountryCode(getUniqueCountryCodes(packageItems))
    }

    /**
     * Public entry point: build order token headline depending on selected ProductType.
     */
    fun getOrderTokenHeadline(
        context: Context,
        packageItem: PackageItem?,
        tokenOffer: TokenOfferPriceDetail?
    ): String {
        val productType = packageItem?.dataPlan?.type
        val headline = when (productType) {
            DataPlan.ProductType.VOIP -> {
                // productType is non-null only when packageItem is, so the !! cannot throw here.
                buildVoipHeadline(context, packageItem!!)
            }
            DataPlan.ProductType.ESIM_DATA_PLAN, DataPlan.ProductType.ESIM_DATA_BALANCE -> {
                buildEsimHeadline(context, packageItem!!, tokenOffer)
            }
            else -> {
                // Fallback generic headline
                context.getString(R.string.order_token_set)
            }
        }
        return headline
    }

    /**
     * Collects the carrier country codes of all packages, without duplicates and sorted.
     */
    fun getUniqueCountryCodes(packageItems: List<PackageItem>?): List<String> {
        // A null list or a package without carrier codes contributes nothing. Sorting makes the
        // "first code" fallback the alphabetically first one.
        return packageItems
            ?.flatMap { it.carrier?.countryCodes?.toList() ?: emptyList() }
            ?.distinct()
            ?.sorted()
            ?: emptyList()
    }

}
