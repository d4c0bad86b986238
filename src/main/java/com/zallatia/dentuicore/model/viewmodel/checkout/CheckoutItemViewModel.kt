/*
 * Base for the checkout row view models: each instance gets a random UUID and an ItemType fixed by
 * its subclass constructor.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import com.zallatia.dentuicore.model.viewmodel.BaseViewModel
import java.util.UUID

abstract class CheckoutItemViewModel(type: ItemType): BaseViewModel {
    private val id = UUID.randomUUID()

    /**
     * The setter is private, and no shown code changes the type after construction.
     */
    var type: ItemType = type
        private set

    enum class ItemType {
        Headline,
        Section,
        CallToAction,
        Hint,
        SingleLineRed,
        MultilineGray,
        MultiHeadline
    }
}
