/*
 * Builds a section adapter with exactly one BadgeSection, keyed by the ordinal of
 * SectionType.Badge and given this adapter as its listener. setBadges finds that section and
 * forwards the list, using an empty list for null. onBindRow does nothing, and createHolder
 * returns a plain View holder built from the stored context, or from CoreProvider when that is
 * null.
 */
package app.marketplace

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Badge

class BadgeSectionAdapter(private var context: Context?) :
    SectionAdapter<SectionedRowAdapter.BaseRowViewHolder>() {

    enum class SectionType {
        Badge,
    }

    init {
        val badgeSection = BadgeSection<SectionedRowAdapter.BaseRowViewHolder>(
            SectionType.Badge.ordinal,
            this
        )
        this.addSection(badgeSection)
    }

    override fun onBindRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row,
        position: Int,
    ) {
        // no-op
    }

    override fun createHolder(parent: ViewGroup, cellType: Int): SectionedRowAdapter.BaseRowViewHolder {
        // If the context passed in is null, the context from CoreProvider is used instead.
        val baseContext = context ?: CoreProvider.getContext()
        return SectionedRowAdapter.BaseRowViewHolder(View(baseContext))
    }

    /**
     * Matches on section number 0, the only SectionType ordinal, and returns null if there is no
     * such section or it is not a BadgeSection.
     */
    fun findBadgeSection(): BadgeSection<SectionedRowAdapter.BaseRowViewHolder>? {
        return sections.firstOrNull {
            it.section == SectionType.Badge.ordinal
        } as? BadgeSection<SectionedRowAdapter.BaseRowViewHolder>
    }

    fun setBadges(value: List<Badge>?) {
        findBadgeSection()?.setBadges(value ?: emptyList())
    }

}
