/*
 * Shows a carrier roster as one list section, with an optional headline row above it. On attach
 * and on each CARRIER_ROSTER_CHANGED event, the roster is read from DentRepository and passed to
 * setRoster, which stores at most one CountryRosterViewModel in rows. createRows turns that model
 * into a roster row and puts the headline in front of it. Binding fills the CountryRosterCell and
 * routes its clicks to the listener along with the stored roster, while attach and
 * VOIP_ACCESS_STATE_CHANGED events set the section's visibility from the access status.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.dashboard.countryroster.CountryRosterCell
import com.zallatia.dentapp.ui.dashboard.countryroster.CountryRosterViewModel
import com.zallatia.dentapp.ui.views.HeadlineView
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.carrier.CarrierRoster
import app.core.DentRepository
import garmetia.VoipAccessMonitor
import app.log.Logger

/**
 * When productTypes is given, it is passed to CountryRosterViewModel.createFromRoster to narrow
 * the model, and null uses the one-argument overload. bottomMarginDimenRes is a dimension resource
 * applied as the cell's bottom margin at bind time, and null leaves the margin untouched.
 */
class CountryRosterComponent<VH : SectionedRowAdapter.BaseRowViewHolder>(
    sectionType: Int,
    listener: CountryRosterComponentListener,
    headline: String?,
    private val productTypes: Set<DataPlan.ProductType>? = null,
    private val bottomMarginDimenRes: Int? = null,
) : Section<VH>(sectionType, listener, headline) {

    /**
     * Kept with its specific type so the cell callbacks can call onRosterClicked and
     * onCountryClicked.
     */
    private val countryRosterComponentListener = listener

    interface CountryRosterComponentListener : Section.SectionListener {
        /**
         * The roster argument is the one stored at the moment of the click.
         */
        fun onRosterClicked(carrierRoster: CarrierRoster?)
        fun onCountryClicked(
            iso3Code: String,
            carrierRoster: CarrierRoster?,
        )
    }

    /**
     * Local indices 1 and 2 go through cellTypeFor, and tryBindRow and createViewHolder both match
     * on these two values.
     */
    private val headlineViewType = cellTypeFor(1)
    private val rosterViewType = cellTypeFor(2)

    /**
     * The last roster applied by setRoster, compared by equality to skip rebuilds and read by the
     * click callbacks.
     */
    private var roster: CarrierRoster? = null

    /**
     * rows holds at most one CountryRosterViewModel, set by setRoster, so this returns that model
     * or null when no roster is stored.
     */
    private fun findRosterViewModel() = rows.filterIsInstance<CountryRosterViewModel>().firstOrNull()

    /**
     * Rows are rebuilt only when the roster differs by equality. A null roster stores no row, so
     * createRows then yields nothing.
     */
    private fun setRoster(roster: CarrierRoster?) {
        if (this.roster != roster) {
            this.roster = roster
            val model = when (productTypes) {
                null -> roster?.let { CountryRosterViewModel.createFromRoster(it) }
                else -> roster?.let { CountryRosterViewModel.createFromRoster(it, productTypes) }
            }
            rows = listOfNotNull(model)
        }
    }

    private fun applyBottomMargin(cell: CountryRosterCell) {
        // A cell whose layout params aren't RecyclerView.LayoutParams gets no margin. getDimension
        // returns pixels and toInt truncates them, so 12.75 px becomes 12.
        val lp = cell.layoutParams as? RecyclerView.LayoutParams
        bottomMarginDimenRes?.let {
            lp?.bottomMargin = cell.context.resources.getDimension(it).toInt()
        }
    }

    private fun bindCountryRoster(holder: SectionedRowAdapter.BaseRowViewHolder, row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row) {
        (holder.itemView as? CountryRosterCell)?.let { cell ->
            (row.data as? CountryRosterViewModel)?.let {
                cell.bindRosterData(it)
                applyBottomMargin(cell)
                // The listener reads the roster field when clicked, not when bound, so a click
                // after a roster change reports the new roster.
                cell.viewListener = object : CountryRosterCell.Listener {
                    override fun onSeeAllCarriersClicked() {
                        countryRosterComponentListener.onRosterClicked(roster)
                    }

                    override fun onCountryClicked(iso3Code: String) {
                        countryRosterComponentListener.onCountryClicked(iso3Code, roster)
                    }
                }
            }
        }
    }

    private fun bindHeadline(holder: SectionedRowAdapter.BaseRowViewHolder, row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row) {
        // A view of another type is logged and left as is, and row data that isn't a String keeps
        // the existing headline text.
        val headlineView = holder.itemView as? HeadlineView ?: run {
            Logger.logError("Cast error for HeadlineView")
            return
        }
        (row.data as? String)?.let {
            headlineView.headlineText = it
        }
    }

    /**
     * Returns true for the two cell types this section owns and false for any other, so those rows
     * count as not bound here.
     */
    override fun tryBindRow(holder: SectionedRowAdapter.BaseRowViewHolder, row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row, payloads: List<Any>?): Boolean {
        return when (row.cellType) {
            headlineViewType -> {
                bindHeadline(holder, row)
                true
            }
            rosterViewType -> {
                bindCountryRoster(holder, row)
                true
            }
            else -> false
        }
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row> {
        val rows = mutableListOf<SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row>()

        // Example: a stored model gives [roster], and with a headline it becomes [headline,
        // roster]. With no model the list stays empty and the headline is skipped too, so a
        // headline never shows alone.
        if (findRosterViewModel() != null) {
            rows.add(adapter.Row(section, rosterViewType, findRosterViewModel()))
        }

        if (hasHeadline() && rows.isNotEmpty()) {
            rows.add(
                0,
                adapter.Row(
                    section,
                    headlineViewType,
                    sectionHeadline,
                    R.id.news_component_headline,
                ),
            )
        }
        return rows
    }

    /**
     * A new list is built on each read.
     */
    override val notificationKeys: MutableList<DentRepository.AppEvent.EventType>
        get() = mutableListOf(
            DentRepository.AppEvent.EventType.CARRIER_ROSTER_CHANGED,
            DentRepository.AppEvent.EventType.VOIP_ACCESS_STATE_CHANGED,
        )

    override fun createViewHolder(parent: ViewGroup, viewType: Int): SectionedRowAdapter.BaseRowViewHolder? {
        val resource = when (viewType) {
            headlineViewType -> R.layout.dashboard_item_headline
            rosterViewType -> R.layout.content_country_roster
            else -> return null
        }
        return SectionedRowAdapter.BaseRowViewHolder(LayoutInflater.from(parent.context).inflate(resource, parent, false))
    }

    override fun onNetworkEvent(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.CARRIER_ROSTER_CHANGED -> refreshRosterFromState()
            // A payload that isn't a VoipAccessStatus casts to null, which makes the section
            // visible.
            DentRepository.AppEvent.EventType.VOIP_ACCESS_STATE_CHANGED -> onVoipAccessChanged(notification.payload as? VoipAccessMonitor.VoipAccessStatus)
            else -> {}
        }
    }

    override fun onAttach() {
        super.onAttach()
        // Applies the current access state and roster on attach, so the section is right before
        // any change event arrives.
        onVoipAccessChanged(VoipAccessMonitor.getAccessState())
        refreshRosterFromState()
    }

    private fun refreshRosterFromState() {
        setRoster(DentRepository.carrierRoster)
    }

    private fun onVoipAccessChanged(voipAccessStatus: VoipAccessMonitor.VoipAccessStatus?) {
        // hidden whenever an access status is reported
        isVisible = voipAccessStatus == null
    }
}
