/*
 * Feeds onboarding card contents to a RecyclerView, one OnboardingCardView per item, and has
 * OnboardingRecyclerViewHelper set each cell's margins and width from its position.
 */
package com.zallatia.dentapp.ui.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.OnboardingCardContent

class OnboardingRootAdapter: RecyclerView.Adapter<OnboardingRootAdapter.OnboardingViewHolder>() {

	private var items: List<OnboardingCardContent> = emptyList()

	class OnboardingViewHolder(private val view: OnboardingCardView) : RecyclerView.ViewHolder(view) {
		fun getCardView(): OnboardingCardView {
			return view
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
		return createCardViewHolder(parent, viewType)
	}

	override fun getItemCount() = items.size

	override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
		return bindViewHolder(holder, position)
	}

	/**
	 * Equal lists are ignored; otherwise every old row is reported removed and every new row
	 * inserted, so 3 old and 3 new cards give remove(0, 3) and then insert(0, 3).
	 */
	fun setItems(value: List<OnboardingCardContent>) {
		if(items == value)
			return

		val currentSize = items.size
		items = emptyList()
		notifyItemRangeRemoved(0, currentSize)

		items = value
		notifyItemRangeInserted(0, items.size)
	}

	/**
	 * viewType is ignored, and the layout root must be an OnboardingCardView or the cast throws.
	 */
	private fun createCardViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
		// create a new view
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.view_onboarding_card, parent, false) as OnboardingCardView
		return OnboardingViewHolder(view)
	}

	private fun bindViewHolder(holder: OnboardingViewHolder, position: Int) {
		holder.getCardView().setupCardContent(items[position])
		// Margins depend on itemCount, so a cell's edge spacing comes from the list size at bind
		// time.
		OnboardingRecyclerViewHelper.applyCellMargins(position, itemCount, holder.getCardView())
	}


}
