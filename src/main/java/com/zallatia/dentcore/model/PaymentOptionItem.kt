/*
 * Wraps a Currency as a payment option for display, copying its name (empty if null) and sort
 * index once at construction.
 */
package com.zallatia.dentcore.model

import android.graphics.drawable.Drawable

class PaymentOptionItem(
        override val currency: Currency,
        override var image : Drawable? = null) : PaymentOptionDisplayItem {

    override var name = currency.name ?: ""
    override var sortIndex = currency.sortIndex
    override var tag: Any? = null
}
