/*
 * A bottom sheet that lists package sales so one can be picked as a source. All list and selection
 * state lives in one lazily created PackageSaleSection, and packageSales and selectedPackageSale
 * read and write through to it. A tap records the selection, notifies sourceSelectionListener and
 * then hides the sheet after a delay. setupListeners installs that section as the sheet's content,
 * along with its title and padding.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import app.base.adapter.SectionedRowAdapter
import app.marketplace.PackageSaleSection
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.ContentBottomSheetLayout

class PackageTradingSourceSelectionBottomSheet(context: Context, attrs: AttributeSet) : ContentBottomSheetLayout(context, attrs) {
    interface PackageTradingSourceSelectionListener {
        fun onSourceSelected(selectedItem: PackageSale)
    }

    var packageSales: List<PackageSale>
        get() = sourceSelectionComponent.sales
        set(newSales) {
            sourceSelectionComponent.sales = newSales
        }

    var sourceSelectionListener: PackageTradingSourceSelectionListener? = null

    /**
     * Created on first access from any of the properties or from setupListeners, and then shared
     * by all of them.
     */
    private val sourceSelectionComponent by lazy {
        PackageSaleSection<SectionedRowAdapter.BaseRowViewHolder>(0, object: PackageSaleSection.SaleSelectionListener {
            override fun onSaleSelected(selectedItem: PackageSale) {
                // The selection is stored before the listener runs, so the listener sees the new
                // value in selectedPackageSale.
                selectedPackageSale = selectedItem
                sourceSelectionListener?.onSourceSelected(selectedItem)
                hideWithDelay()
            }
        })
    }

    var selectedPackageSale: PackageSale?
        get() = sourceSelectionComponent.selectedSale
        set(newValue) {
            sourceSelectionComponent.selectedSale = newValue
        }

    override fun setupListeners() {
        super.setupListeners()

        titleText = context.getString(R.string.package_trading_set_amount_source_label)
        component = sourceSelectionComponent

        val verticalPadding = context.resources.getDimensionPixelSize(R.dimen.source_selection_item_selection_view_list_vertical_padding)
        // The same dimension is used for both the top and bottom padding.
        setContentPadding(null, verticalPadding, null, verticalPadding)
    }
}
