/*
 * Contract for a host that shows and hides a bottom sheet, reports its visibility, and adds
 * entries keyed by id with string and drawable resources.
 */
package com.zallatia.dentuicore.ui.views.bottomsheet

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface BottomSheetInteractions {
    fun isBottomSheetVisible(): Boolean
    fun showBottomSheet()
    fun hideBottomSheet()
    fun insertBottomSheetItem(
        id: Int,
        @StringRes textRes: Int,
        @DrawableRes iconRes: Int
    )
}
