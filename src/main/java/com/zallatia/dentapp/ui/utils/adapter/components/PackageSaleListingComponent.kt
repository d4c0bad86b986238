/*
 * Base for package-sale list sections: it reads the repository's pending package sales, sorts them
 * by sortIndex and lets each subclass decide how they become rows. It reloads whenever a
 * PENDING_PACKAGE_SALES_CHANGED event arrives and requests package history once a context is
 * attached.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.content.Context
import app.base.adapter.Section
import app.base.adapter.SectionedRowAdapter
import app.core.DentRepository
import com.zallatia.dentcore.model.PackageSale

abstract class PackageSaleListingComponent<VH: SectionedRowAdapter.BaseRowViewHolder>(
    section: Int,
    listener: Section.SectionListener,
    context: Context
) : Section<VH>(section, listener, null) {

    protected val context = context

    protected abstract fun applyPackageSaleItems(newPackageSaleItems: List<PackageSale>)

    protected fun updatePackageSaleItems() {
        // Sorting is ascending, so a sale with sortIndex 0 comes before one with 2; subclasses
        // only trim or store this already-sorted list.
        val packageSaleItems = DentRepository.pendingPackageSales.sortedBy { it.sortIndex }
        applyPackageSaleItems(packageSaleItems)
    }

    override fun onNetworkEvent(notification: DentRepository.AppEvent) {
        if (notification.eventType == DentRepository.AppEvent.EventType.PENDING_PACKAGE_SALES_CHANGED) {
            refreshPackageSaleItems()
        }
    }

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)
        DentRepository.fetchPackageHistory(context)
    }

    fun getPackageSales(): List<PackageSale> {
        // Anything in rows that is not a PackageSale is skipped here.
        return rows.filterIsInstance<PackageSale>()
    }

    private fun refreshPackageSaleItems() {
        updatePackageSaleItems()
    }
}
