/*
 * Shows a fixed list of ready-made View objects in a RecyclerView, wrapping each one in an
 * inflated container row.
 */
package app.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R

class ViewListAdapter(
    private val items: List<View>
) : RecyclerView.Adapter<ViewListAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_list_item, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.addItemView(item)
    }

    override fun getItemCount(): Int = items.size

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Binding does nothing unless the row's root view is a LinearLayout. The view is first
         * removed from any earlier parent, since an Android View can have only one parent.
         */
        fun addItemView(item: View) {
            val container = itemView as? LinearLayout ?: return
            container.removeAllViews()
            (item.parent as? ViewGroup)?.removeView(item)
            container.addView(item)
        }
    }
}
