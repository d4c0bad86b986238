/*
 * Looks up the theme's selectableItemBackground attribute as a resource id and loads that drawable
 * for the given context.
 */
package com.zallatia.dentapp.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R

object DrawableUtil {

    /**
     * Method to obtain the selectableItemBackground (Ripple effect)
     */
    fun createRippleDrawable(context: Context): Drawable? {
        val styledAttributes = context.obtainStyledAttributes(intArrayOf(
            R.attr.selectableItemBackground
        ))

        val rippleDrawable = styledAttributes.getResourceId(0, /* Default */ 0)

        // The id is read before recycling, because the TypedArray must not be touched after
        // recycle.
        styledAttributes.recycle()
        return ContextCompat.getDrawable(context, rippleDrawable)
    }
}
