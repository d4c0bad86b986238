/*
 * The adapter lists package order history rows in ContactSelectionItemView rows and reports taps
 * through its Listener. Each bind resets the row and then fills it. Its description comes from a
 * VoIP template with the country name when products is VoIP only, or from a general template with
 * carrier name and plan summary otherwise. setItems replaces the list and redraws every row, while
 * setProducts only stores the set, so it takes effect on the next bind.
 */
package com.zallatia.dentapp.ui.contactselection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.balance.DataPlanUnits
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import app.support.setOnSingleClickListener

// This adapter displays the package order history list
class ContactSelectionRecyclerViewAdapter : RecyclerView.Adapter<ContactSelectionRecyclerViewAdapter.RecyclerViewHolder>() {
    interface Listener {
        fun onItemClicked(sender: ContactSelectionRecyclerViewAdapter, item: PackageOrderHistoryItem)
    }

    /**
     * The row layout's root must be a ContactSelectionItemView; the cast in onCreateViewHolder
     * throws otherwise.
     */
    class RecyclerViewHolder(itemView: ContactSelectionItemView) : RecyclerView.ViewHolder(itemView)

    private var listener: Listener? = null
    private var products: Set<DataPlan.ProductType>? = null
    private var items: List<PackageOrderHistoryItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.contact_selection_item, parent, false)

        return RecyclerViewHolder(view as ContactSelectionItemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns null for any index at or beyond itemCount; the row is then left in its reset state.
     */
    private fun getItemAt(index: Int) : PackageOrderHistoryItem? {
        if (index < itemCount) {
            return items[index]
        }

        return null
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val itemView = holder.itemView as ContactSelectionItemView
        // Resetting first keeps a recycled row from showing the previous item's data, even when no
        // item is found.
        itemView.resetViews()

        val item = getItemAt(position) ?: return

        val planSummary = DataPlanUnits.getPlanSummary(item.packageItem?.dataPlan, holder.itemView.context)
        var summary = planSummary

        // if unlimited, we don't need the plan details
        if (item.packageItem?.dataPlan?.volumeType == DataPlan.VolumeType.UNLIMITED) {
            summary = DataPlanUnits.getProductTypeLabel(item.packageItem?.dataPlan, holder.itemView.context)
        }

        val context = holder.itemView.context
        val countryName = item.packageItem?.country?.countryName ?: ""

        val description = if (DataPlan.isVoipOnly(products)) {
            // Placeholder tokens are replaced literally, so each template string must contain the
            // exact token for the value to appear.
            context.getString(R.string.contact_selection_voip_history_item_description).replace("#country-placeholder", countryName)
        } else {
            var description = context.getString(R.string.contact_selection_history_item_description)
            description = description.replace("#carrier-placeholder", item.carrierName())
            description.replace("#price-placeholder", summary)
        }

        // Shows the full name, falling back to the phone number when the name is null.
        itemView.setPhoneNumberText(item.fullName ?: item.phoneNumber)
        itemView.setDateText(item.shortDateString())
        itemView.setProviderText(description)
        itemView.setShowUpperSeparator(false)
        itemView.setShowLowerSeparator(true)

        // The click handler is set again on every bind and captures this item, so a recycled row
        // reports the item it currently shows.
        itemView.setOnSingleClickListener {
            notifyItemClicked(item)
        }
    }

    fun setItems(newValue: List<PackageOrderHistoryItem>) {
        items = newValue
        // Every row is redrawn, whatever changed.
        notifyDataSetChanged()
    }

    private fun notifyItemClicked(historyItem: PackageOrderHistoryItem?) {
        historyItem ?: return

        listener?.onItemClicked(this, historyItem)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setProducts(products: Set<DataPlan.ProductType>?) {
        this.products = products
    }
}
