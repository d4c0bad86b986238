/*
 * Builds the text for one package sale row: a size title, a label from the expiry amount and unit,
 * the formatted price as subtitle, and how long ago the sale was listed. The constructor binds at
 * once, and bind can be called again with another sale. The promoted, sold and selected flags are
 * public and are never touched by bind.
 */
package app.esim.selection

import com.zallatia.dentapp.R
import app.support.PackageSaleFormatter
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.PackageSale
import java.util.Date

class PackageSaleSummary(packageSale: PackageSale) {
    var promoted: Boolean = false
    var sold: Boolean = false
    var selected: Boolean = false
    var title: String = ""
        private set
    var priceLabel: String = ""
        private set
    var subtitle: String = ""
        private set
    var listedTimeLabel: String = ""
        private set

     init {
        bind(packageSale)
    }

    fun bind(packageSale: PackageSale) {
        title = PackageSaleFormatter.displaySizeLabel(packageSale, CoreProvider.AppContext())

        val createdLabel =
            PackageSaleFormatter.createdAtLabel(packageSale, CoreProvider.AppContext())
        val expiresLabel =
            PackageSaleFormatter.expiresAtLabel(packageSale, CoreProvider.AppContext())
        // Joins the expiry amount and its long unit with a space; an amount of 3 with the unit
        // "days" gives "3 days".
        priceLabel = expiresLabel.amount.toString() + " " + expiresLabel.longUnit

        // Listings younger than one hour get a fixed label instead of the elapsed period
        val createdAt = packageSale.createdAt ?: Date()
        // Integer division rounds down, so 59 minutes gives 0 and 90 minutes gives 1; a missing
        // createdAt counts as now and also gives 0.
        val hours = (Date().time - createdAt.time) / (60 * 60 * 1000)
        listedTimeLabel = if (hours < 1) {
            CoreProvider.AppContext().getString(R.string.listing_listed_recently_label)
        } else {
            CoreProvider.AppContext().getString(R.string.listing_listed_time_label)
                .replace("#period-placeholder", createdLabel.amount.toString() + " " + createdLabel.longUnit)
        }

        subtitle = PackageSaleFormatter.formatPrice(packageSale)
    }
}
