/*
 * Shows kickback reward cards from KickbackRewardsStore in a section built on RewardCardComponent.
 * The rows hold view models built from the store's rewards and are reloaded on attach and on
 * context attach. createRows emits one Content row per model and then one EndMargin row. Binding
 * first goes to the parent; for a Claimed card with pending claimed rewards, claimAndNotify runs,
 * then the claimed list is cleared, rows are reloaded and the listener is told that the section
 * changed.
 */
package com.zallatia.dentapp.ui.utils.adapter.components.reward

import android.content.Context
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardViewModel
import com.zallatia.dentcore.model.rewards.RewardItem
import app.rewards.KickbackRewardsStore
import app.base.adapter.Section.SectionListener
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.duration.DimensionUtils as ViewUtils

class KickbackRewardCardComponent<VH : BaseRowViewHolder>(
    section: Int,
    sectionListener: SectionListener,
    sectionHeadline: String?
) : RewardCardComponent<VH>(section, sectionListener, sectionHeadline) {

    /**
     * The application instance is passed as the context, so rows are loaded on attach without a
     * view context.
     */
    override fun onAttach() {
        super.onAttach()
        onContextAttached(DentApplication.instance)
    }

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)
        // A null store result gives empty rows, and createRows then yields only the end-margin
        // row.
        rows = KickbackRewardsStore.rewards()?.map { RewardCardViewModel.createKickbackRewardCard(it) }.orEmpty()
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        val rowList = mutableListOf<SectionedRowAdapter<BaseRowViewHolder>.Row>()
        // Each content row carries its view model and its index.
        rows.forEachIndexed { i, any ->
            rowList.add(
                adapter.Row(
                    section,
                    RewardCardComponent.CellType.Content.ordinal,
                    any,
                    i
                )
            )
        }
        // At the time of add, size equals the number of content rows; with 3 rewards, the content
        // rows take indices 0 to 2 and the end-margin row is appended with data 3.
        return rowList.toMutableList().apply {
            add(
                size,
                adapter.Row(
                    section,
                    RewardCardComponent.CellType.EndMargin.ordinal,
                    size
                )
            )
        }
    }

    /**
     * The store is read fresh on each call, independently of rows; statuses Available, Claimed,
     * Available give 2, so hasMultipleAvailableRewards returns true.
     */
    fun loadAvailableRewards(): List<RewardCardViewModel> =
        (KickbackRewardsStore.rewards() ?: emptyList())
            .map { RewardCardViewModel.createKickbackRewardCard(it) }
            .filter { RewardItem.Status.Available == it.status }

    fun hasMultipleAvailableRewards(): Boolean = loadAvailableRewards().size > 1

    override fun tryBindRow(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean {
        // The parent's result decides whether claim handling runs, while a non-card row that has a
        // RewardViewHolder only has its card view made visible.
        val isRewardCard = super.tryBindRow(holder, row, payloads)
        if (isRewardCard) {
            bindClaimedReward(holder, row)
        } else if (holder is RewardCardComponent.RewardViewHolder) {
            ViewUtils.setVisible(holder.rewardCardView, true)
        }

        return isRewardCard
    }

    private fun bindClaimedReward(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        // Data that is not a RewardCardViewModel, or a null status, skips binding.
        val rewardCardViewModel = row.data as? RewardCardViewModel? ?: return
        val status = rewardCardViewModel.status ?: return

        val viewHolder = holder as? RewardCardComponent.RewardViewHolder? ?: return
        val rewardCardView = viewHolder.rewardCardView
        if (status == RewardItem.Status.Claimed) {
            if (KickbackRewardsStore.claimedRewards().size != 0) {
                // Marking the holder non-recyclable stops RecyclerView from reusing it before the
                // claimAndNotify callback runs.
                viewHolder.setIsRecyclable(false)
                rewardCardView.claimAndNotify {
                    // Clearing before the reload means a later bind of a Claimed card finds no
                    // claimed rewards and skips this path.
                    KickbackRewardsStore.clearClaimedRewards()
                    onContextAttached(DentApplication.instance)
                    listener?.onSectionChanged(this)
                }
            }
        } else {
            // Any status other than Claimed just gets its card made visible.
            ViewUtils.setVisible(rewardCardView, true)
        }
    }
}
