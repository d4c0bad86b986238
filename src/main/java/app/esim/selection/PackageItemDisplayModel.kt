/*
 * Turns either a package item or a package sale into the display values of one list row: name,
 * price, secondary price, seller name and image, badges and a divider flag. The setters are
 * private, so these values change only through a bind call. Each bind call sets all seven values,
 * overwriting any earlier bind. The text comes from PackageDescriptions or PackageSaleFormatter,
 * using appContext from ContextProvider.
 */
package app.esim.selection

import app.support.PackageDescriptions
import app.support.PackageSaleFormatter
import com.zallatia.dentcore.model.Badge
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.packageitem.PackageItem

class PackageItemDisplayModel : ContextProvider {
    var name: String = ""
        private set
    var price: String = ""
        private set
    var secondaryPrice: String = ""
        private set
    var sellerName: String? = null
        private set
    var sellerImageUrl: String? = null
        private set
    var badges: List<Badge> = ArrayList()
        private set
    var bottomDividerVisible: Boolean = false
        private set

    /**
     * The currency filter is passed to both price helpers, and the badges become an empty list
     * when the item has no offer.
     */
    fun bindPackageItem(
        packageItem: PackageItem,
        currencyFilter: FilterOption?,
        bottomDividerVisible: Boolean
    ) {
        val offer = packageItem.offer
        name = PackageDescriptions.describeDataAllowance(appContext, packageItem)
        price = PackageDescriptions.formatPrice(packageItem, currencyFilter)
        secondaryPrice = PackageDescriptions.formatPricePerGigabyte(
            appContext,
            packageItem,
            currencyFilter
        )
        sellerName = PackageDescriptions.describeSeller(appContext, offer?.seller)
        sellerImageUrl = offer?.seller?.imageUrl
        badges = offer?.badges ?: emptyList()
        this.bottomDividerVisible = bottomDividerVisible
    }

    fun bindPackageSale(
        packageSale: PackageSale,
        sellerName: String? = null,
        priceOverride: Double? = null,
        secondaryPriceOverride: String? = null,
        amountOverride: String? = null,
        bottomDividerVisible: Boolean = false
    ) {
        // A sale without an item falls back to a default PackageItem, so offer may be null and the
        // default item feeds the per-gigabyte price.
        val packageItem = packageSale.packageItem ?: PackageItem()
        val offer = packageItem.offer
        name = amountOverride ?: PackageSaleFormatter.displaySizeLabel(packageSale, appContext)
        price = PackageSaleFormatter.formatPrice(packageSale, priceOverride)
        secondaryPrice = secondaryPriceOverride
            ?: PackageDescriptions.formatPricePerGigabyte(appContext, packageItem)
        // The offer's seller name wins; the sellerName argument is used only when the offer, its
        // seller or that name is null.
        this.sellerName = offer?.seller?.name ?: sellerName
        sellerImageUrl = offer?.seller?.imageUrl
        // Without offer badges, the badges are built from the sale by buildDurationBadges instead
        // of being left empty.
        badges = offer?.badges ?: PackageDescriptions.buildDurationBadges(packageSale)
        this.bottomDividerVisible = bottomDividerVisible
    }
}
