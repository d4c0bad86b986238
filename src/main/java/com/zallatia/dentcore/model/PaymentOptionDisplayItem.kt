package com.zallatia.dentcore.model

import android.graphics.drawable.Drawable

/**
 * image and tag can be reassigned; name and sortIndex are read-only through this interface.
 */
interface PaymentOptionDisplayItem {
    var image: Drawable?
    val name: String?
    var tag: Any?
    val sortIndex: Int

    // The name shown in the list of options, and the currency the option pays with, if any.
    val displayName: String
        get() = name ?: ""

    val currency: Currency?
        get() = null
}
