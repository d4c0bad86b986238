/*
 * Feeds payment option items into a list, inflating one PaymentOptionsItemView per row and marking
 * the item equal to the stored selection as active. setOptions replaces the whole list and the
 * selection and redraws everything. replaceItem swaps in an equal item and redraws only that row.
 * Row clicks go to onClickListener, and the first and last helpers let the item decoration pad the
 * ends.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener

class PaymentOptionsAdapter : RecyclerView.Adapter<PaymentOptionsAdapter.OptionViewHolder>() {

    interface OnClickListener{
        fun onItemClick(selectedItem: PaymentOptionDisplayItem)
    }

    private val items = mutableListOf<PaymentOptionDisplayItem>()
    private var selectedItem: PaymentOptionDisplayItem? = null

    var onClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // The layout's root must be a PaymentOptionsItemView, or this cast throws
        // ClassCastException.
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.payment_options_item, parent, false) as PaymentOptionsItemView

        return OptionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item = items[position]
        // Selection uses equality, so any item equal to the selected one is shown active, even a
        // different instance.
        holder.bind(item, item == selectedItem)

        // Set again on every bind, so a recycled row reports the item it now shows.
        holder.optionView.setOnSingleClickListener {
            onClickListener?.onItemClick(item)
        }
    }


    fun replaceItem(item: PaymentOptionDisplayItem): Boolean {
        // indexOf uses equals, so the first stored item equal to the argument is replaced. A
        // result of -1 means no match and nothing changes.
        val index: Int  = items.indexOf(item)

        if (index == -1){
            return false
        }

        items[index] = item

        notifyItemRangeChanged(index, 1)

        return true
    }

    override fun getItemCount() = items.size

    fun setOptions(options: List<PaymentOptionDisplayItem>, selected: PaymentOptionDisplayItem? = null) {
        items.clear()
        items.addAll(options)

        this.selectedItem = selected

        notifyDataSetChanged()
    }

    /**
     * With an empty list this is true for -1, since size - 1 is -1.
     */
    fun isLastPosition(position: Int): Boolean = position == items.size - 1

    fun isFirstPosition(position: Int): Boolean = position == 0

    class OptionViewHolder(val optionView: PaymentOptionsItemView) : RecyclerView.ViewHolder(optionView) {

        fun bind(item: PaymentOptionDisplayItem, isActive: Boolean) {
            optionView.bindItem(item, isActive)
        }
    }
}
