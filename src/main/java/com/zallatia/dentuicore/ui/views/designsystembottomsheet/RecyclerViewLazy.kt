/*
 * Inflates the content list for ContentBottomSheetLayout's lazy delegate, using the sheet for
 * layout params without attaching it.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R

internal class RecyclerViewLazy(private val sheet: ContentBottomSheetLayout) : (() -> RecyclerView) {
    override operator fun invoke() = LayoutInflater.from(sheet.context).inflate(R.layout.bottom_sheet_recycler_view, sheet, false) as RecyclerView
}
