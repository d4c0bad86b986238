/*
 * Shows a bottom sheet whose content is a filter-selection list component. Callers push the
 * options and the current choice through setFilterOptionsAndSelection, and each backing field's
 * setter forwards its value to the component. A pick made in the component is relayed to
 * filterSelectionListener. When the sheet collapses or hides, the option list is reset to empty.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import com.zallatia.dentapp.ui.utils.adapter.components.PackageTradingFilterSelectionComponent
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.ContentBottomSheetLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Scrollable Bottom sheet containing a scrollable list of simple items (filters) to select
 */
class PackageTradingFilterSelectionBottomSheet @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ContentBottomSheetLayout(context, attrs) {

    /**
     * Receives the option the user picks; while it is null, picks are dropped.
     */
    var filterSelectionListener: FilterSelectionListener? = null

    /**
     * The setter pushes every new list to the component; before setupListeners has created the
     * component, the value is only stored here.
     */
    private var filterOptions = emptyList<FilterOption>()
        private set(value) {
            field = value
            getFilterSelectionComponent()?.filterOptions = field
        }

    /**
     * Forwarded the same way as filterOptions, but not reset when the sheet collapses, so it keeps
     * the last selection.
     */
    private var selectedItem: FilterOption? = null
        private set(value) {
            field = value
            getFilterSelectionComponent()?.selectedOption = field
        }

    /**
     * Call after setupListeners has run so that both values reach the component rather than only
     * the fields.
     */
    fun setFilterOptionsAndSelection(filterOptions: List<FilterOption>, selectedItem: FilterOption?) {
        this.filterOptions = filterOptions
        this.selectedItem = selectedItem
    }

    override fun setupListeners() {
        super.setupListeners()

        // Replaces the sheet listener so the collapse and hide check below runs; the base
        // onStateChanged is still invoked first.
        bottomSheetListener = object : ContentBottomSheetLayout.ContentBottomSheetListener {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                super.onStateChanged(bottomSheet, newState)
                // Clear the filter options once the sheet is collapsed or hidden
                if (newState == BottomSheetBehavior.STATE_COLLAPSED ||
                    newState == BottomSheetBehavior.STATE_HIDDEN
                ) {
                    // Going through the setter also empties the component's list, not just the
                    // field.
                    filterOptions = emptyList()
                }
            }
        }

        component = PackageTradingFilterSelectionComponent(
            0,
            object : PackageTradingFilterSelectionComponent.PackageTradingFilterSelectionComponentListener {
                override fun onFilterSelected(filterOption: FilterOption) {
                    filterSelectionListener?.onFilterSelected(filterOption)
                }
            }
        )
    }

    /**
     * The as? cast yields null while component is unset or of another type, which turns the
     * component updates in the setters above into no-ops.
     */
    private fun getFilterSelectionComponent() =
        component as? PackageTradingFilterSelectionComponent<BaseRowViewHolder>

    interface FilterSelectionListener : ContentBottomSheetLayout.ContentBottomSheetListener {
        fun onFilterSelected(filterOption: FilterOption)
    }
}
