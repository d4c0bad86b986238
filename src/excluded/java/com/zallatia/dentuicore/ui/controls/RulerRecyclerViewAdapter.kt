/*
 * Draws a ruler as a RecyclerView of tick rows, where every fifth position is a large step
 * labelled with its item's title and the rest are small unlabelled ticks. getItemViewType picks
 * the type from the position alone, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder writes text only into large-step holders. refreshData swaps in a new list and
 * redraws every row.
 */
package com.zallatia.dentuicore.ui.controls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.views.DentTextView
import app.ui.ruler.RulerItem

class RulerRecyclerViewAdapter(
    var items: List<RulerItem>
) : RecyclerView.Adapter<RulerRecyclerViewAdapter.ViewHolder>() {

    enum class ViewType {
        SmallStep,
        LargeStep
    }

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class SmallStepViewHolder(itemView: View) : ViewHolder(itemView)

    class LargeStepViewHolder(itemView: View) : ViewHolder(itemView) {
        val stepTextView: DentTextView = itemView.findViewById(R.id.ruler_view_step_text_view)
    }

    override fun getItemCount(): Int =
        items.size

    /**
     * Positions 4, 9, 14 and so on give (position + 1) % 5 == 0 and become large steps, while
     * position 0 is small; the item's content plays no part in the choice.
     */
    override fun getItemViewType(position: Int): Int =
        when ((position + 1) % 5) {
            0 -> ViewType.LargeStep.ordinal
            else -> ViewType.SmallStep.ordinal
        }

    /**
     * notifyDataSetChanged rebinds every visible row, since the new list may differ from the old
     * one in length and content.
     */
    fun refreshData(newItems: List<RulerItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Small-step holders carry no text, so they fall through with nothing to bind.
        when (holder) {
            is LargeStepViewHolder -> {
                holder.stepTextView.text = items[position].title.toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            ViewType.SmallStep.ordinal -> {
                val itemView = layoutInflater.inflate(
                    R.layout.ruler_view_step_small,
                    parent,
                    false
                )

                SmallStepViewHolder(itemView)
            }
            else -> {
                val itemView = layoutInflater.inflate(
                    R.layout.ruler_view_step_large,
                    parent,
                    false
                )

                LargeStepViewHolder(itemView)
            }
        }
    }
}
