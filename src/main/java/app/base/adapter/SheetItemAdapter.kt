/*
 * Shows a fixed list of ButtonState items as sheet rows. The view type is each item's style
 * ordinal: the ClearBackgroundRedTitleWithChevron style gets the chevron layout and holder, and
 * every other style gets the plain button layout. Binding hands the item to the holder's action
 * view through configure. The list is set once at construction.
 */
package app.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.ConfigurationListener
import app.ui.button.ButtonState
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentButtonWithEndIcon

class SheetItemAdapter(
    private val items: List<ButtonState>
) : RecyclerView.Adapter<SheetItemAdapter.SheetItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SheetItemViewHolder {
        val layout = if (viewType == ButtonState.ButtonStyle.ClearBackgroundRedTitleWithChevron.ordinal) {
            R.layout.sheet_chevron_item
        } else {
            R.layout.sheet_dent_button_item
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)

        // The same style check as above picks the holder, so each holder looks up the button id
        // present in the layout just inflated.
        return if (viewType == ButtonState.ButtonStyle.ClearBackgroundRedTitleWithChevron.ordinal) SheetItemViewHolder.ChevronItemViewHolder(
            view
        ) else SheetItemViewHolder.DentButtonItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: SheetItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].style.ordinal

    /**
     * The private constructor is reachable only inside this class, so the two nested holders are
     * its only subclasses.
     */
    abstract class SheetItemViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each subclass narrows this return type to its own button class, which is what receives
         * configure in bind.
         */
        abstract fun getActionView(): ConfigurationListener

        fun bind(buttonState: ButtonState) {
            getActionView().configure(buttonState)
        }

        class ChevronItemViewHolder(itemView: View) : SheetItemViewHolder(itemView) {
            /**
             * This id must exist in the chevron layout, because the lookup runs as the holder is
             * built.
             */
            private val chevronButton: DentButtonWithEndIcon = itemView.findViewById(R.id.sheet_item_chevron_button)

            override fun getActionView(): DentButtonWithEndIcon {
                return chevronButton
            }
        }

        class DentButtonItemViewHolder(itemView: View) : SheetItemViewHolder(itemView) {
            private var dentButton: DentButton = itemView.findViewById(R.id.sheet_item_dent_button)

            override fun getActionView(): DentButton {
                return dentButton
            }
        }
    }
}
