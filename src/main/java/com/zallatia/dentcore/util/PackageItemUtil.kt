/*
 * Answers package questions for the rest of the app: which product types may be sent or sold on
 * the marketplace, which country to treat as the user's current one, and what headline an order
 * shows. Country selection runs in two steps: uniqueCountryCodesForPackages gathers every carrier
 * code, then currentCountryCodeForCountryCodes applies a preference order using APIManager's last
 * known location. headlineForPackageItem branches on the data plan's product type to private
 * builders. These builders fill placeholders in string resources with values from CountryUtil and
 * DataPlanUtil.
 */
package com.zallatia.dentcore.util

import android.content.Context

import com.zallatia.dentcore.R
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.DataPlan.ProductType
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail

object PackageItemUtil {
  /**
   * Every ProductType and a missing item, plan or type all yield false; the exhaustive when means
   * a new enum value must be handled here before it compiles.
   */
  fun canBeSent(packageItem: PackageItem?) = when (packageItem?.dataPlan?.type) {
    ProductType.VOIP -> false
    ProductType.ESIM_DATA_PLAN -> false
    ProductType.ESIM_DATA_BALANCE -> false
    ProductType.AFTERBURNER -> false
    ProductType.AFFILIATE_COMMISSION -> false
    null -> false
    ProductType.UNKNOWN -> false
  }

  /**
   * Only ESIM_DATA_BALANCE yields true; null covers a missing item, data plan or type.
   */
  fun canBeSoldOnMarketplace(packageItem: PackageItem?) = when (packageItem?.dataPlan?.type) {
    ProductType.VOIP -> false
    ProductType.ESIM_DATA_PLAN -> false
    ProductType.ESIM_DATA_BALANCE -> true
    ProductType.AFTERBURNER -> false
    ProductType.AFFILIATE_COMMISSION -> false
    null -> false
    ProductType.UNKNOWN -> false
  }

  /**
   * Returns the best guess for the user's current country among the given country codes.
   *
   * The last known location country is used if it is in the list, otherwise "US" if it is in the
   * list, otherwise the first code of the list.
   *
   * @param uniqueCodes The list of country codes that the package list has
   */
  fun currentCountryCodeForCountryCodes(uniqueCodes: List<String>): String? {
    return when {
      // Example: last known "DE" with codes [DE, US] gives "DE"; with [FR, US] gives "US"; with
      // [FR, IT] gives "FR"; an empty list gives null.
      APIManager.lastKnownLocationCountryCode?.let { uniqueCodes.contains(it) } == true -> {
        APIManager.lastKnownLocationCountryCode
      }

      uniqueCodes.contains("US") -> "US"
      else -> uniqueCodes.firstOrNull()
    }
  }

  fun currentCountryCodeForPackages(packageItems: List<PackageItem>?): String? {
    return currentCountryCodeForCountryCodes(uniqueCountryCodesForPackages(packageItems))
  }

  fun isEsimType(packageItem: PackageItem): Boolean {
    // A package without a data plan is never treated as eSIM.
    return packageItem.dataPlan?.let { DataPlanUtil.isEsimType(it) } == true
  }

  fun headlineForPackageItem(
    context: Context,
    packageItem: PackageItem?,
    priceDetail: TokenOfferPriceDetail?,
  ): String {
    // The non-null assertions below hold because a non-null type can only come from a non-null
    // packageItem.
    return when (packageItem?.dataPlan?.type) {
      ProductType.VOIP -> {
        headlineForVoip(context, packageItem!!)
      }

      ProductType.ESIM_DATA_PLAN,
      ProductType.ESIM_DATA_BALANCE,
        -> {
        headlineForEsimPackage(context, packageItem!!, priceDetail)
      }

      ProductType.AFTERBURNER,
      ProductType.AFFILIATE_COMMISSION,
      ProductType.UNKNOWN,
      null,
        -> {
        // Show "Token set"
        context.getString(R.string.order_token_set)
      }
    }
  }

  private fun headlineForVoip(context: Context, packageItem: PackageItem): String {
    val countries = CountryUtil.countryNamesOrNameOverrideForPackage(packageItem) ?: ""
    val dataPlanUtil = DataPlanUtil.Companion
    val dataPlanAmount = dataPlanUtil.overrideOrFormattedAmount(context, packageItem.dataPlan) ?: ""
    val dataPlanUnit = dataPlanUtil.overrideOrFormattedUnit(context, packageItem.dataPlan) ?: ""
    return context.getString(R.string.payment_order_details_headline_voip)
      .replace("#amount-placeholder", dataPlanAmount)
      .replace("#unit-placeholder", dataPlanUnit)
      .replace("#country-placeholder", countries)
  }

  private fun headlineForEsimPackage(
    context: Context,
    packageItem: PackageItem,
    priceDetail: TokenOfferPriceDetail?,
  ): String {
    val productType = packageItem.dataPlan?.type
    // Without a product type no type string can be built, so the headline is empty.
    val type = productType ?: return ""
    // A name from the price detail wins outright; otherwise the headline is assembled from the
    // template, with any missing country, amount or unit replaced by an empty string.
    val packageName: String = priceDetail?.name ?: run {
      val countries = CountryUtil.countryNamesOrNameOverrideForPackage(packageItem) ?: ""
      val dataPlanUtil = DataPlanUtil.Companion
      val dataPlanAmount =
        dataPlanUtil.overrideOrFormattedAmount(context, packageItem.dataPlan) ?: ""
      val dataPlanUnit = dataPlanUtil.overrideOrFormattedUnit(context, packageItem.dataPlan) ?: ""
      val typeString = DataPlanUtil.typeStringForProductType(type, context)
      context.getString(R.string.payment_order_details_headline_esim_package)
        .replace("#amount-placeholder", dataPlanAmount)
        .replace("#unit-placeholder", dataPlanUnit)
        .replace("#country-placeholder", countries)
        .replace("#type-placeholder", typeString)
    }
    return packageName
  }

  /**
   * Fills carrier, countries, amount and unit into the template; each missing value becomes an
   * empty string rather than leaving the placeholder.
   */
  private fun headlineForPackage(context: Context, packageItem: PackageItem): String {
    val carrier = packageItem.carrier?.name ?: ""
    val countries = CountryUtil.countryNamesOrNameOverrideForPackage(packageItem) ?: ""
    val dataPlanUtil = DataPlanUtil.Companion
    val dataPlanAmount = dataPlanUtil.overrideOrFormattedAmount(context, packageItem.dataPlan) ?: ""
    val dataPlanUnit = dataPlanUtil.overrideOrFormattedUnit(context, packageItem.dataPlan) ?: ""
    return context.getString(R.string.payment_order_details_headline_package)
      .replace("#carrier-placeholder", carrier)
      .replace("#country-placeholder", countries)
      .replace("#amount-placeholder", dataPlanAmount)
      .replace("#unit-placeholder", dataPlanUnit)
  }

  /**
   * A null list gives an empty result and carrier-less packages add nothing; codes are
   * deduplicated and sorted, e.g. [[US, DE], [DE]] becomes [DE, US].
   */
  fun uniqueCountryCodesForPackages(packageItems: List<PackageItem>?): List<String> {
    if (packageItems == null) return listOf()
    val perPackageCodes = packageItems.map { it.carrier?.countryCodes?.toList() ?: listOf() }
    return perPackageCodes.flatten().distinct().sorted()
  }
}
