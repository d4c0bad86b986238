/*
 * Builds the display strings for a package offer item: data amount in GB, price, price per GB,
 * seller line and a validity badge. Each string builder returns an empty string when an input it
 * needs is missing. When no Context is given it falls back to the application context. Currency
 * defaults to "DENT" when no filter is given. Localized templates are filled by replacing their
 * #…-placeholder tokens.
 */
package com.zallatia.dentuicore.util

import android.content.Context
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.DurationHelper
import com.zallatia.dentcore.model.Badge
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.Seller
import com.zallatia.dentcore.model.ValueItemType
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.util.DataPlanUtil
import com.zallatia.dentcore.util.NumberFormatterUtil
import com.zallatia.dentuicore.R

object PackageOfferItemViewUtil {

    fun generateDataAmountString(ctx: Context?, packageItem: PackageItem): String {
        // The plan amount is converted to gigabytes; a missing plan or a null conversion gives "".
        // For example, 0.004 GB is raised to 0.01 and shown with the short GB unit.
        return packageItem.dataPlan?.let { dataPlan ->
            DataPlanUtil.convert(dataPlan, dataPlan.amount, DataPlan.TrafficUnit.GIGABYTES)?.let {
                // Small non-zero amounts are capped to 0.01 GB so they don't show as 0.00 GB.
                val amountGB = if (it < 0.01 && it > 0.00) {
                    0.01
                } else {
                    it
                }
                val context = ctx ?: CoreProvider.AppContext()
                "${DataPlanUtil.amountString(dataPlan.type, amountGB, DataPlan.TrafficUnit.GIGABYTES, context)} ${DataPlanUtil.shortUnitString(DataPlan.TrafficUnit.GIGABYTES, context)}"
            } ?: ""
        } ?: ""
    }

    fun generatePriceString(packageItem: PackageItem, currencyFilter: FilterOption?): String {
        // Uses the filter option's name as the currency, or "DENT" when there is no filter; with
        // no offer the result is "".
        val priceST = packageItem.offer?.let { offer ->
            offer.priceInCurrency(currencyFilter?.name ?: "DENT").let { price ->
                NumberFormatterUtil.formatPrice(price)
            }
        }
        return priceST?.result ?: ""
    }

    fun generatePriceStringPerGB(ctx: Context?, packageItem: PackageItem, currencyFilter: FilterOption? = null): String {
        val amountGB = packageItem.dataPlan?.amountInGB() ?: return ""
        // A zero amount returns early, which avoids dividing by zero below.
        if (amountGB == 0.0) return ""
        val pricePerGB = packageItem.offer?.let { offer ->
            offer.priceInCurrency(currencyFilter?.name ?: "DENT")?.let { price ->
                val cleanPrice = Price(price.amount / amountGB, currencyFilter?.name ?: "DENT", price.decimals ?: 2)
                NumberFormatterUtil.formatPrice(cleanPrice)
            }
        }?.result ?: return ""
        val context = ctx ?: CoreProvider.AppContext()
        return context.getString(R.string.package_offer_item_view_price_per_unit)
                .replace("#amount-placeholder", pricePerGB)
                .replace("#unit-placeholder", DataPlanUtil.shortUnitString(DataPlan.TrafficUnit.GIGABYTES, context))
    }

    fun generateSellerDescription(ctx: Context?, seller: Seller?): String {
        return seller?.name?.let {
            val context = ctx ?: CoreProvider.AppContext()
            // A null seller or seller name gives "" instead of a sentence with an empty name.
            context.getString(R.string.package_offer_item_view_seller_description).replace("#seller-placeholder", it)
        } ?: ""
    }

    fun generateValidityBadgeArray(packageSale: PackageSale): ArrayList<Badge> {
        // The badge value is the number of minutes from now until expiresAt, as a Double, shown
        // with the calendar icon path.
        return arrayListOf(Badge(DurationHelper.expiryMinutesDiffForDateFromNow(packageSale.expiresAt).toDouble()).apply {
            type = ValueItemType.Duration
            imageURL = "/api/static/icons/calendar.png"
        })
    }
}
