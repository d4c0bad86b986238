package com.zallatia.dentcore.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.manager.ScreenshotModeManager
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormatResult

object PackageItemUIUtil {
  fun displayedCountriesTextForPackageItem(
    packageItem: PackageItem,
    countryCodeOverride: String? = null,
  ): String {
    // If there is no carrier, there is no place to get the country
    val countryCodes = packageItem.carrier?.countryCodes ?: return ""

    // Non-eSIM packages simply list all their country codes
    if (packageItem.dataPlan?.type?.let { DataPlan.isEsimType(setOf(it)) } != true) {
      return countryCodes.joinToString(", ")
    }

    // eSIM packages show a single country name plus the count of the other countries
    val countryNameGivenByCarrier = packageItem.carrier?.getCountryName() ?: ""
    var countryNameToDisplay = when {
      // Screenshot mode always shows a fixed country ("AR")
      ScreenshotModeManager.isScreenshotModeEnabled -> {
        // Screenshot mode wins over countryCodeOverride and the carrier's own name.
        CountryUtil.localizedCountryName("AR") ?: countryNameGivenByCarrier
      }
      // Use the localized name of the given country override.
      // If it fails, fallback to the carrier's name
      countryCodeOverride != null -> {
        CountryUtil.localizedCountryName(countryCodeOverride) ?: countryNameGivenByCarrier
      }
      // Fallback to the name given by the carrier
      countryNameGivenByCarrier.isNotEmpty() -> countryNameGivenByCarrier
      // Use the first country code which has a displayable name. If all fail, fallback to
      // the carrier's name, which is empty
      countryCodes.isNotEmpty() -> {
        CountryUtil.firstDisplayableCountryNameForCountryCodes(countryCodes)
          ?: countryNameGivenByCarrier
      }
      else -> countryNameGivenByCarrier
    }

    // If a country name could not be determined, return an empty string
    if (countryNameToDisplay.isEmpty()) {
      return ""
    }
    // In screenshot mode a fixed country count is shown
    val listCount = if (ScreenshotModeManager.isScreenshotModeEnabled) {
      60
    } else {
      countryCodes.size
    }
    // The country shown by name is not counted among the others. For example, five codes give "4",
    // and screenshot mode gives "59".
    val numberOfOtherCountries = (listCount - 1)
    return CoreProvider.AppContext().getString(R.string.esim_package_selection_hint)
      .replace("#country-placeholder", countryNameToDisplay)
      .replace("#country-count-placeholder", numberOfOtherCountries.toString())
  }

  fun packageBackground(
    packageItem: PackageItem,
    context: Context,
    @ColorInt fallbackPackageColor: Int,
  ): GradientDrawable {
    val colors = packageGradientColors(
      packageItem,
      context,
      fallbackPackageColor
    )
    return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
      cornerRadius = 0f
    }
  }

  fun packageBackgroundEndColor(color: Int): Int {
    // The start and end colors shift the same two components in opposite directions, so the
    // gradient spreads on both sides of the base color.
    return ColorUtil.add(color, 0f, 6 / 255f, -6 / 255f, 0)
  }

  fun packageBackgroundStartColor(color: Int): Int {
    return ColorUtil.add(color, 0f, -12 / 255f, 12 / 255f, 0)
  }

  fun packageColor(
    packageItem: PackageItem,
    context: Context,
    @ColorInt fallbackColor: Int,
  ): Int {
    return packageItem.style?.backgroundColor ?: fallbackColor
  }

  fun packageForegroundColor(packageItem: PackageItem, context: Context): Int {
    return packageItem.style?.foregroundColor
      ?: ContextCompat.getColor(context, R.color.text_white)
  }

  fun packageGradientColors(
    packageItem: PackageItem,
    context: Context,
    @ColorInt fallbackPackageColor: Int,
  ): IntArray {
    val backgroundColor = packageColor(packageItem, context, fallbackPackageColor)
    var gradientColors = intArrayOf(
      packageBackgroundStartColor(backgroundColor),
      packageBackgroundEndColor(backgroundColor),
    )
    // A server gradient replaces the derived pair entirely and may have any number of colors,
    // including none.
    packageItem.style?.backgroundGradient?.getColorsAsInts()?.let { gradientColors = it }
    return gradientColors
  }

  /**
   * Returns black if the background type is primarily bright, and white if it is primarily dark
   */
  fun packageTypeBackgroundColor(
    packageItem: PackageItem,
    context: Context,
    @ColorInt fallbackPackageColor: Int,
  ): Int {
    val gradientColors = packageGradientColors(packageItem, context, fallbackPackageColor)
    // An alpha of 35 out of 255 makes both results faint, translucent overlays rather than solid
    // black or white.
    val darkColor = Color.argb(35, 0, 0, 0)
    val lightColor = Color.argb(35, 255, 255, 255)
    // An empty gradient list falls back to the dark overlay.
    val endColor = gradientColors.lastOrNull() ?: return darkColor
    val result = floatArrayOf(0f, 0f, 0f)
    Color.colorToHSV(endColor, result)
    // Index 2 of the HSV array is the value (brightness) in 0..1. Below 0.6 the end color counts
    // as dark and gets the light overlay.
    return if (result.last() < 0.6) lightColor else darkColor
  }

  fun prepareDisplayedPriceTexts(
    packageItem: PackageItem,
    offer: PackagePriceOffer,
  ): List<String> {
    return prepareDisplayedPrices(packageItem, offer).mapNotNull { it.result }
  }

  fun prepareDisplayedPrices(
    packageItem: PackageItem,
    offer: PackagePriceOffer,
  ): List<PriceFormatResult> {
    val prices = mutableListOf<PriceFormatResult>()

    // Always display a price override if it exists.
    if (packageItem.activationOptions?.priceOverride != null) {
      // With an override, the offer's prices are never consulted.
      prices.add(PriceFormatResult.PriceOverride(packageItem.activationOptions!!.priceOverride!!))
      return prices
    }

    // Produce result items for each price in the fetched price offer.
    val filteredPrices = filterPrices(offer.prices) ?: return prices
    for ((index, price) in filteredPrices.withIndex()) {
      val result = NumberFormatterUtil.formatPrice(price)
      // Only a failure on the first price empties the result. Later prices that fail to format are
      // just skipped.
      if (result == null && index == 0) {
        // If first price is not valid, there is no point to continue the loop
        break
      }
      if (result != null) {
        prices.add(result)
      }
    }
    return prices
  }

  private fun filterPrices(prices: List<Price>?): List<Price>? {
    val excludeCurrencies = AppConfiguration.dataPlanAppearance?.excludeCurrencies
    // A null or empty exclusion list returns the prices unchanged, including null.
    if (excludeCurrencies.isNullOrEmpty()) return prices
    return prices?.filter { !excludeCurrencies.contains(it.currencyCode) }
  }

  fun priceTextForDetailedFormatResult(
    priceFormatResult: PriceFormatResult.Detailed,
    isPrimaryPrice: Boolean,
  ): String? {
    // DENT primary price is shown as the DENT amount only
    return if (isPrimaryPrice && priceFormatResult.currencyCode?.uppercase() == "DENT") {
      priceFormatResult.formattedAmount
    }
    // All other prices (including secondary DENT prices) are shown fully
    else {
      priceFormatResult.result
    }
  }

  fun priceTextForFormatResult(
    priceFormatResult: PriceFormatResult?,
    isPrimaryPrice: Boolean,
  ): String? {
    return if (priceFormatResult is PriceFormatResult.Detailed) {
      priceTextForDetailedFormatResult(priceFormatResult, isPrimaryPrice)
    } else {
      // No changes in logic for price override / temporary price
      priceFormatResult?.result
    }
  }
}
