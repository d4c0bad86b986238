/*
 * Base for rows with one price, whose title can be replaced after construction.
 */
package app.checkout.model

import com.zallatia.dentcore.model.price.Price

abstract class SingleLinePriceItem(
    title: String,
    val price: Price,
    itemType: ItemType
) : FormattedPriceItem(itemType) {

    /**
     * Read only through title2 and changed only by setTitle.
     */
    private var title: String = title

    val title2: String
        get() = title

    fun setTitle(title: String) {
        this.title = title
    }
}
