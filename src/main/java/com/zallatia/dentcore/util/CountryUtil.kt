package com.zallatia.dentcore.util

import android.content.res.Configuration
import android.content.res.Resources
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.model.carrier.Carrier
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.util.extensions.containsIgnoreCases
import java.util.Currency
import java.util.Locale

@Suppress("unused")
object CountryUtil {

  /**
   * All available locales.
   */
  private val allLocales by lazy { Locale.getAvailableLocales() }

  /**
   * In case a country has no existing local in Android that knows about it and the system therefore
   * does not know the name of the country, just the ISO country code we might have to provide a
   * name for it so the user has an idea what kind of package they are looking at.
   */
  private val countryNameResForSystemUnknownCountryCodes by lazy {
    mapOf(
      "AN" to R.string.country_name_code_an,
    )
  }

  /**
   * Returns the country name for ISO country codes that do not exist as locales in Android - in
   * case we don't just know it any better...
   *
   * @param countryCode The ISO country code to find the name for.
   * @return The name for the given country code in case it is listed in the map of unknown country
   * codes.
   */
  private fun countryNameForSystemUnknownCountryCode(
    countryCode: String,
    translationLocale: Locale? = null
  ): String? {
    // With no translation locale the app's current resources are used as they are; otherwise the
    // lookup uses a copy of the configuration, so setLocale never changes the app's own
    // configuration.
    val translatedResources: Resources = translationLocale?.let {
      val configuration = Configuration(CoreProvider.AppContext().resources.configuration)
      configuration.setLocale(it)
      val usContext = CoreProvider.AppContext().createConfigurationContext(configuration)
      usContext.resources
    } ?: CoreProvider.AppContext().resources
    // Returns null for any code not listed in the map, even when translated resources were built.
    return countryNameResForSystemUnknownCountryCodes[countryCode]?.let {
      translatedResources.getString(it)
    }
  }

  /**
   * Creates a mapping of country codes to their localized country names for a given carrier.
   *
   * @param carrier The carrier.
   * @return A mapping of country codes to country names, or null if the carrier does not exist.
   */
  private fun countryNameToCountryCodeForCarrier(carrier: Carrier?): Map<String, String?>? =
    carrier?.countryCodes?.let {
      // LinkedHashMap keeps the sorted insertion order. Keys are country codes and values are
      // localized names, which are null when no name is known.
      val localizedToCodeMap = LinkedHashMap<String, String?>()
      // Duplicates collapse and codes are sorted, e.g. ["US","DE","US"] gives DE then US.
      for (countryCodeTemp in it.distinct().sorted()) {
        localizedToCodeMap[countryCodeTemp] = localizedCountryName(countryCodeTemp, appLocale)
      }
      localizedToCodeMap
    }

  /**
   * Returns the country code (as ISO 3166 alpha-2 country code) for a given carrier, passed as
   * comma separated list of all country codes belonging to the carrier. In case the carrier does
   * have no country codes, "unknown" will be returned.
   *
   * @param carrier The carrier.
   * @return The country code for the given carrier as string. All country codes will be returned
   * joined together as comma separated list.
   */
  fun countryCodesForTrackingString(carrier: Carrier?): String =
    carrier?.countryCodes?.distinct()?.sorted()?.joinToString(",") ?: "unknown"

  /**
   * Returns the name of a country for a given ISO country code in the app's locale, or the full
   * display name of the matching locale in case no displayed locale is set. This supports any
   * country code and returns null in case there is no name for that country known.
   */
  fun countryDisplayNameFromCountryCode(countryCode: String?): String? {
    if (countryCode == null) return null

    val locale = localeForCountryCode(countryCode)
    return if (locale != null) {
      val displayedLocale = CoreProvider.AppContext().getString(R.string.displayed_locale)
      // A blank displayed_locale falls back to the locale's full display name, which includes its
      // language and is rendered in the JVM default locale.
      if (displayedLocale.isBlank()) locale.displayName else locale.getDisplayCountry(appLocale)
    } else countryNameForSystemUnknownCountryCode(countryCode)
  }

  /**
   * Returns the country of a package formatted as human readable string. In case the package has
   * a name override that one will be returned, otherwise the countries where the package is usable
   * in. If there is none for some reason, an empty string will be returned.
   */
  fun countryNameOrOverride(item: PackageItem, toLowercase: Boolean = false): String =
    (countryNamesOrNameOverrideForPackage(item) ?: "").let {
      // Lowercasing uses the app locale, so locale-specific case rules apply to the name.
      if (toLowercase) it.lowercase(appLocale) else it
    }

  /**
   * Returns the name of a country for a given carrier in the app's displayed locale or any other
   * package that this package can be used together with as a comma separated fashion. In case there
   * is no list available, null is returned.
   */
  fun countryNamesForCarrier(carrier: Carrier?): String? {
    // A null carrier or null codes gives null; an empty list gives an empty string. Codes with no
    // known name are dropped, and the result is sorted by name, not by code.
    val codes = carrier?.countryCodes ?: return null
    return codes.distinct().mapNotNull { code ->
      localizedCountryName(code, appLocale)
    }.sorted().joinToString(", ")
  }

  /**
   * Returns the name of a country for a given package item in the app's displayed locale or any
   * other package that this package can be used together with as a comma separated fashion. In case
   * there is no list available, null is returned.
   */
  fun countryNamesForPackage(pack: PackageItem): String? = countryNamesForCarrier(pack.carrier)

  /**
   * A non-null nameOverride always wins over the derived country names.
   */
  fun countryNamesOrNameOverrideForCarrier(carrier: Carrier?): String? =
    carrier?.nameOverride ?: countryNamesForCarrier(carrier)
  /**
   * Returns the name of the carrier if set or the name of a country for a given package item in
   * the app's displayed locale or any other package that this package can be used together with as
   * a comma separated fashion. In case there is no list available, null is returned.
   */
  fun countryNamesOrNameOverrideForPackage(pack: PackageItem): String? =
    countryNamesOrNameOverrideForCarrier(pack.carrier)

  /**
   * Returns the countryCodes matching the receives searchQuery.
   * The search is done based on countrycodes
   * and the translated countryNames
   */
  fun findCountryCodesForPackageItemsWithSearchQuery(
    packages: List<PackageItem>,
    cleanedSearchQuery: String
  ): List<String> {
    val countryCodesForAllCarriersWithCountryCodeMatch = ArrayList<String>()
    // map is used only for its side effects. The result can hold duplicates, both across packages
    // and when a code matches by its code and by its name.
    packages.map {

      // search based on multiple countrycodes
      it.carrier?.countryCodes?.let { countryCodes ->
        countryCodes.forEach { countryCode ->
          if (countryCode.containsIgnoreCases(cleanedSearchQuery)) {
            countryCodesForAllCarriersWithCountryCodeMatch.add(countryCode)
          }
        }
      }

      // search based on multiple localized countryNames
      countryNameToCountryCodeForCarrier(it.carrier)?.let { countryNameToCountryCodeMap ->

        val countryCodesForCarrierWithCountryNameMatch =
          countryNameToCountryCodeMap.keys.map { key ->
            if (countryNameToCountryCodeMap[key]
                .containsIgnoreCases(cleanedSearchQuery)
            ) {
              // The code is collected when its localized name, rather than the code itself,
              // matches the query.
              key
            } else {
              null
            }
          }.filterNotNull()

        countryCodesForAllCarriersWithCountryCodeMatch.addAll(countryCodesForCarrierWithCountryNameMatch)
      }
    }

    return countryCodesForAllCarriersWithCountryCodeMatch
  }


  /**
   * Returns the first displayable country name for a list of country codes.
   */
  fun firstDisplayableCountryNameForCountryCodes(countryCodes: Array<String>): String? =
    countryCodes.firstNotNullOfOrNull { countryDisplayNameFromCountryCode(it) }

  /**
   * Returns the app locale concluded from the translations in the app.
   */
  val appLocale: Locale get() {
    val displayedLocale = CoreProvider.AppContext().getString(R.string.displayed_locale)
    // Only the language part is kept, e.g. "en_US" becomes Locale("en"), so any region is dropped.
    val languageCode = displayedLocale.split("_").first()
    return Locale(languageCode)
  }

  /**
   * Returns the user's preferred locale for translations of country names (also potentially
   * conflicting with their default locale).
   */
  val displayedLocale get() = appLocale

  /**
   * Returns if the provided currencyCode is a currency code or not.
   */
  fun isISOCountryCode(currencyCode: String): Boolean {
    // Matches exactly and case-sensitively against the currency codes known to the JVM.
    return Currency.getAvailableCurrencies().any { it.currencyCode == currencyCode }
  }

  /**
   * Return the first locale that has the given country code.
   */
  fun localeForCountryCode(code: String): Locale? =
    allLocales.find { locale ->
      locale.country.equals(code, true)
    }

  /**
   * Returns the default locale of the given language code string or any locale of that language
   * with a country code set (as fallback).
   */
  fun localeForLanguageCode(code: String): Locale? {
    // Locale.language never contains "_", so a code like "pt_BR" fails here. It then falls back to
    // "pt", matching any locale of that language, including one without a country.
    return allLocales.find { locale ->
      locale.language.equals(code, true) && locale.country.isNotBlank()
    } ?: code.takeIf {
      code.contains("_")
    }?.split("_")?.firstOrNull()?.let {
      allLocales.find { locale ->
        locale.language.equals(it, true)
      }
    }
  }

  fun localizedCountryName(countryCode: String, translationLocale: Locale = displayedLocale): String? {
    val locale = localeForCountryCode(countryCode)

    return if (locale != null) {
      locale.getDisplayCountry(translationLocale)
    } else {
      countryNameForSystemUnknownCountryCode(countryCode, translationLocale)
    }
  }

  fun localizedCountryName(countryCode: String, translationLocaleCode: String): String? {
    // An unknown language code yields null instead of falling back to a default locale.
    val translationLocale = localeForLanguageCode(translationLocaleCode) ?: return null
    return localizedCountryName(countryCode, translationLocale)
  }

}
