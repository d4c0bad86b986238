/*
 * Turns a list of badges into one row per badge and binds each row by handing its badge to a
 * BadgeView inflated from a layout. Assigning badges also replaces the base component's items, and
 * createRows reads badges to build rows with the badge cell type. The component registers for no
 * network notifications and ignores any it receives.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.Badge
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.controls.BaseComponent
import com.zallatia.dentuicore.ui.controls.BaseComponentAdapter
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter

@StabilityInferred(parameters = 0)
class BadgeComponent<VH: BaseContentAdapter.DefaultViewHolder>(
    section: Int = 0, listener: BaseComponent.BaseComponentListener
):
    BaseComponent<VH>(section, listener, null) {

    var badges: List<Badge> = emptyList()
        set(value) {
            field = value
            // Mirrors the list into the base class items so both change on every assignment.
            this.items = value
        }

    // Cell Type Identifiers

    private val cellTypeBadge = createUniqueCellIdentifier(1)

    // VH binding

    private fun bindBadgeView(
        holder: BaseContentAdapter.DefaultViewHolder,
        row: BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row
    ): Boolean {
        // Binding logs and returns false when the holder's view is not a BadgeView or the row data
        // is not a Badge; bindViewForRow returns this result unchanged.
        val view = holder.itemView as? BadgeView ?: run {
            TDLog.e("Cast error Badge Item View in BadgeComponent")
            return false
        }
        val badge = row.data as? Badge ?: run {
            TDLog.e("Cannot get data from row in BadgeComponent")
            return false
        }

        view.setupWithBadge(badge)

        return true
    }

    // BaseComponent

    override fun bindViewForRow(holder: VH, row: BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row): Boolean =
        bindBadgeView(holder, row)

    /**
     * Each row's identifier is the badge's list index, so badges [a, b] give rows with identifiers
     * 0 and 1, all in this component's section.
     */
    override fun createRows(adapter: BaseComponentAdapter<*>): List<BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row> =
        badges.mapIndexed { index, badge ->
            adapter.Row(section, cellTypeBadge, badge, index)
        }

    override fun getRegisteredNetworkNotifications(): List<NetworkNotification.Name> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH? {
        // The inflated root must be a BadgeView, or this hard cast throws a ClassCastException.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_badge, parent, false) as BadgeView
        return BadgeViewHolder(view) as? VH
    }

    override fun onRegisteredNetworkNotification(notification: NetworkNotification) {}

    // BadgeViewHolder

    inner class BadgeViewHolder(val view: BadgeView) : BaseContentAdapter.DefaultViewHolder(view)
}
