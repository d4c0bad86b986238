/*
 * Base section that binds reward-card rows, each holding a RewardCardViewModel, and end-margin
 * placeholder rows. It runs a one-second timer that reports item changes while any card is not
 * Unavailable. The timer starts at construction and on attach and stops on detach, and each start
 * first cancels the previous timer. setAvailableWidth computes the width of the end-margin
 * placeholder from the container width and the card dimensions, and a card's side margins depend
 * on whether it is first in the section. A bind with payload 1 only refreshes a card's status or
 * leaves the placeholder as it is, and a tap reports the tapped card to the listener.
 */
package com.zallatia.dentapp.ui.utils.adapter.components.reward

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.Section
import app.base.adapter.Section.SectionListener
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.core.DentRepository
import app.duration.DimensionUtils as ViewUtils
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardView
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardViewModel
import com.zallatia.dentapp.ui.utils.ScheduledTimer
import com.zallatia.dentcore.model.rewards.RewardItem
import kotlin.math.roundToInt

/**
 *  Component to represent reward cards.
 */
abstract class RewardCardComponent<VH : BaseRowViewHolder>(
    section: Int,
    listener: SectionListener,
    sectionHeadline: String?
) : Section<VH>(section, listener, sectionHeadline) {

    enum class CellType {
        Content,
        EndMargin;
    }

    interface RewardCardComponentListener : SectionListener {
        fun onRewardItemsSelected(rewardItems: List<RewardCardViewModel>)
    }

    class RewardViewHolder(val rewardCardView: RewardCardView) : BaseRowViewHolder(rewardCardView)

    /**
     * Null until setAvailableWidth is called, in which case updateEndMargin falls back to the
     * container margin.
     */
    private var availableWidth: Int? = null
    private var endMargin: Int = 0
    private val rewardListener: RewardCardComponentListener?
        get() = listener as? RewardCardComponentListener

    private var countdownTimer: ScheduledTimer? = null
    private val countdownIntervalMillis = 1000L

    /**
     * Starts the countdown from the rows present at construction; onAttach starts it again for
     * later rows.
     */
    init {
        onContextAttached(DentApplication.appContext())
        startCountdown()
    }

    private fun cancelCountdown() {
        countdownTimer?.stop()
        countdownTimer = null
    }

    private fun startCountdown() {
        cancelCountdown()
        // For example, if every card is Unavailable, no timer runs; if one card has another
        // status, the listener gets onItemsChanged every second.
        val timerRequired = rewardCards.any { it.status != RewardItem.Status.Unavailable }
        if (timerRequired) {
            countdownTimer = ScheduledTimer(countdownIntervalMillis).apply {
                start {
                    listener?.onItemsChanged(this@RewardCardComponent)
                }
            }
        }
    }

    /**
     *  Set available width of the container view of this component.
     *  To be used when the width of the RecyclerView is available and the end margin of the
     *  cards has to be calculated.
     */
    fun setAvailableWidth(availableWidth: Int?) {
        this.availableWidth = availableWidth
        updateEndMargin()
    }

    private fun updateEndMargin() {
        val context = DentApplication.appContext()
        val cardEndMargin = context.resources.getDimension(R.dimen.reward_card_container_margin).roundToInt()
        val cardWidth = context.resources.getDimension(R.dimen.reward_card_width).roundToInt()
        val availableWidth = availableWidth
        // For example, with a card width of 300 px and 12 dp equal to 36 px, the threshold is 336;
        // an available width of 1080 with a 48 px container margin gives 1080-300-48 = 732, while
        // 320 gives 48.
        val endMarginPlaceHolderThreshold = (cardWidth + ViewUtils.dpToPx(context, 12))
        endMargin =
            if (availableWidth == null || availableWidth <= endMarginPlaceHolderThreshold) {
                cardEndMargin
            } else {
                availableWidth - cardWidth - cardEndMargin
            }
    }

    private fun applyCardMargins(rewardCardView: RewardCardView, position: Int) {
        // Views without RecyclerView.LayoutParams keep their margins.
        val layoutParams =
            rewardCardView.layoutParams as? RecyclerView.LayoutParams ?: return
        val context = rewardCardView.context
        val cardEndMargin = context.resources.getDimension(R.dimen.reward_card_container_margin)
            .roundToInt()
        val cardMargin = context.resources.getDimension(R.dimen.reward_card_margin)
            .roundToInt()
        // The first card in the section starts at the container margin; all others use the card
        // margin on both sides.
        if (position == 0) {
            layoutParams.marginStart = cardEndMargin
            layoutParams.marginEnd = cardMargin
        } else {
            layoutParams.marginStart = cardMargin
            layoutParams.marginEnd = cardMargin
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRowViewHolder? {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is compared with the ordinal of EndMargin; any other type inflates a card,
        // and returns null if the inflated view is not a RewardCardView.
        if (viewType == CellType.EndMargin.ordinal) {
            val view = inflater.inflate(
                R.layout.view_empty_placeholder,
                parent,
                false
            )
            return BaseRowViewHolder(view)
        }
        val view = inflater.inflate(R.layout.reward_card_view, parent, false)
        return (view as? RewardCardView)?.let { RewardViewHolder(it) }
    }

    private fun bindEndMargin(holder: BaseRowViewHolder, payloads: List<Any>?): Boolean {
        // Payload 1 keeps the existing margins; false is returned only when the view lacks
        // RecyclerView.LayoutParams.
        if (payloads?.contains(1) == true) {
            return true
        }
        val layoutParams =
            holder.itemView.layoutParams as? RecyclerView.LayoutParams
                ?: return false
        layoutParams.marginEnd = endMargin
        layoutParams.marginStart = 0

        return true
    }

    private fun bindRewardCard(
        rewardViewHolder: RewardViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean {
        val rewardCard = row.data as? RewardCardViewModel ?: return false
        val cardView = rewardViewHolder.rewardCardView

        // Runs before the payload check, so a hidden card that is not Claimed becomes visible on
        // partial binds as well as full ones.
        if (cardView.visibility != View.VISIBLE &&
            rewardCard.status != RewardItem.Status.Claimed
        ) {
            ViewUtils.animateVisibility(cardView, true)
        }

        // A partial bind with payload 1 refreshes only the status and skips rebinding, the click
        // listener and the margins.
        if (payloads?.contains(1) == true) {
            cardView.refreshStatus()
            return true
        }
        cardView.bind(rewardCard)
        // The listener is read at click time and receives a list holding just this card.
        cardView.setOnSingleClickListener { rewardListener?.onRewardItemsSelected(listOf(rewardCard)) }
        applyCardMargins(cardView, row.indexInSection())
        return true
    }

    override fun tryBindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, payloads: List<Any>?): Boolean {
        // The holder's class decides the binding, not the row's cell type; any holder that is not
        // a RewardViewHolder is treated as an end margin.
        return when (holder) {
            is RewardViewHolder -> bindRewardCard(holder, row, payloads)
            else -> bindEndMargin(holder, payloads)
        }
    }

    /**
     * Subscribes to no events, so the empty onNetworkEvent receives nothing from the keys.
     */
    override val notificationKeys: MutableList<DentRepository.AppEvent.EventType>
        get() = mutableListOf()

    override fun onNetworkEvent(notification: DentRepository.AppEvent) {}

    /**
     * The countdown stops while the owner is detached (its screen paused or closed) and starts
     * again, for the current rows, when it is attached again.
     */
    override fun onAttach() {
        super.onAttach()
        startCountdown()
    }

    override fun onDetach() {
        cancelCountdown()
        super.onDetach()
    }

    /**
     * Casts rows to a list of view models without checking the element types; a new empty list is
     * returned when rows is not a List.
     */
    val rewardCards: List<RewardCardViewModel>
        get() = rows as? List<RewardCardViewModel> ?: ArrayList()
}
