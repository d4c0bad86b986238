/*
 * Shows ruler steps, with small and large step views chosen only by position and not by the item.
 * Only large steps bind data, showing the item's title as text. setSteps swaps the whole list and
 * redraws everything.
 */
package app.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ruler.RulerItem
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class StepAdapter(items: List<RulerItem>) : RecyclerView.Adapter<StepAdapter.StepBaseViewHolder>() {
    private var steps: List<RulerItem> = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepBaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        if (viewType == StepType.SmallStep.ordinal) {
            val view = inflater.inflate(R.layout.ruler_small_step_item, parent, false)
            return SmallStepViewHolder(view)
        }
        val view = inflater.inflate(R.layout.ruler_large_step_item, parent, false)
        return LargeStepViewHolder(view)
    }

    override fun getItemCount() = steps.size

    override fun onBindViewHolder(holder: StepBaseViewHolder, position: Int) {
        // Only large steps show a title
        if (holder is LargeStepViewHolder) {
            holder.titleView.text = steps[position].title.toString()
        }
    }

    fun setSteps(newItems: List<RulerItem>) {
        steps = newItems
        // Every visible step is rebound, with no item-level change animation.
        notifyDataSetChanged()
    }

    // Every fifth step is a large one
    override fun getItemViewType(position: Int): Int {
        // Positions count from 0, so positions 4, 9, 14 and so on are large; e.g. position 4 gives
        // 5 % 5 == 0.
        return if ((position + 1) % 5 == 0) {
            StepType.LargeStep.ordinal
        } else {
            StepType.SmallStep.ordinal
        }
    }

    abstract class StepBaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class SmallStepViewHolder(itemView: View) : StepBaseViewHolder(itemView)

    class LargeStepViewHolder(itemView: View) : StepBaseViewHolder(itemView) {
        /**
         * Only the large-step layout is expected to contain this text view; small holders look
         * nothing up.
         */
        val titleView: DentTextView = itemView.findViewById(R.id.ruler_view_step_text_view)
    }

    enum class StepType { SmallStep, LargeStep }
}
