/*
 * Decides whether a package item matches a search query by testing the query against carrier
 * names, country names, two- and three-letter country codes, and the data plan's amount and unit.
 * Each public check ORs independent TextMatcher and CountryCodeMatcher results, so a single hit is
 * enough. The amount-and-unit path removes spaces from the query and the decimal separator from
 * the amount before comparing. The object holds no state.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import com.zallatia.dentcore.model.packageitem.PackageItem
import app.balance.CountryNames
import app.balance.DataPlanUnits
import app.balance.PriceFormatter
import app.search.TextMatcher
import matching.CountryCodeMatcher

object PackageBrowserFilter {
    fun matchesCarrierNameOverride(pack: PackageItem, query: String): Boolean {
        // Match with name override.
        return TextMatcher.matches(pack.carrier?.nameOverride, query)
    }

    fun matchesCarrierOrCountry(pack: PackageItem, query: String): Boolean {
        // Match with name override.
        val carrierNameMatchesOverride = TextMatcher.matches(pack.carrier?.nameOverride, query)

        // Match with names for the ISO country codes.
        val carrierNamesMatch = TextMatcher.matches(CountryNames.getCarrierNames(pack), query)

        // Match with ISO country codes.
        val countryCodesMatches2 = CountryCodeMatcher.matches(pack.carrier?.countryCodes, query)
        val countryCodesMatches3 = CountryCodeMatcher.matches(pack.carrier?.countryCodesAlpha3, query)

        // Did any of these match?
        return carrierNameMatchesOverride || carrierNamesMatch || countryCodesMatches2 || countryCodesMatches3
    }

    fun matchesPackage(context: Context?, pack: PackageItem, query: String): Boolean {
        val dataPlan = pack.dataPlan
        // The amount comes from the override if set, otherwise the formatted plan amount,
        // otherwise an empty string when there is no data plan.
        val amount = dataPlan?.amountOverride ?: dataPlan?.let { DataPlanUnits.formatPlainAmount(it.amount) } ?: ""
        val unit = pack.dataPlan?.unitOverride ?: DataPlanUnits.getUnitShortText(pack.dataPlan, context)
        val nameMatches = TextMatcher.matches(pack.carrier?.name, query)
        val nameMatchesOverride = TextMatcher.matches(pack.carrier?.nameOverride, query)
        val carrierNamesMatch = TextMatcher.matches(CountryNames.getCarrierNames(pack), query)
        val carrier2A2Matches = CountryCodeMatcher.matches(pack.carrier?.countryCodes, query)
        val carrier2A3Matches = CountryCodeMatcher.matches(pack.carrier?.countryCodesAlpha3, query)
        val amountMatches = TextMatcher.matchesAmount(amount, query)
        val unitMatches = TextMatcher.matches(unit, query)
        // Covers queries that combine amount and unit, such as "5GB" or "5 GB".
        val amountUnitMatches = matchesAmountOrUnit(amount, unit, query)

        return nameMatches || nameMatchesOverride || carrierNamesMatch || carrier2A2Matches || carrier2A3Matches || amountMatches || unitMatches || amountUnitMatches
    }

    private fun matchesAmountOrUnit(amount: String, unit: String, query: String): Boolean {
        val removedSpaces = query.replace(" ", "")
        // Example: with '.' as separator, amount "1.5" and unit "GB" become "15GB", which matches
        // the query "15 GB" once its spaces are removed.
        var matches = TextMatcher.matches(amount.replace(PriceFormatter.decimalSeparator().toString(), "") + unit, removedSpaces)

        // The arguments are swapped here, so this tests whether the unit occurs within the query
        // rather than the query within the unit.
        if (TextMatcher.matches(removedSpaces, unit)) {
            // Strip the unit from the query and match the remainder against the amount.
            val textCarrier = removeText(removedSpaces, unit.toLowerCase())
            // A query that was only the unit leaves a blank remainder, so no amount match is
            // tried.
            if (textCarrier.isNotBlank()) {
                matches = matches || TextMatcher.matchesAmount(amount, textCarrier)
            }
        }
        return matches
    }

    private fun removeText(source: String?, text: String): String {
        return replaceIgnoreCase(source, text, "")
    }

    private fun replaceIgnoreCase(source: String?, text: String, newText: String): String {
        // The whole source is lowercased, so the result is lowercase even where nothing was
        // replaced; a null source yields an empty string.
        return source?.toLowerCase()?.replace(text.toLowerCase(), newText) ?: ""
    }
}
