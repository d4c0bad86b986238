package app.balance

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import app.core.MockDataProvider
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormatResult

/**
 * Helper class for formatting PackageItem data for UI display.
 */
object PackageItemFormatter {

    val shared: PackageItemFormatter get() = this

    /**
     * Filters out excluded currencies from the given prices list.
     * Checks [AppConfiguration.dataPlanAppearance]'s `excludeCurrencies` to determine.
     *
     * @param prices The original list of prices.
     * @return A filtered list containing only prices whose currency codes are not excluded, or the original list if no exclusions are defined.
     */
    private fun filterExcludedCurrencies(prices: List<Price>?): List<Price>? {
        val excludedCurrencies = AppConfiguration.dataPlanAppearance?.excludeCurrencies
        // An exclusion list that is null or empty leaves the prices untouched, including null.
        if (excludedCurrencies.isNullOrEmpty()) {
            return prices
        }
        return prices?.filter { price ->
            !excludedCurrencies.contains(price.currencyCode)
        }
    }

    /**
     * Builds the country selection hint for a package item.
     *
     * Non-eSIM packages get their country codes joined by ", ". eSIM packages get the
     * selection hint text with the country name and the number of further countries filled in.
     *
     * @param packageItem The package item containing carrier and data plan info
     * @param countryCodeOverride Country code whose name is preferred over the carrier's country name
     * @return The hint text, or an empty string if no country is known
     */
    fun getCountrySelectionHint(packageItem: PackageItem, countryCodeOverride: String?): String {
        // A carrier without country codes gives no hint, even for eSIM packages.
        val countryCodes = packageItem.carrier?.countryCodes ?: return ""
        val productType = packageItem.dataPlan?.type
        // An unknown type counts as non-eSIM. For example, ["DE", "FR"] becomes "DE, FR".
        if (productType == null || !DataPlan.isEsimType(setOf(productType))) {
            return countryCodes.joinToString(", ")
        }
        val carrierCountryName = packageItem.carrier?.getCountryName() ?: ""
        // The name is chosen in this order: mock mode, then the override code, then the carrier's
        // own name, then a name looked up from the codes. A failed lookup falls back to the
        // carrier name.
        val countryName = when {
            MockDataProvider.debugEnabled ->
                CountryNames.getCountryName("AR") ?: carrierCountryName
            countryCodeOverride != null ->
                CountryNames.getCountryName(countryCodeOverride) ?: carrierCountryName
            // With no codes, there is nothing to look up, so an empty carrier name leads to the
            // empty-string return below.
            carrierCountryName.isNotEmpty() || countryCodes.isEmpty() -> carrierCountryName
            else -> CountryNames.getFirstCountryName(countryCodes) ?: carrierCountryName
        }
        if (countryName.isEmpty()) {
            return ""
        }
        // Number of countries besides the named one
        val countryCount = ((if (MockDataProvider.debugEnabled) 60 else countryCodes.size) - 1).toString()
        return CoreProvider.AppContext().getString(R.string.package_selection_hint)
            .replace("#country-placeholder", countryName)
            .replace("#country-count-placeholder", countryCount)
    }

    /**
     * Gets all price format results for display including primary price and user price.
     *
     * @param packageItem The package item containing dynamic pricing information and optional price override
     * @param dynamicPriceOffer The dynamic price offer to use as fallback
     * @return List of PriceFormatResult objects for all prices in the offer
     */
    fun getPriceResults(
        packageItem: PackageItem,
        dynamicPriceOffer: PackagePriceOffer
    ): List<PriceFormatResult> {
        // Check for price override first
        val priceOverride = packageItem.activationOptions?.priceOverride
        // An override ignores the offer completely and yields exactly one result.
        if (priceOverride != null) {
            return listOf(PriceFormatResult.PriceOverride(priceOverride))
        }

        // Filter out prices in excluded currencies
        val allPrices = filterExcludedCurrencies(dynamicPriceOffer.prices) ?: return emptyList()

        val results = mutableListOf<PriceFormatResult>()
        for ((index, price) in allPrices.withIndex()) {
            val result = PriceFormatter.formatPrice(price)
            // If the first remaining price cannot be formatted, the list comes back empty. A later
            // price that fails is skipped, and the prices after it are still used.
            if (result == null && index == 0) {
                // We stop here. We don't even add an empty thing.
                break
            }
            if (result != null) {
                results.add(result)
            }
        }
        return results
    }

    /**
     * Gets all formatted price strings for display including primary price and user price.
     *
     * @param packageItem The package item containing dynamic pricing information and optional price override
     * @param dynamicPriceOffer The dynamic price offer to use as fallback
     * @return List of formatted price strings for all prices in the offer
     */
    fun getPriceTexts(
        packageItem: PackageItem,
        dynamicPriceOffer: PackagePriceOffer
    ): List<String> {
        return getPriceResults(packageItem, dynamicPriceOffer)
            .mapNotNull { it.result }
    }

    /**
     * Only the style's background colour can override the passed-in colour. The context is not
     * read.
     */
    fun getBackgroundColor(packageItem: PackageItem, context: Context, backgroundColor: Int): Int {
        return packageItem.style?.backgroundColor
            ?: backgroundColor
    }

    fun getHighlightColor(color: Int): Int {
        // Uses the same two adjustment slots as getShadowColor with opposite signs and half the
        // magnitude, so the two variants move away from the base colour in opposite directions.
        return ColorUtils.adjustHsv(color, 0f, 0.023529412f, -0.023529412f, 0)
    }

    fun getShadowColor(color: Int): Int {
        return ColorUtils.adjustHsv(color, 0f, -0.047058824f, 0.047058824f, 0)
    }

    /**
     * Gets an appropriate foreground (text) color for the package item.
     *
     * If the package style specifies a foreground color, it's used.
     * Otherwise, a default color from the resources is returned.
     *
     * @param packageItem The package item containing style information.
     * @param context Android context for resolving default colors.
     * @return The foreground [Int] color.
     */
    fun getForegroundColor(packageItem: PackageItem, context: Context): Int {
        return packageItem.style?.foregroundColor
            ?: ContextCompat.getColor(context, R.color.default_foreground)
    }

    /**
     * Gets an appropriate overlay color for improving text readability on the background.
     *
     * This calculates a suitable overlay (semi-transparent black or white)
     * depending on the brightness of the background gradient or color.
     *
     * @param packageItem The package item containing style or gradient info.
     * @param context Android context for resolving fallback colors if necessary.
     * @return A semi-transparent [Int] color for contrast enhancement.
     */
    fun getOverlayColor(packageItem: PackageItem, context: Context, backgroundColor: Int): Int {
        val colors = getGradientColors(packageItem, context, backgroundColor)
        // Alpha 35 out of 255 makes the overlay roughly 14% opaque.
        val colorShadow = Color.argb(35, 0, 0, 0)
        val colorHighlight = Color.argb(35, 255, 255, 255)
        // The last stop decides the overlay. It sits at the right edge because the drawable runs
        // LEFT_RIGHT. An empty gradient array falls through to the shadow.
        val lastColor = if (colors.isNotEmpty()) colors.last() else null
        val hsv = floatArrayOf(0f, 0f, 0f)
        if (lastColor != null) {
            Color.colorToHSV(lastColor, hsv)
            // hsv[2] is the HSV value component, from 0 to 1. For example, 0x333333 gives 0.2 and
            // gets the white overlay, while pure blue gives 1.0 and gets the black one.
            val brightness = hsv.last()
            if (brightness < 0.6) {
                return colorHighlight
            }
        }
        return colorShadow
    }

    /**
     * Gets the gradient color stops for a package item.
     *
     * Attempts to extract gradient colors from the style info. If not available,
     * computes a default gradient using a shadow and a highlight variant of the background color.
     *
     * @param packageItem The package item containing style info.
     * @param context Android context for resolving colors and resources.
     * @return An array of [Int] color values representing the gradient.
     */
    fun getGradientColors(packageItem: PackageItem, context: Context, backgroundColor: Int): IntArray {
        // Whenever the style defines a gradient, that gradient replaces both default stops
        // entirely. The highlight and shadow variants are used only when it does not.
        val backgroundColor = getBackgroundColor(packageItem, context, backgroundColor)
        var gradientColors: IntArray = intArrayOf(
                getShadowColor(backgroundColor),
                getHighlightColor(backgroundColor)
            )
        packageItem.style?.backgroundGradient?.getColorsAsInts()?.let {
            gradientColors =  it
        }
        return gradientColors
    }

    /**
     * Creates a gradient background drawable using linear gradient
     */
    fun createBackgroundDrawable(packageItem: PackageItem, context: Context, backgroundColor: Int): GradientDrawable {

        val colors = getGradientColors(packageItem, context, backgroundColor)

        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, // Left to right gradient
            colors
        )

        // No rounded corners
        gradientDrawable.cornerRadius = 0f

        return gradientDrawable
    }

    /**
     * Formats a price result into a display string.
     * Detailed results are formatted by [getPrimaryPriceText].
     *
     * @param priceFormatResult The PriceFormatResult to format
     * @param isPrimaryPrice Whether this is the primary price result (first in list)
     * @return The formatted price string, or null if there is none
     */
    fun getPriceText(
        priceFormatResult: PriceFormatResult?,
        isPrimaryPrice: Boolean,
    ): String? {
        // A null input returns null.
        return when (priceFormatResult) {
            is PriceFormatResult.Detailed -> {
                getPrimaryPriceText(priceFormatResult, isPrimaryPrice)
            }
            else -> {
                priceFormatResult?.result
            }
        }
    }

    /**
     * Formats a Detailed price result for primary pricing display.
     * Uses formattedAmount for DENT currencies when appropriate.
     *
     * @param priceFormatResult The PriceFormatResult.Detailed to format
     * @param isPrimaryPrice Whether this is the primary price result (first in list)
     * @return The formatted price string, or null if the format didn't have a formatted amount
     */
    fun getPrimaryPriceText(
        priceFormatResult: PriceFormatResult.Detailed,
        isPrimaryPrice: Boolean,
    ): String? {
        // The comparison ignores case, so "dent" also matches. A DENT price that is not primary
        // keeps its full result.
        return if (isPrimaryPrice && priceFormatResult.currencyCode?.uppercase() == "DENT") {
            // For primary DENT currency, use the formatted amount without currency symbol
             priceFormatResult.formattedAmount
        } else {
            priceFormatResult.result
        }
    }
}
