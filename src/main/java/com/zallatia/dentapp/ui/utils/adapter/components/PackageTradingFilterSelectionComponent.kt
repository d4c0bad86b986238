/*
 * Shows a single-choice list of filter options in a sectioned adapter, with one row per option.
 * The options are stored in the inherited rows. createRows wraps each option in a row of one cell
 * type, and bindItem marks the row equal to selectedOption and the row equal to the last option. A
 * tap stores that option as selectedOption, which reports the section as changed to the section
 * listener, and then passes the option to the listener given in the constructor. onNetworkEvent
 * handles no events.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagetrading.PackageTradingFilterSelectionView
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.AdapterSection
import app.core.DentRepository.AppEvent

class PackageTradingFilterSelectionComponent<VH : BaseRowViewHolder>(
    section: Int,
    private val filterSelectionComponentListener: PackageTradingFilterSelectionComponentListener,
) : AdapterSection<VH>(section) {

    /**
     * Every row uses this one cell type, so createViewHolder returns null and tryBindRow returns
     * false for any other type.
     */
    private val itemViewType = cellTypeFor(0)
    /**
     * Any assignment, even of the same value, calls onSectionChanged on the section listener if
     * one is set. The setter rebinds nothing itself.
     */
    var selectedOption: FilterOption? = null
        set(value) {
            field = value
            listener?.onSectionChanged(this)
        }

    /**
     * Reading returns only the FilterOption entries of rows. Assigning replaces rows with the
     * given list.
     */
    var filterOptions: List<FilterOption>
        get() = rows.filterIsInstance<FilterOption>()
        set(value) {
            rows = value
        }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseRowViewHolder? {
        return when (viewType) {
            itemViewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_package_trading_filter_selection, parent, false)
                BaseRowViewHolder(view)
            }

            else -> null
        }
    }

    override fun tryBindRow(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        payloads: List<Any>?,
    ): Boolean {
        return when (row.cellType) {
            itemViewType -> {
                bindItem(holder, row)
                true
            }

            else -> false
        }
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        // The index is ignored, so rows keep the order of filterOptions.
        return filterOptions.mapIndexed { _, item -> adapter.Row(section, itemViewType, item) }
    }

    private fun bindItem(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
    ) {
        // A view of another type is logged and left unbound.
        val view = holder.itemView as? PackageTradingFilterSelectionView
        if (view == null) {
            Logger.logError("Cast error for PackageTradingFilterSelectionView")
            return
        }

        val option = row.data as? FilterOption ?: return

        // Both flags compare with equals, and filterOptions is rebuilt on each bind. If an option
        // appears twice and equals the selection or the last item, both copies get the flag.
        view.bind(
            filterOption = option,
            isSelected = option == selectedOption,
            isLastItem = option == filterOptions.lastOrNull(),
        )

        // This replaces the listener from any earlier bind, so a recycled view reports only the
        // option it now shows.
        view.listener = object : PackageTradingFilterSelectionView.Listener {
            override fun onItemClicked() {
                // The selection is stored before the outer listener runs, so the stored state is
                // already updated when onFilterSelected is called.
                selectedOption = option
                filterSelectionComponentListener.onFilterSelected(option)
            }
        }
    }

    override val notificationKeys: List<AppEvent.EventType>
        get() {
        return mutableListOf()
    }

    override fun onNetworkEvent(notification: AppEvent) {
        // not handling
    }

    interface PackageTradingFilterSelectionComponentListener {
        fun onFilterSelected(filterOption: FilterOption)
    }
}
