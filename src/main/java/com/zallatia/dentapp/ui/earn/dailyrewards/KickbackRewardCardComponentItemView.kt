/*
 * A layout view that shows kickback reward cards in a horizontal RecyclerView backed by
 * KickbackCardComponentAdapter. onFinishInflate binds the views, then sets up the list and the
 * claim-all button. Each assignment of componentListener calls refreshView, which updates the
 * button and passes the listener into the adapter. Every layout pass sends this view's width to
 * the adapter. Clicking claim-all sends view models for all stored kickback reward items to the
 * listener.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.KickbackRewardCardComponentItemBinding
import app.rewards.KickbackRewardsStore
import app.support.setOnSingleClickListener
import app.duration.DimensionUtils
import com.zallatia.dentapp.ui.utils.adapter.components.reward.KickbackRewardComponent
import com.zallatia.dentuicore.ui.views.BaseButton

class KickbackRewardCardComponentItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Reset to 0 by resetPageIfEmpty when the store has no available items.
     */
    protected var currentPage : Int = 0

    private lateinit var binding: KickbackRewardCardComponentItemBinding

    private val rewardsAdapter = KickbackCardComponentAdapter()

    /** The section of the reward cards shown here. */
    val cardComponent
        get() = rewardsAdapter.cardComponent

    private val adapterItemCount = rewardsAdapter.itemCount

    var componentListener: KickbackRewardComponent.KickbackRewardComponentListener? = null
        set(value) {
            // refreshView runs on every assignment, even when the value is unchanged.
            field = value
            refreshView()
        }

    private fun onBeforeRefresh() {
    }

    /**
     * Maps every stored item, not just the available ones, into a kickback card model. A null
     * store gives an empty list.
     */
    private fun loadRewardViewModels(): List<RewardCardViewModel> {
        return (KickbackRewardsStore.rewardItems ?: listOf())
            .map { RewardCardViewModel.createKickbackRewardCard(it) }
    }

    private fun resetPageIfEmpty() {
        if (KickbackRewardsStore.availableRewardItems.isEmpty()) {
            if (this.currentPage != 0) {
                this.currentPage = 0
            }
        }
    }

    private fun setupViews() {
        bindViews()
        setupControls()
    }

    /**
     * Must run after bindViews, because the views read here come from the binding.
     */
    private fun setupControls() {
        // Rewards recycler view and its 'layout manager'
        this.rewardsRecyclerView.layoutManager =
            LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)

        // Rewards recycler view's content adapter
        this.rewardsRecyclerView.adapter = rewardsAdapter

        // Claim all rewards on click.
        this.claimAllButton.setOnSingleClickListener {
            componentListener?.onRewardItemsSelected(loadRewardViewModels())
        }
    }

    private fun updateClaimAllButton() {
        // The listener can be assigned before inflation finishes. Returning here avoids reading an
        // uninitialized binding, and refreshView still forwards the listener.
        if (!this::binding.isInitialized) {
            return
        }
        val shouldShowClaimAllButton = shouldShowClaimAll()
        // The button is only written to when its state differs.
        if (this.claimAllButton.isEnabled != shouldShowClaimAllButton) {
            this.claimAllButton.isEnabled = shouldShowClaimAllButton
        }
        if ((this.claimAllButton.visibility == VISIBLE) != shouldShowClaimAllButton) {
            // Uses INVISIBLE as the hidden state, so the button keeps its space in the layout.
            DimensionUtils.setVisibleOrHide(this.claimAllButton, shouldShowClaimAllButton, INVISIBLE)
        }
    }

    private fun shouldShowClaimAll(): Boolean {
        return rewardsAdapter.cardComponent.hasMultipleAvailableRewards()
    }

    /**
     * The button is updated before the listener reaches the adapter, so it reflects the
     * component's state from before this call.
     */
    fun refreshView() {
        onBeforeRefresh()
        updateClaimAllButton()

        // Rewards recycler view's content adapter
        rewardsAdapter.setRewardListener(componentListener)


        // Handle case where current page is greater than page count (i.e. current page is out-of-bounds).
        resetPageIfEmpty()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The width is read after super.onLayout has run. The adapter ignores a width equal to the
        // one it already has.
        rewardsAdapter.setWidth(width)
    }

    private fun bindViews() {
        this.binding = KickbackRewardCardComponentItemBinding.bind(this)
    }

    /**
     * Reading this before bindViews has run throws, because binding is lateinit.
     */
    private val claimAllButton: BaseButton
        get() {
            return this.binding.kickbackRewardsCardClaimAllButton
        }

    private val headlineLabel: TextView
        get() = this.binding.kickbackRewardsCardTitleTextView

    /**
     * The recycler view containing the reward cards.
     */
    private val rewardsRecyclerView: RecyclerView
        get() = this.binding.kickbackRewardsCardRewardsRecyclerView

    private val showClaimAllKickbackRewardsButton: Boolean
        get() = this.shouldShowClaimAll()
}
