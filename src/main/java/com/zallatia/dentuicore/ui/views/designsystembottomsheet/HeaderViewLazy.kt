/*
 * Creates the header for ContentBottomSheetLayout's lazy delegate from the sheet's context.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

internal class HeaderViewLazy(private val sheet: ContentBottomSheetLayout) : (() -> TitledSheetView) {
    override operator fun invoke() = TitledSheetView(sheet.context)
}
