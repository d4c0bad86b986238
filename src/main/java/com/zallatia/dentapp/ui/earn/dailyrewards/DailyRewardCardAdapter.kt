/*
 * Shows daily reward cards as a list of rows and keeps each card's margins and status up to date.
 * Assigning rewards turns each item into a Row and passes the rows to applyRows. A change to
 * containerWidth rebinds every row, because the last card's end margin depends on that width. A
 * full bind attaches the click callbacks, binds the card and sets its margins. notifyRowsChanged
 * sends a refresh payload for each row, and bindRowWithPayloads answers it by refreshing only the
 * card's status.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.SectionedRowAdapter
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import kotlin.math.roundToInt

class DailyRewardCardAdapter : SectionedRowAdapter<DailyRewardCardAdapter.DailyRewardViewHolder>() {

    private val cellType = 0

    private val spanSize: Int = 0

    private val refreshPayload = 1

    /**
     * The setter compares lists by content, so assigning an equal list does not rebuild the rows.
     */
    var rewards: List<RewardCardViewModel> = listOf()
        set(value) {
            if (field == value) {
                return
            }
            field = value
            submitRewardRows(value)
        }

    /**
     * Every row gets the same cell type 0 and span size 0, with its list index as the last
     * argument.
     */
    private fun submitRewardRows(rewards: List<RewardCardViewModel>) {
        val rows = rewards
            .mapIndexed { index, reward ->
                Row(cellType, spanSize, reward, index)
            }
        this.applyRows(rows, false)
    }

    var listener: Listener? = null
    /**
     * Only the last card's end margin reads this width, but a change rebinds every row.
     */
    var containerWidth: Int? = null
        set(value) {
            if (field == value) return
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * The first card gets containerMargin at its start, middle cards get margin on both sides, and
     * the last card gets margin at its start. The last card's end margin fills the rest of the
     * container: with a width of 1080, a card width of 800 and a containerMargin of 48, it is 1080
     * - 800 - 48 = 232. If the container is not wider than the card plus 12dp, the end margin is
     * containerMargin. A single card is both first and last, so the last-card rule sets its end
     * margin.
     */
    private fun applyCardMargins(rewardCardView: RewardCardView, position: Int) {
        val layoutParams = rewardCardView.layoutParams
        // Cards whose layout params are not RecyclerView.LayoutParams keep the margins they
        // already have.
        if (layoutParams !is RecyclerView.LayoutParams) {
            return
        }
        val context = rewardCardView.context
        val containerMargin = context.resources.getDimension(R.dimen.reward_card_container_margin).roundToInt()
        val width = context.resources.getDimension(R.dimen.reward_card_width).roundToInt()
        val margin = context.resources.getDimension(R.dimen.reward_card_margin).roundToInt()
        if (position == 0) {
            layoutParams.marginStart = containerMargin
            layoutParams.marginEnd = margin
        }
        if (position == itemCount - 1) {
            if (position != 0) layoutParams.marginStart = margin
            val widthOfContainer = containerWidth
            if (widthOfContainer != null &&
                widthOfContainer > (width + DimensionUtils.dpToPx(context, 12))) {
                layoutParams.marginEnd = widthOfContainer - width - containerMargin
            } else {
                layoutParams.marginEnd = containerMargin
            }
        } else if (position != 0) {
            layoutParams.marginStart = margin
            layoutParams.marginEnd = margin
        }
    }

    override fun bindRow(holder: DailyRewardViewHolder, row: Row, position: Int) {
        // The callbacks are attached before the data check, so they are set even on rows that are
        // skipped below. onExpired is forwarded as onRewardInfo and onClick as onRewardClaim.
        holder.rewardCardView.viewListener = object : RewardCardView.Listener {
            override fun onExpired(reward: RewardCardViewModel) {
                listener?.onRewardInfo(reward)
            }

            override fun onClick(reward: RewardCardViewModel) {
                listener?.onRewardClaim(reward)
            }
        }
        // Rows whose data is not a RewardCardViewModel are not bound and get no margins.
        val reward = row.data as? RewardCardViewModel ?: return
        holder.rewardCardView.bind(reward)
        applyCardMargins(holder.rewardCardView, position)
    }

    override fun bindRowWithPayloads(holder: DailyRewardViewHolder, row: Row, position: Int, payloads: List<Any>) {
        // A refresh payload only refreshes the card's status, and empty payloads do a full bind.
        // Any other payload changes nothing.
        if (payloads.contains(refreshPayload)) {
            holder.rewardCardView.refreshStatus()
        } else if (payloads.isEmpty()) {
            this.bindRow(holder, row, position)
        }
    }

    /**
     * Posts one change per current reward to the main looper, so this can be called from any
     * thread. Each change carries refreshPayload.
     */
    fun notifyRowsChanged() {
        Handler(Looper.getMainLooper()).apply {
            rewards.forEachIndexed { index, _ ->
                post {
                    notifyItemChanged(index, refreshPayload)
                }
            }
        }
    }

    /**
     * The cast throws if the root of reward_card_view is not a RewardCardView.
     */
    override fun createRowViewHolder(parent: ViewGroup, cellType: Int): DailyRewardViewHolder {
        val rewardCardView = LayoutInflater.from(parent.context)
            .inflate(R.layout.reward_card_view, parent, false) as RewardCardView
        return DailyRewardViewHolder(rewardCardView)
    }

    class DailyRewardViewHolder(view: RewardCardView) : RecyclerView.ViewHolder(view) {
        val rewardCardView: RewardCardView = view
    }

    interface Listener {
        fun onRewardClaim(reward: RewardCardViewModel)
        fun onRewardInfo(reward: RewardCardViewModel)
    }
}
