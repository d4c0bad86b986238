/*
 * Turns ISO country codes into readable country names and builds carrier labels and search hits
 * from them. A name comes from a system locale whose country matches the code. If no locale
 * matches, it comes from a translated string resource, and only codes listed in stringIdsByCountry
 * can resolve that way. Names are translated into the display locale, which is the language part
 * of the displayed_locale string. The available locales are read once and reused. The code keeps
 * no other state, so calls can come in any order.
 */
package app.balance

import android.content.res.Configuration
import app.search.TextMatcher
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.carrier.Carrier
import com.zallatia.dentcore.model.packageitem.PackageItem
import java.util.Currency
import java.util.Locale

object CountryNames {

    /**
     * Returns null for a null code, or when neither a matching locale nor a string resource exists
     * for it. The fallback here uses the app's current resources, not a translated context.
     */
    fun getCountryName(countryCode: String?): String? {
        countryCode ?: return null
        val locale = findLocaleByCountry(countryCode)
        return when {
            locale != null -> {
                // Without a displayed locale, fall back to the locale's own display name
                val defaultStr = CoreProvider.AppContext().getString(R.string.displayed_locale)
                if (defaultStr.isBlank()) {
                    locale.displayName
                } else {
                    locale.getDisplayCountry(getDisplayLocale())
                }
            }

            else -> resolveFallbackName(countryCode)
        }
    }

    /**
     * A null display name becomes an empty string. Lowercasing uses the display locale's rules.
     */
    fun getItemName(item: PackageItem, toLowercase: Boolean = false): String {
        val name = getPackageDisplayName(item)
        return if (toLowercase) name?.lowercase(getDisplayLocale()) ?: "" else name ?: ""
    }

    /**
     * Duplicate codes are dropped, and codes with no name are skipped. The names are sorted
     * alphabetically and joined with commas. For example, ["FR","DE","FR"] with an English display
     * locale gives "France, Germany". An empty list gives "", while a null carrier or null codes
     * give null.
     */
    fun getCarrierCountryNames(carrier: Carrier?): String? {
        carrier?.countryCodes?.let { countryCodes ->
            return countryCodes
                .distinct()
                .mapNotNull { countryCode -> getCountryNameForLocale(countryCode, getDisplayLocale()) }
                .sorted()
                .joinToString(", ")
        }
        return null
    }

    /**
     * A non-null nameOverride always wins over the list of country names.
     */
    fun getCarrierDisplayName(carrier: Carrier?): String? {
        return carrier?.nameOverride ?: getCarrierCountryNames(carrier)
    }

    /**
     * A code is added once when its text matches and again when its translated name matches. It is
     * also added again for every package that carries it, so the result can hold duplicates in
     * match order.
     */
    fun searchCountryCodes(packages: List<PackageItem>, cleanedSearchQuery: String): List<String> {
        return mutableListOf<String>().apply {
            packages.forEach { item ->
                item.carrier?.countryCodes?.let { codes ->
                    for (code in codes) {
                        if (TextMatcher.matches(code, cleanedSearchQuery)) {
                            add(code)
                        }
                    }
                }
                buildCountryNameMap(item.carrier)?.let { countryNameMap ->
                    for ((code, name) in countryNameMap) {
                        if (TextMatcher.matches(name, cleanedSearchQuery)) {
                            add(code)
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips codes that do not resolve. For example, ["XX","DE"] yields the name for DE.
     */
    fun getFirstCountryName(countryCodes: Array<String>): String? {
        return countryCodes.firstNotNullOfOrNull { code -> getCountryName(code) }
    }

    /**
     * Returns the locale for the language part of the displayed locale string, eg. "en" for "en_GB".
     */
    fun getDisplayLocale(): Locale {
        return CoreProvider.AppContext().getString(R.string.displayed_locale).split("_").first().let { Locale(it) }
    }

    /**
     * Compares exactly, and is case-sensitive, against the ISO 4217 codes that Currency knows.
     */
    fun isKnownCurrency(currencyCode: String): Boolean {
        return Currency.getAvailableCurrencies().any { it.currencyCode == currencyCode }
    }

    /**
     * Matching ignores case, so "gb" finds a locale with country "GB". The first match in the
     * available-locale order is returned.
     */
    fun findLocaleByCountry(code: String): Locale? {
        return getAvailableLocales().firstOrNull { it.country.compareTo(code, true) == 0 }
    }

    /**
     * First looks for a locale with this language that also has a country. For "en_GB" that first
     * pass cannot match, because a language never holds "_". It then retries with "en" and no
     * country requirement. A code without "_" that fails the first pass gives null.
     */
    fun findLocaleByLanguage(code: String): Locale? {
        val locales = getAvailableLocales()
        return locales.firstOrNull { it.language.compareTo(code, true) == 0 && it.country.isNotBlank() } ?: run {
            if (code.contains("_")) {
                val languageOnly = code.split("_").firstOrNull() ?: return null
                locales.firstOrNull { it.language.compareTo(languageOnly, true) == 0 }
            } else {
                null
            }
        }
    }

    /**
     * Returns null when no locale has the requested language, even if the country itself is known.
     */
    fun getCountryNameInLocale(countryCode: String, translationLocaleCode: String): String? {
        val locale = findLocaleByLanguage(translationLocaleCode) ?: return null
        return getCountryNameForLocale(countryCode, locale)
    }

    /**
     * Returns the name of the country in the given locale
     */
    fun getCountryNameForLocale(countryCode: String, translationLocale: Locale = getDefaultLocale()): String? {
        val locale = findLocaleByCountry(countryCode)
        return if (locale != null) {
            locale.getDisplayCountry(translationLocale)
        } else {
            resolveFallbackName(countryCode, translationLocale)
        }
    }

    /**
     * Looks up the country name in the string resources, translated into the given locale if one is set
     */
    private fun resolveFallbackName(countryCode: String, translationLocale: Locale? = null): String? {
        val resources = if (translationLocale != null) {
            val config = Configuration(CoreProvider.AppContext().resources.configuration)
            config.setLocale(translationLocale)
            val newContext = CoreProvider.AppContext().createConfigurationContext(config)
            newContext.resources
        } else {
            CoreProvider.AppContext().resources
        }

        return getStringIdMap()[countryCode]?.let { resources.getString(it) }
    }

    fun getCarrierNames(pack: PackageItem): String? = getCarrierCountryNames(pack.carrier)

    fun getPackageDisplayName(pack: PackageItem): String? = getCarrierDisplayName(pack.carrier)

    /**
     * Read once on first use, then reused by every locale lookup.
     */
    private val allLocales: Array<Locale> by lazy {
        return@lazy Locale.getAvailableLocales()
    }

    private fun getAvailableLocales(): Array<Locale> = allLocales

    /**
     * For countries where the system may not have a locale defined, we can manually attach the country code
     * to a string id that is used to translate the country name in the target language
     */
    private val stringIdsByCountry: Map<String, Int> by lazy {
        mapOf("AN" to R.string.country_name_an)
    }

    fun getDefaultLocale(): Locale = getDisplayLocale()
    private fun getStringIdMap(): Map<String, Int> = stringIdsByCountry

    /**
     * Keys are the distinct codes in sorted order. A value is null when the code has no name.
     */
    private fun buildCountryNameMap(carrier: Carrier?): Map<String, String?>? {
        val codes = carrier?.countryCodes ?: return null
        return codes
            .distinct()
            .sorted()
            .associateWith { countryCode ->
                getCountryNameForLocale(countryCode, getDisplayLocale())
            }
    }
}
