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
}
