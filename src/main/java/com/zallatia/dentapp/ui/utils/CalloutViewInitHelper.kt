/*
 * Builds CalloutView instances in two visual variants, price and package size, which differ only
 * in the drawable resources passed to CalloutView.create. Each factory hands on the caller's
 * context, content view and horizontal bounds unchanged. It then passes twelve drawables in a
 * fixed order: the left, middle and right pieces, each as top, middle and bottom, followed by the
 * three arrow pieces.
 */
package com.zallatia.dentapp.ui.utils

import android.content.Context
import android.view.View
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.CalloutView

object CalloutViewInitHelper {
    fun createPriceCallout(
        context: Context?,
        content: View,
        minPosLeft: Float,
        maxPosRight: Float
    ): CalloutView {
        // The drawable arguments are positional, so swapping any two changes which piece
        // CalloutView puts where; keep this order the same as in createPackageSizeCallout.
        return CalloutView.create(
            context,
            content,
            minPosLeft,
            maxPosRight,
            R.drawable.dent_price_left_top,
            R.drawable.dent_price_left_middle,
            R.drawable.dent_price_left_bottom,
            R.drawable.dent_price_middle_top,
            R.drawable.dent_price_middle_middle,
            R.drawable.dent_price_middle_bottom,
            R.drawable.dent_price_right_top,
            R.drawable.dent_price_right_middle,
            R.drawable.dent_price_right_bottom,
            R.drawable.dent_price_arrow_top,
            R.drawable.dent_price_arrow_middle,
            R.drawable.dent_price_arrow_bottom
        )
    }
    
    fun createPackageSizeCallout(
        context: Context?,
        content: View,
        minPosLeft: Float,
        maxPosRight: Float
    ): CalloutView {
        // Same argument order as createPriceCallout, with the package_size set in place of the
        // dent_price set.
        return CalloutView.create(
            context,
            content,
            minPosLeft,
            maxPosRight,
            R.drawable.package_size_left_top,
            R.drawable.package_size_left_middle,
            R.drawable.package_size_left_bottom,
            R.drawable.package_size_middle_top,
            R.drawable.package_size_middle_middle,
            R.drawable.package_size_middle_bottom,
            R.drawable.package_size_right_top,
            R.drawable.package_size_right_middle,
            R.drawable.package_size_right_bottom,
            R.drawable.package_size_arrow_top,
            R.drawable.package_size_arrow_middle,
            R.drawable.package_size_arrow_bottom
        )
    }
}
