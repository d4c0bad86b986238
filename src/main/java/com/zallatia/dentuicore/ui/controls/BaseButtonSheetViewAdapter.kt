/*
 * Shows a fixed list of already-built views as RecyclerView rows. Each row inflates a wrapper
 * layout, and binding moves the matching view out of any earlier parent into that wrapper.
 */
package com.zallatia.dentuicore.ui.controls

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentuicore.R

class BaseButtonSheetViewAdapter(val items: List<View>) :  RecyclerView.Adapter<BaseButtonSheetViewAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setup(item: View) {
            (itemView as? LinearLayout)?.apply {
                removeAllViews()
                (item.parent as? ViewGroup)?.removeView(item)
                addView(item)
            } ?: return
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setup(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.button_sheet_view_item_base, parent, false))
}
