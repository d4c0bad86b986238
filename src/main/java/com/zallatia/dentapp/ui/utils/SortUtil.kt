/*
 * Holds sorting helpers for PackageItem lists: a collator built once for the CountryNames display
 * locale, comparators by localized item name or by sortIndex, and a linear scan for the package
 * whose carrier lists the fewest country codes.
 */
package com.zallatia.dentapp.ui.utils

import app.balance.CountryNames
import app.log.Logger
import com.zallatia.dentcore.model.packageitem.PackageItem
import java.text.Collator
import java.util.Locale

object SortUtil {
    private val locale: Locale by lazy {
        CountryNames.getDisplayLocale()
    }
    /**
     * Built on first use. If no collator can be made for the display locale, the stack trace is
     * logged and the default-locale collator is used instead.
     */
    val localeSensitiveCollator: Collator by lazy { 
        try {
            Collator.getInstance(locale)
        } catch (e: Exception) {
            Logger.logStackTrace(e)
            Collator.getInstance()
        }
    }

    /**
     * Returns the package whose carrier covers the fewest countries;
     * packages without country codes are ranked last.
     */
    fun findFewestCountryCodes(packageSearchResults: List<PackageItem>): PackageItem? {
        val iterator = packageSearchResults.iterator()

        if (iterator.hasNext()) {
            var minPackage = iterator.next()
            // A missing carrier or code list counts as Integer.MAX_VALUE. The strict > below keeps
            // the earliest item on ties, so sizes [3, null, 2, 2] return the third item, and a
            // list where every size is null returns the first item.
            var minCountryCodes = minPackage.carrier?.countryCodes?.size ?: Integer.MAX_VALUE

            while (iterator.hasNext()) {
                val next = iterator.next()
                val nextCountryCodes = next.carrier?.countryCodes?.size ?: Integer.MAX_VALUE
                if (minCountryCodes > nextCountryCodes) {
                    minPackage = next
                    minCountryCodes = nextCountryCodes
                }
            }
            return minPackage
        }

        return null
    }

    fun comparatorByName(): Comparator<PackageItem> {
        val localeCollator = localeSensitiveCollator
        return Comparator { a, b ->
            localeCollator.compare(
                CountryNames.getItemName(a, true),
                CountryNames.getItemName(b, true)
            )
        }
    }

    fun comparatorBySortIndex(): Comparator<PackageItem> {
        return Comparator { a, b ->
            val aIndex = a.sortIndex ?: Int.MAX_VALUE
            // A null sortIndex becomes Int.MAX_VALUE, so such items sort after every item with an
            // index.
            val bIndex = b.sortIndex ?: Int.MAX_VALUE
            aIndex.compareTo(bIndex)
        }
    }
}
