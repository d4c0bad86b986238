/*
 * Adds a TextView extension that shows non-null text, or clears the text and hides the view.
 */
@file:JvmName("ViewHelperKt")

package com.zallatia.dentcore.helper

import android.view.View
import android.widget.TextView

fun TextView.setTextOrHide(text: String?, useInvisibleFlag: Boolean = false) {
    if (text == null) {
        this.text = null
        this.visibility = if (useInvisibleFlag) View.INVISIBLE else View.GONE
    } else {
        this.text = text
        this.visibility = View.VISIBLE
    }
}
