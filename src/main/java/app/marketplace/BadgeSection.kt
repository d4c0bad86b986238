/*
 * Shows a list of Badge objects as one BadgeView row per badge, inflated from the view_badge
 * layout. setBadges stores the list and assigns it to rows, and createRows reads that stored list.
 * createRows uses each badge's index as its row id. tryBindRow binds a row only when the holder's
 * view is a BadgeView and the row data is a Badge; otherwise it logs an error and reports the row
 * as unbound. The section listens to no event types and ignores network events.
 */
package app.marketplace

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.Badge
import com.zallatia.dentuicore.ui.marketplace.BadgeView

class BadgeSection<VH : SectionedRowAdapter.BaseRowViewHolder>(
    section: Int,
    listener: Section.SectionListener
) : Section<VH>(section, listener, null) {

    /**
     * Every badge row shares this single cell type, so createViewHolder never needs to check
     * viewType.
     */
    private val viewType = this.cellTypeFor(1)
    private var badges: List<Badge> = emptyList()

    inner class BadgeViewHolder(view: BadgeView) : SectionedRowAdapter.BaseRowViewHolder(view) {
        private val badgeView = view
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): SectionedRowAdapter.BaseRowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_badge, parent, false) as BadgeView
        return BadgeViewHolder(view)
    }

    /**
     * A new empty list is returned on each read, so no app event types are routed to this section.
     */
    override val notificationKeys: List<DentRepository.AppEvent.EventType>
        get() = ArrayList()

    override fun onNetworkEvent(notification: DentRepository.AppEvent) {}

    /**
     * The row id is the list index, so a badge's id changes when the list is reordered; for
     * example, the third badge gets id 2.
     */
    override fun createRows(adapter: SectionAdapter<*>): MutableList<SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row> {
        return badges.mapIndexed { idx, badge ->
            adapter.Row(this.section, viewType, badge, idx)
        }.toMutableList()
    }

    override fun tryBindRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean {
        return bindBadge(holder, row)
    }

    private fun bindBadge(holder: SectionedRowAdapter.BaseRowViewHolder, row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row): Boolean {
        // Each failed cast logs and returns false, so a foreign view or foreign row data leaves
        // the row unbound instead of throwing.
        val badgeView = (holder.itemView as? BadgeView) ?: run {
            Logger.logError("Cast error Badge Item View in BadgeComponent")
            return false
        }

        val badge = row.data as? Badge ?: run {
            Logger.logError("Cannot get data from row in BadgeComponent")
            return false
        }

        badgeView.setupWithBadge(badge)
        return true
    }

    /**
     * Replace the whole list here; createRows builds rows from the stored badges.
     */
    fun setBadges(value: List<Badge>) {
        badges = value
        rows = value
    }
}
