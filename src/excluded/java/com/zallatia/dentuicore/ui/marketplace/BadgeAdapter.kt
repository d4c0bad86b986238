/*
 * Hosts one badge component, registered when the adapter is built, and exposes that component's
 * badge list through the badges property. Reads and writes of badges go through the component
 * found by its section index. The adapter's own view-holder override builds a bare View and its
 * bind override does nothing.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Badge
import com.zallatia.dentuicore.ui.controls.BaseComponentAdapter
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter

@StabilityInferred(parameters = 0)
class BadgeAdapter(var context: Context?) :
    BaseComponentAdapter<BaseContentAdapter.DefaultViewHolder>() {
    enum class Section {
        Badge
    }

    init {
        // The component is registered under the Badge ordinal (0), the same section the
        // badgeComponent lookup matches.
        addComponent(BadgeComponent<BaseContentAdapter.DefaultViewHolder>(Section.Badge.ordinal, this))
    }

    override fun componentSafeViewHolderForCellType(parent: ViewGroup, cellType: Int): BaseContentAdapter.DefaultViewHolder {
        // Falls back to the application context because the context property is nullable and may
        // be null.
        val context = context ?: CoreProvider.AppContext()
        return BaseContentAdapter.DefaultViewHolder(View(context))
    }

    override fun componentSafeBindViewForRow(
        holder: BaseContentAdapter.DefaultViewHolder,
        row: BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>.Row,
        position: Int
    ) {}

    // Helpers

    val badgeComponent: BadgeComponent<BaseContentAdapter.DefaultViewHolder>?
        get() = components.firstOrNull { it.section == Section.Badge.ordinal } as? BadgeComponent<BaseContentAdapter.DefaultViewHolder>

    var badges: List<Badge>?
        get() = this.badgeComponent?.badges
        set(badges) {
            // A null assignment is stored as an empty list; if no badge component is found, the
            // assignment is dropped and the getter returns null.
            this.badgeComponent?.badges = badges ?: emptyList()
        }
}
