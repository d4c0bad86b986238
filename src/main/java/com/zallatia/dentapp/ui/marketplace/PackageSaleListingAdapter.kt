/*
 * Builds the listing as a one-section SectionAdapter whose only section is a
 * PackageSaleListingScreenComponent, given the preselected sale. The component reports selection
 * counts back through this adapter, which passes them on to its own listener. Clearing is
 * forwarded the other way, to the component.
 */
package com.zallatia.dentapp.ui.marketplace

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import com.zallatia.dentapp.ui.utils.adapter.components.PackageSaleListingScreenComponent
import com.zallatia.dentcore.model.PackageSale

class PackageSaleListingAdapter(
    private val context: Context,
    private val preSelectedPackageSale: PackageSale?,
    private var listener: Listener?
) : SectionAdapter<SectionedRowAdapter.BaseRowViewHolder>(), PackageSaleListingScreenComponent.Listener {

    init {

        // The section id is the enum ordinal, which is 0 for the only entry.
        addSection(PackageSaleListingScreenComponent(Section.PackageSaleListing.ordinal, this, preSelectedPackageSale, context))
    }

    interface Listener {
        fun onSelectedCountChanged(numberOfSelectedItems: Int)
    }

    enum class Section {
        PackageSaleListing
    }

    /**
     * Returns the first section of that component type, or null if there is none.
     */
    fun getScreenComponent() = sections.filterIsInstance<PackageSaleListingScreenComponent<SectionedRowAdapter.BaseRowViewHolder>>().firstOrNull()

    override fun onBindRow(holder: SectionedRowAdapter.BaseRowViewHolder, row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row, position: Int) {

    }

    override fun onSelectedCountChanged(numberOfSelectedItems: Int) {
        listener?.onSelectedCountChanged(numberOfSelectedItems)
    }

    override fun createHolder(parent: ViewGroup, cellType: Int): SectionedRowAdapter.BaseRowViewHolder {
        // Each holder wraps a new, empty View; onBindRow above does nothing.
        return SectionedRowAdapter.BaseRowViewHolder(View(context))
    }

    fun clearSelection() {
        // Calls deleteSelectedItems on the component; if there is no component, nothing happens.
        getScreenComponent()?.deleteSelectedItems()
    }
}
