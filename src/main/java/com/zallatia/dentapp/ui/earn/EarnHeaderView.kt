/*
 * Shows the earn screen header: a title, a subtitle and a horizontal list of daily reward cards
 * fed through DailyRewardCardAdapter. Setting dailyRewards rebuilds the cards, restarts a
 * once-a-second row refresh while updateCountdowns is on, and scrolls to the first Available or
 * Subsequent reward. While hasError is true, every card shows as Unavailable. Card claim and info
 * taps go to viewListener. Child views are looked up and the list is wired up in onFinishInflate.
 */
package com.zallatia.dentapp.ui.earn

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.dailyrewards.DailyRewardCardAdapter
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardViewModel
import com.zallatia.dentapp.ui.utils.ScheduledTimer
import com.zallatia.dentapp.ui.views.header.BaseHeaderView
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentuicore.ui.views.AccountMenuItemView
import com.zallatia.dentuicore.ui.views.DentTextView
import kotlin.math.roundToInt

class EarnHeaderView
    (context: Context, attrs: AttributeSet) : BaseHeaderView(context, attrs) {

    private lateinit var titleView: DentTextView

    private lateinit var subtitleView: DentTextView

    lateinit var toolbarBalanceContainer: AccountMenuItemView
        private set

    var viewListener: Listener? = null
    private lateinit var dailyRewardsRecyclerView: RecyclerView

    private val adapter: DailyRewardCardAdapter by lazy { DailyRewardCardAdapter() }

    // Horizontal scroll position of the rewards list, tracked from scroll events
    private var scrollOffset: Int = 0
    // Equal values are ignored. Otherwise the cards are rebuilt, the countdown restarts only while
    // updateCountdowns is true, and the list scrolls to the current reward.
    var dailyRewards: RewardCampaignDetails? = null
        set(value) {
            if (field == value) return
            field = value
            refreshCards()
            if (updateCountdowns) startCountdown()
            scrollToCurrentReward()
        }

    // Starts as true, so every card shows Unavailable until this is cleared; each change rebuilds
    // the cards.
    var hasError: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            refreshCards()
        }

    // Switching on starts the timer and switching off stops and drops it. Assigning the current
    // value again does nothing.
    var updateCountdowns: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            if (value) {
                startCountdown()
            } else {
                cancelCountdown()
            }
        }

    private var countdownTimer: ScheduledTimer? = null
    private val countdownInterval = 1000L

    // Index of the card last scrolled to; a request for the same index is dropped.
    private var lastCardIndex: Int = 0

    interface Listener {

        fun onRewardSelected(reward: RewardCardViewModel)

        fun onRewardClick(rewardCardViewModel: RewardCardViewModel)
    }

    private fun bindViews() {
        dailyRewardsRecyclerView = findViewById(R.id.daily_rewards_recycler_view)
        titleView = findViewById(R.id.textViewHeaderTitle)
        subtitleView = findViewById(R.id.textViewHeaderSubtitle)
        toolbarBalanceContainer = findViewById(R.id.toolbarBalanceContainer)
    }

    private fun cancelCountdown() {
        countdownTimer?.stop()
        countdownTimer = null
    }

    private fun initialize() {
        bindViews()
        bindContent()
    }

    private fun scrollToCurrentReward(withDelay: Boolean = false) {
        // A null campaign or reward list ends the method here. indexOfFirst gives -1 when no
        // reward is Available or Subsequent.
        val currentRewardIndex =
            dailyRewards?.rewards?.indexOfFirst { it.status == RewardItem.Status.Available || it.status == RewardItem.Status.Subsequent }
                ?: return
        if (currentRewardIndex == -1 || currentRewardIndex == lastCardIndex) {
            return
        }
        if (dailyRewards?.rewards.isNullOrEmpty()) {
            return
        }
        val delayMillis: Long = if (withDelay) 250 else 0 /* milliseconds */
        val dailyRewardCardWidth = context.resources.getDimension(R.dimen.reward_card_width)
        val dailyRewardCardMargin = context.resources.getDimension(R.dimen.reward_card_margin)
        // The target x is index times card width plus both side margins. For example, index 3 with
        // 100px cards and 8px margins gives 3 × 116 = 348. With scrollOffset at 116, the list
        // scrolls by 232 pixels. lastCardIndex is updated only when the posted block runs.
        postDelayed({
            val cardWidth = currentRewardIndex * (dailyRewardCardWidth + 2 * dailyRewardCardMargin)
            val scrollAmount = cardWidth.roundToInt() - scrollOffset
            dailyRewardsRecyclerView.smoothScrollBy(scrollAmount, 0)
            lastCardIndex = currentRewardIndex
        }, delayMillis)
    }

    private fun bindContent() {
        titleView.text = context.getText(R.string.earn_headline)
        subtitleView.text = context.getText(R.string.earn_unlock_daily_rewards)
        setUpRecycler()
        dailyRewardsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Sums horizontal deltas so scrollOffset holds the list's current x offset, which
                // scrollToCurrentReward uses to turn an absolute target into a relative scroll.
                scrollOffset += dx
            }
        })
    }

    private fun setUpRecycler() {
        dailyRewardsRecyclerView.adapter = adapter
        dailyRewardsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter.listener = object : DailyRewardCardAdapter.Listener {
            override fun onRewardClaim(rewardCardViewModel: RewardCardViewModel) {
                viewListener?.onRewardClick(rewardCardViewModel)
            }

            override fun onRewardInfo(reward: RewardCardViewModel) {
                viewListener?.onRewardSelected(reward)
            }
        }
    }

    private fun startCountdown() {
        // Cancelling first keeps at most one timer running.
        cancelCountdown()
        val rewards = dailyRewards?.rewards
        // No timer is started for an empty list or when every reward is Unavailable.
        if (rewards.isNullOrEmpty() || rewards.all { it.status == RewardItem.Status.Unavailable }) {
            return
        }
        countdownTimer = ScheduledTimer(countdownInterval).also {
            it.start { adapter.notifyRowsChanged() }
        }
    }

    private fun refreshCards() {
        // A new card model is made for each reward, and with hasError set each card's status is
        // overwritten with Unavailable. A null campaign or reward list clears the adapter.
        adapter.rewards = (dailyRewards?.rewards?.map { data ->
            RewardCardViewModel.createDailyRewardCard(data).also {
                if (hasError) {
                    it.status = RewardItem.Status.Unavailable
                }
            }
        } ?: listOf())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Gives the adapter this header's width after every layout pass.
        adapter.containerWidth = width
    }
}
