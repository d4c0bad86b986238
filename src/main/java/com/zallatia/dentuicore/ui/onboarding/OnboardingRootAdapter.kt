/*
 * Feeds onboarding cards into a RecyclerView of OnboardingItemView cells and shows or hides an
 * outside bottom border view depending on whether the card's content can scroll. On attach, the
 * view is stored in pendingView; when a different holder later detaches, the pending view drives
 * the border. Binding position 0 also drives it. A known scrollable value is applied at once;
 * otherwise a callback is registered on the view and cleared after it first fires.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.model.OnboardingCardContent
import com.zallatia.dentuicore.R

class OnboardingRootAdapter :
    RecyclerView.Adapter<OnboardingRootAdapter.OnboardingViewHolder>() {

    private var pendingView: View? = null
    var bottomBorderView: View? = null

    var onboardingCards: List<OnboardingCardContent> = listOf()
        set(value) {
            if (field == value) return

            // The field is emptied before the removal notice so the item count matches the removed
            // range, then the whole new list is inserted; equal lists are skipped.
            val prevSize = field.size
            field = listOf()
            notifyItemRangeRemoved(0, prevSize)
            field = value
            notifyItemRangeInserted(0, value.size)
        }

    private fun onItemContentScrollComputed(
        view: OnboardingItemView,
        isViewScrollable: Boolean?
    ) {
        view.onScrollSizeMeasured = null

        changeBottomBorderVisibility(isViewScrollable)
    }

    private fun changeBottomBorderVisibility(isViewScrollable: Boolean?) {
        // Null means scrollability is not yet known, so the border keeps its current visibility.
        if (isViewScrollable == null) return

        bottomBorderView?.let { ViewHelper.changeVisibility(it, isViewScrollable) }
    }

    private fun setupBorderForView(view: View?) {
        val onboardingItemView = (view as? OnboardingItemView) ?: return

        pendingView = null

        onboardingItemView.scrollable?.also(::changeBottomBorderVisibility)
            ?: run { onboardingItemView.onScrollSizeMeasured = { isViewScrollable ->
                onItemContentScrollComputed(onboardingItemView, isViewScrollable)
            } }
    }

    override fun getItemCount(): Int = onboardingCards.size

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        holder.view.run { setupCardContent(onboardingCards[position]) }

        if (position == 0) setupBorderForView(holder.view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder =
        (LayoutInflater.from(parent.context)
            .inflate(R.layout.view_onboarding_item, parent, false) as OnboardingItemView).run {
            OnboardingViewHolder(this)
        }

    override fun onViewAttachedToWindow(holder: OnboardingViewHolder) {
        pendingView = holder.view
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: OnboardingViewHolder) {
        // When the view being detached is the one just attached, it is only cleared from
        // pendingView and super is not called.
        if (holder.view == pendingView) {
            pendingView = null
            return
        }

        setupBorderForView(pendingView)
        super.onViewDetachedFromWindow(holder)
    }

    class OnboardingViewHolder(val view: OnboardingItemView) : RecyclerView.ViewHolder(view)
}
