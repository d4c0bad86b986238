package com.zallatia.dentuicore.ui

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.zallatia.dentuicore.R

/**
 * The ToolbarBalanceMenuItem defines the view to be used in the toolbar as a balance menu item.
 */
interface ToolbarBalanceMenuItem {

    // region Enums

    /**
     * The color mode to be used in the balance menu item. Gives two options.
     * White: white-colored icon and balance text
     * Grey: grey-colored icon and balance text
     */
    enum class ColorMode(
            @ColorRes val textColorResource: Int,
            @DrawableRes val imageResource: Int) {
        /**
         * Each mode pairs a text color resource with an icon drawable, so both change together. A
         * new mode must supply both.
         */
        White(R.color.text_white, R.drawable.ic_coins3_white24),
        Grey(R.color.neutral_dark_gray, R.drawable.ic_coins3_grey56);
    }

    // endregion Enums

    // region Interface Functionality

    /**
     * The color mode to be used by the balance menu item
     */
    var colorMode: ColorMode?

    /**
     * The text in the balance menu item
     */
    var text: String?

    /**
     * A view that represents this menu item in the toolbar
     */
    var view: View

    // endregion Interface Functionality
}
