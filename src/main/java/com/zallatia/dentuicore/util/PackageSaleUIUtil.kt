/*
 * Turns package-sale fields into marketplace display text: a DENT price, creation and expiry
 * durations, lot amounts and units, and a carrier title. Most methods read a PackageSale and pass
 * its fields to core formatters such as PriceUtil, DataPlanUtil, NumberFormatterUtil and
 * DurationHelper. Missing data becomes an empty string or 0.0 instead of an error. The sale mode
 * decides whether size and unit come from the package item's data plan or from the sale's own
 * display size and unit. The object keeps no state, and amountFrom only returns a value when the
 * MarketplaceSectionVersion3 feature is Enabled.
 */
package com.zallatia.dentuicore.util

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.DurationHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.FeatureAvailabilityManager
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.util.CountryUtil
import com.zallatia.dentcore.util.DataPlanUtil
import com.zallatia.dentcore.util.NumberFormatterUtil
import com.zallatia.dentcore.util.PriceUtil
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.UiCoreProvider

@StabilityInferred(parameters = 0)
object PackageSaleUIUtil {

    fun priceStringForPackageSale(packageSale: PackageSale, priceOverride: Double? = null): String {
        // An explicit override comes first, then the sale's total price, then 0.0, so a sale with
        // no total still shows a zero price.
        val value = priceOverride ?: packageSale.totalPrice ?: 0.0
        val price = Price().apply {
            // The currency is always set to DENT as a crypto currency here, and nothing from
            // packageSale changes it.
            type = Currency.CurrencyType.CRYPTO_CURRENCY
            currencyCode = "DENT"
            amount = value
        }
        return PriceUtil.formatPrice(price, 0, 0)

    }

    fun creationFormat(packageSale: PackageSale, context: Context): DurationHelper.Companion.BestFormat {
        // The createdAt timestamp is measured from now, and DurationHelper picks the format.
        return DurationHelper.creationFormatForDateFromNow(packageSale.createdAt, context)
    }

    fun expiryFormat(packageSale: PackageSale, context: Context): DurationHelper.Companion.BestFormat {
        return DurationHelper.expiryFormatForDateFromNow(packageSale.expiresAt, context)
    }

    fun lotSizeString(packageSale: PackageSale?, lotSize: Double?): String {
        return createSizeStringV3(packageSale, lotSize)
    }

    /**
     * Returns an empty string when there is no sale or amountForLot gives no value, so callers can
     * show the result without a null check.
     */
    private fun createSizeStringV3(packageSale: PackageSale?, lotSize: Double?): String {
        val size = amountForLotV3(packageSale, lotSize)
        if (size != null) {
            return DataPlanUtil.amountString(size)
        } else {
            return ""
        }
    }

    fun lotSizeUnitString(packageSale: PackageSale?): String {
        return createSizeUnitStringV3(packageSale)
    }

    private fun createSizeUnitStringV3(packageSale: PackageSale?): String {
        val dataPlan = packageSale?.packageItem?.dataPlan
        if (dataPlan == null) {
            return ""
        }
        // A unitOverride on the data plan wins; only when it is null is the short unit built from
        // the unit, using the app context from CoreProvider rather than a caller's context.
        return dataPlan.unitOverride
            ?: DataPlanUtil.shortUnitString(dataPlan.unit, CoreProvider.AppContext())
    }

    fun amountAndUnitString(packageSale: PackageSale, context: Context): String {
        // A null displaySize returns an empty string; otherwise the unit comes from unitString, so
        // CURRENCY sales use their raw unit text.
        val size = packageSale.displaySize ?: return ""
        return amountAndUnitString(size, unitString(packageSale, context))
    }


    fun amountAndUnitString(amount: Double? = null, unitString: String? = null): String {
        // A null amount, or a null result from numberFilter, falls back to "0" before trailing
        // zeros are removed.
        val formattedAmountString =
            NumberFormatterUtil.removeTrailingZeros(NumberFormatterUtil.numberFilter(amount, 2, 6, null) ?: "0", 0, null)
        return DataPlanUtil.amountAndDataPlanUnitString(
            formattedAmountString,
            unitString ?: "",
            CoreProvider.AppContext()
        )
    }


    fun unitString(packageSale: PackageSale, context: Context): String {
        val unit = packageSale.displaySizeUnit

        // For CURRENCY the stored raw unit text is shown as is, or an empty string if it is null;
        // every other unit goes through DataPlanUtil's short form.
        if (unit == DataPlan.TrafficUnit.CURRENCY) {
            return packageSale.rawDisplaySizeUnit ?: ""
        }

        return DataPlanUtil.shortUnitString(unit, context)
    }


    /**
     * The per-lot size is displaySize divided by lotSizeRemaining. For example, 10.0 over 4.0
     * gives 2.5. A null lotSizeRemaining counts as 1.0, which returns the whole size, and a null
     * displaySize gives 0.0.
     */
    fun displaySizePerLot(packageSale: PackageSale): Double {
        val totalDisplaySize = packageSale.displaySize ?: 0.0
        val lotSizeRemaining = packageSale.lotSizeRemaining ?: 1.0
        // This check avoids a Double division by zero, which would give Infinity or NaN; it logs a
        // warning and returns the full size instead.
        if (lotSizeRemaining == 0.0) {
            TDLog.w("found lot size remaining with 0 value for package sale $packageSale")
            return totalDisplaySize
        }
        return totalDisplaySize / lotSizeRemaining
    }

    fun unitStringFromDataPlan(packageSale: PackageSale, context: Context): String {
        // The elvis return inside the argument exits the whole function with an empty string when
        // the sale has no data plan.
        return DataPlanUtil.shortUnitString(
            packageSale.packageItem?.dataPlan ?: return "", context
        )
    }

    fun getMarketplaceVersion(): FeatureAvailabilityType? {
        // Only an exact Enabled result selects version 3; any other result gives null.
        if (FeatureAvailabilityManager.isFeatureAvailable(FeatureAvailabilityType.MarketplaceSectionVersion3)
            == FeatureAvailabilityResult.Enabled
        ) {
            return FeatureAvailabilityType.MarketplaceSectionVersion3
        }
        return null
    }

    private fun amountForLotV3(packageSale: PackageSale?, lotSize: Double?): Double? {
        return packageSale?.amountForLot(lotSize)
            ?.value
    }

    fun amountFrom(packageSale: PackageSale?, lotSize: Double?): Double? {
        // Returns null whenever version 3 is not enabled, even if a sale and lot size are given.
        return if (getMarketplaceVersion() == FeatureAvailabilityType.MarketplaceSectionVersion3) {
            amountForLotV3(packageSale, lotSize)
        } else null
    }

    fun packageLotSizeUnitString(lotSize: Double): String {
        return UiCoreProvider.AppContext().run {
            // Only exactly 1.0 uses the package title string; any other value, including 0.0 or
            // 1.5, uses the trading unit string.
            if (lotSize == 1.0) {
                getString(R.string.sell_stepper_title_package)
            } else {
                getString(R.string.sell_package_trading_unit)
            }
        }
    }

    fun packageLotSizeString(lotSize: Double): String {
        // lotSize uses Kotlin's Double formatting, so 2 shows as "2.0".
        return "$lotSize ${packageLotSizeUnitString(lotSize)}"
    }

    fun isSalesModePackage(packageSale: PackageSale): Boolean {
        return packageSale.saleMode == PackageSale.SaleMode.Package
    }

    fun packageSaleDisplaySize(packageSale: PackageSale): Double {
        // Package mode shows the data plan amount; other modes show the sale's displaySize; either
        // falls back to 0.0 when missing.
        return if (isSalesModePackage(packageSale)) {
            packageSale.packageItem?.dataPlan?.amount ?: 0.0
        } else {
            packageSale.displaySize ?: 0.0
        }
    }

    fun packageSaleDisplayUnit(packageSale: PackageSale, context: Context): String {
        // This follows the same mode split as packageSaleDisplaySize, so the amount and unit stay
        // paired.
        return if (isSalesModePackage(packageSale)) {
            unitStringFromDataPlan(packageSale, context)
        } else {
            unitString(packageSale, context)
        }
    }

    fun removeRepeatedCountryInTitle(packageItem: PackageItem): String {
        val carrierName = packageItem.carrier?.name ?: ""
        val countryNames =
            CountryUtil.countryNamesOrNameOverrideForPackage(packageItem)
                ?: ""

        // The country is not appended again when the carrier name already ends with it. For
        // example, "Acme France" with "France" stays "Acme France", while "Acme" becomes "Acme
        // France". An empty country text always matches, which returns the carrier name alone.
        return if (carrierName.endsWith(countryNames)) {
            carrierName
        } else {
            "$carrierName $countryNames"
        }
    }
}
