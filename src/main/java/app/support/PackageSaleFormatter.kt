/*
 * Turns marketplace package sales and package items into display strings: sizes with units, prices
 * in a fixed crypto currency, carrier titles, relative created and expiry times, and unit labels.
 * Number formatting goes through PriceFormatter and units through DataPlanUnits. Lot prices and
 * the enabled section type both depend on the FeatureAvailabilityManager check for the version 3
 * marketplace section.
 */
package app.support

import android.content.Context
import app.balance.CountryNames
import app.balance.DataPlanUnits
import app.balance.PriceFormatter
import app.balance.PriceTextFormatter
import app.core.FeatureAvailabilityManager
import app.duration.DurationFormatter
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price

object PackageSaleFormatter {
    /**
     * Returns an empty string when the sale has no display size.
     */
    fun displaySizeLabel(packageSale: PackageSale, context: Context): String {
        packageSale.displaySize?.let { displaySize ->
            return formatSize(displaySize.toDouble(), displaySizeUnitText(packageSale, context))
        }
        return ""
    }

    fun formatSize(amount: Double?, unitString: String?): String {
        // A null formatted value falls back to "0" before trailing zeros are trimmed.
        val formattedTrafficValue =
            PriceFormatter.trimTrailingZeros(PriceFormatter.formatNumberValue(amount, 2, 6, null) ?: "0", 0, null)

        return DataPlanUnits.formatValueWithUnit(
            formattedTrafficValue,
            unitString ?: "",
            CoreProvider.appContext()
        )
    }

    private fun lotAmount(packageSale: PackageSale?, lotSize: Double?): Double? =
        packageSale?.amountForLot(lotSize)?.value

    // Lot prices are only shown while the version 3 marketplace section is enabled.
    fun lotPrice(packageSale: PackageSale?, lotSize: Double?): Double? {
        if (enabledSectionType() != FeatureAvailabilityType.MarketplaceSectionVersion3) return null
        return lotAmount(packageSale, lotSize)
    }

    /**
     * The amount is taken from the override if given, else from the sale's total price, else 0.0.
     * It is always labelled with the fixed "DENT" crypto currency code.
     */
    fun formatPrice(packageSale: PackageSale, priceOverride: Double? = null): String {
        val price = Price().apply {
            type = Currency.CurrencyType.CRYPTO_CURRENCY
            currencyCode = "DENT"
            amount = priceOverride ?: packageSale.totalPrice?.toDouble() ?: 0.0
        }
        return PriceTextFormatter.formatPriceText(price, 0, 0)
    }

    fun carrierTitle(packageItem: PackageItem): String {
        val carrierName = packageItem.carrier?.name.orEmpty()
        val countryName = CountryNames.getPackageDisplayName(packageItem).orEmpty()

        // Appends the country only when the carrier name does not already end with it. "Acme
        // Germany" with "Germany" stays unchanged, while "Acme" becomes "Acme Germany". An empty
        // country name always leaves the carrier name alone.
        return if (carrierName.endsWith(countryName)) carrierName else "$carrierName $countryName"
    }

    fun displaySizeUnitText(packageSale: PackageSale, context: Context): String {
        // Currency-based sizes use the raw unit string sent with the sale instead of a localized
        // unit label.
        return if (packageSale.displaySizeUnit == DataPlan.TrafficUnit.CURRENCY) {
            packageSale.rawDisplaySizeUnit.orEmpty()
        } else {
            DataPlanUnits.getUnitLabel(packageSale.displaySizeUnit, context)
        }
    }

    /**
     * Created times round down and expiry times round half up, so the two can use different
     * rounding for the same span.
     */
    fun createdAtLabel(packageSale: PackageSale, context: Context) =
        DurationFormatter.instance.formatRoundDown(
            packageSale.createdAt,
            context
        )

    fun expiresAtLabel(packageSale: PackageSale, context: Context) =
        DurationFormatter.instance.formatRoundHalfUp(
            packageSale.expiresAt,
            context
        )

    /**
     * Yields the version 3 section type only while it is enabled, and null otherwise, which is
     * what gates lotPrice.
     */
    fun enabledSectionType(): FeatureAvailabilityType? =
        FeatureAvailabilityType.MarketplaceSectionVersion3.takeIf {
            FeatureAvailabilityManager.checkAvailability(it) == FeatureAvailabilityResult.Enabled
        }

    fun unitLabel(packageSale: PackageSale?): String = planUnitLabel(packageSale)

    private fun planUnitLabel(packageSale: PackageSale?): String {
        val dataPlan = packageSale?.packageItem?.dataPlan ?: return ""
        // A unit override on the data plan takes priority over the localized label for its unit.
        return dataPlan.unitOverride ?: DataPlanUnits.getUnitLabel(dataPlan.unit, CoreProvider.appContext())
    }
}
