/*
 * Shows a list of button configurations in a RecyclerView and picks one of two row layouts from
 * each configuration's button style. getItemViewType returns the style's ordinal.
 * onCreateViewHolder inflates the chevron layout only for ClearBackgroundRedTitleWithChevron and
 * the no-chevron layout for every other style. onBindViewHolder then hands the row's configuration
 * to the holder's button.
 */
package com.zallatia.dentuicore.ui.controls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.model.DentButtonConfiguration
import com.zallatia.dentuicore.ui.utils.ConfigurableButton
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentButtonWithEndIcon

class ButtonSheetViewAdapter(
    val items: List<DentButtonConfiguration>
) : RecyclerView.Adapter<ButtonSheetViewAdapter.ViewHolder>() {

    /**
     * Sealed, so the only holders are the two nested kinds, and each exposes its button as a
     * ConfigurableButton so setup can apply a configuration without knowing the concrete view.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setup(item: DentButtonConfiguration) =
            button.applyButtonConfiguration(item)

        abstract val button: ConfigurableButton

        class DefaultButtonViewHolder(
            itemView: View
        ) : ViewHolder(itemView) {
            override var button: DentButton =
                itemView.findViewById(R.id.button_sheet_item_dent_button)
        }

        class ChevronButtonViewHolder(
            itemView: View
        ) : ViewHolder(itemView) {
            override val button: DentButtonWithEndIcon =
                itemView.findViewById(R.id.button_sheet_item_chevron_button)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The enum ordinal serves as the view type, and onCreateViewHolder compares against the same
     * ordinal, so the two methods stay consistent even if the enum's order changes.
     */
    override fun getItemViewType(position: Int): Int =
        items[position].buttonStyle.ordinal

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setup(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutId = when (viewType) {
            DentButtonConfiguration.ButtonStyle.ClearBackgroundRedTitleWithChevron.ordinal ->
                R.layout.button_sheet_view_item_chevron_transparent
            else ->
                R.layout.button_sheet_view_item_no_chevron
        }

        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        // Each holder looks up a different button id, so this when and the one above must pick the
        // same branch for a given viewType.
        return when (viewType) {
            DentButtonConfiguration.ButtonStyle.ClearBackgroundRedTitleWithChevron.ordinal ->
                ViewHolder.ChevronButtonViewHolder(itemView)
            else ->
                ViewHolder.DefaultButtonViewHolder(itemView)
        }
    }
}
