/*
 * Turns package data into display strings: data allowance in gigabytes, price, price per gigabyte
 * and a seller line, plus a one-item duration badge list. Each text function returns an empty
 * string when a needed field is missing. When no Context is passed, it falls back to the
 * application context from CoreProvider. Prices use the currency filter's name, or "DENT" when
 * there is no filter.
 */
package app.support

import android.content.Context
import app.balance.DataPlanUnits
import app.balance.PriceFormatter
import app.duration.DurationFormatter
import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Badge
import com.zallatia.dentcore.model.DataPlan.TrafficUnit.GIGABYTES
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.Seller
import com.zallatia.dentcore.model.ValueItemType
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price

object PackageDescriptions {

    fun describeDataAllowance(ctx: Context?, pkg: PackageItem): String =
        pkg.dataPlan?.let { dataPlan ->
            DataPlanUnits.convertAmount(dataPlan, dataPlan.amount, GIGABYTES)?.let { converted ->
                // Tiny non-zero amounts are shown as the smallest displayable value
                val validatedAmount = when {
                    // Only values strictly between 0 and 0.01 are raised, for example 0.004 GB
                    // becomes 0.01; zero and negative amounts pass through unchanged.
                    converted < 0.01 && converted > 0.0 -> 0.01
                    else -> converted
                }
                val context = ctx ?: CoreProvider.getAppContext()

                "${DataPlanUnits.formatAmount(dataPlan.type, validatedAmount, GIGABYTES, context)}" +
                        " ${DataPlanUnits.getUnitLabel(GIGABYTES, context)}"
            }
        }.orEmpty()

    fun formatPrice(pkg: PackageItem, currencyFilter: FilterOption?): String =
        pkg.offer?.let {
            // A null offer, or a formatter result with no text, gives an empty string.
            PriceFormatter.formatPrice(it.priceInCurrency(currencyFilter?.name ?: "DENT"))?.result
        }.orEmpty()

    fun formatPricePerGigabyte(ctx: Context?, pkg: PackageItem, currencyFilter: FilterOption? = null): String =
        pkg.dataPlan?.amountInGB()?.takeIf { amountInGb ->
            amountInGb != 0.0
        }?.let { gigaBytes ->
            pkg.offer?.priceInCurrency(currencyFilter?.name ?: "DENT")?.let {
                // Zero gigabytes was filtered out above, so the division is defined; for example
                // an amount of 10 over 4 GB gives 2.5. It keeps the source price's decimals, or 2
                // when that is null.
                val pricePerGigabyte = Price(it.amount / gigaBytes, currencyFilter?.name ?: "DENT", it.decimals ?: 2)
                PriceFormatter.formatPrice(pricePerGigabyte)?.let { priceResult ->
                    priceResult.result?.let { priceResultText ->
                        val context = ctx ?: CoreProvider.getAppContext()
                        // The resource text has two placeholders, filled with the formatted price
                        // and then the gigabyte unit label; a placeholder missing from the
                        // resource leaves the text unchanged by that replace.
                        var pricePerGigaByteText = context.getString(R.string.item_view_price_per_unit)
                        pricePerGigaByteText = pricePerGigaByteText.replace("#amount-placeholder", priceResultText)
                        pricePerGigaByteText = pricePerGigaByteText.replace("#unit-placeholder", DataPlanUnits.getUnitLabel(GIGABYTES, context))
                        pricePerGigaByteText
                    }
                }
            }?.orEmpty()
        }.orEmpty()

    fun describeSeller(ctx: Context?, seller: Seller?): String {
            return seller?.name?.let { sellerName ->
                    val context = ctx ?: CoreProvider.getAppContext()
                    // The seller's name replaces the #seller-placeholder token; a missing seller
                    // or name gives an empty string.
                    var returnSellerString = context.getString(R.string.item_view_seller_description)
                    returnSellerString = returnSellerString.replace("#seller-placeholder", sellerName)
            returnSellerString
                }.orEmpty()
        }

    fun buildDurationBadges(packageSale: PackageSale): ArrayList<Badge> {

        // The minutes left until the sale expires become the badge value as a Double, and the
        // returned list always holds just this one badge.
        val durationInMinutes = DurationFormatter.instance.minutesUntil(packageSale.expiresAt)
        val badge = Badge(durationInMinutes.toDouble()).apply {
            type = ValueItemType.Duration
            imageURL = "/api/static/icons/calendar.png"
        }
        return arrayListOf<Badge>().apply {
            add(badge)
        }
    }
}
