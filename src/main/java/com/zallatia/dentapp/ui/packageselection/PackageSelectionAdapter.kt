/*
 * Shows a sorted list of package offers in a RecyclerView, optionally followed by one trailing row
 * for buying or transferring DENT. getItemCount and getItemViewType decide which rows exist,
 * onCreateViewHolder inflates a layout per view type and tags the holder with its SECTION, and
 * onBindViewHolder dispatches on that tag. Package rows route clicks to OnClickListener, set the
 * price texts and the sold-out overlay, and use ConstraintSet to switch the type label between a
 * layout with a duration line and a centered one. Purchase results come back through
 * PackageItemPurchaseListener, which restores the row's views and clears transferEnabled.
 */
package com.zallatia.dentapp.ui.packageselection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.balance.DataPlanUnits
import app.balance.PackageItemFormatter
import app.flags.AuthenticationManager
import app.support.DebouncedClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.PackageSelectionPackageItemView
import java.util.Comparator

class PackageSelectionAdapter(
    private val onClickListener: OnClickListener,
    private val context: Context,
    packageItems: List<PackageItem>,
    private val sortWith: Comparator<PackageItem>,
    private val phoneNumber: String,
    private val contactName: String,
    private val countryCodes: Array<String>?,
) : RecyclerView.Adapter<PackageSelectionAdapter.ViewHolder>() {
    /**
     * Positions index straight into this list, so package rows appear in comparator order;
     * updateItems re-sorts with the same sortWith.
     */
    private var sortedItems = packageItems.sortedWith(sortWith)
    /**
     * The setter is private, and the only assignment in this class sets it to false, from the
     * purchase result callback.
     */
    var transferEnabled: Boolean = false
        private set

    /**
     * Binds the trailing row; the login check runs at bind time, so the transfer button only
     * changes visibility when the row is rebound.
     */
    private fun bindBuyDentsView(holder: ViewHolder?) {
        holder?.section = SECTION.BUY_DENT
        val view = holder?.view
        view?.findViewById<Button>(R.id.buttonBuy)?.setOnClickListener(
            DebouncedClickListener {
                onClickListener.onBuyDentClicked()
            },
        )

        val transferButton = view?.findViewById<Button>(R.id.buttonTransfer)
        if (AuthenticationManager.isLoggedIn()) {
            transferButton?.visibility = android.view.View.VISIBLE
            transferButton?.setOnClickListener(DebouncedClickListener { onClickListener.onTransferClicked() })
        } else {
            transferButton?.visibility = android.view.View.GONE
        }
    }

    /**
     * Sets the type label and icon from dataPlan, then chooses one of two label layouts from the
     * expiry.
     */
    private fun bindPackageTypeAndDuration(
        packageItem: PackageItem,
        holder: ViewHolder?,
    ) {
        val view = holder?.view
        view?.findViewById<TextView>(R.id.textViewPackageType)?.text =
            DataPlanUnits.getProductTypeLabel(packageItem.dataPlan, context)
        view?.findViewById<ImageView>(R.id.imageViewDataPlanType)?.setImageDrawable(
            DataPlanUnits.getIconDrawable(packageItem.dataPlan, context),
        )

        // A value of 1440 gives the duration layout; a value of 0, or a null dataPlan or expiry,
        // gives the centered layout.
        val itemExpiresNow = packageItem.dataPlan?.expireInMinutes == 0
        if (!itemExpiresNow && packageItem.dataPlan?.expireInMinutes != null) {
            applyDurationLayout(packageItem, holder)
        } else {
            applyCenteredLayout(packageItem, holder)
        }
    }

    /**
     * Fills in the validity text, pins the type label's top and bottom with the non-centered
     * margins, and shows the duration view. It returns early if the label or its ConstraintLayout
     * is missing.
     */
    private fun applyDurationLayout(
        packageItem: PackageItem,
        holder: ViewHolder?,
    ) {
        val view = holder?.view
        val textViewDuration = view?.findViewById<TextView>(R.id.textViewDuration)
        textViewDuration?.text =
            DataPlanUnits.getValidityText(packageItem.dataPlan, context)

        val textViewPackageType = view?.findViewById<TextView>(R.id.textViewPackageType) ?: return
        val constraintLayoutPackageType = view.findViewById<ConstraintLayout>(R.id.constraintLayoutPackageType) ?: return
        // clone copies the current constraints so only the two connections change, and applyTo
        // writes them back. Holders are recycled, so both layout methods reset both margins and
        // the duration visibility; otherwise a row would keep the previous item's layout.
        ConstraintSet().apply {
            clone(constraintLayoutPackageType)
            connect(
                textViewPackageType.id,
                ConstraintSet.TOP,
                constraintLayoutPackageType.id,
                ConstraintSet.TOP,
                context.resources.getDimension(R.dimen.package_selection_textview_package_type_margin_top).toInt(),
            )
            connect(
                textViewPackageType.id,
                ConstraintSet.BOTTOM,
                constraintLayoutPackageType.id,
                ConstraintSet.BOTTOM,
                context.resources.getDimension(R.dimen.package_selection_textview_package_type_margin_bottom).toInt(),
            )

            applyTo(constraintLayoutPackageType)
        }

        textViewDuration?.visibility = android.view.View.VISIBLE
    }

    /**
     * Mirror of applyDurationLayout using the centered margins, with the duration view hidden.
     */
    private fun applyCenteredLayout(
        packageItem: PackageItem,
        holder: ViewHolder?,
    ) {
        val view = holder?.view
        val textViewPackageType = view?.findViewById<TextView>(R.id.textViewPackageType) ?: return
        val constraintLayoutPackageType = view.findViewById<ConstraintLayout>(R.id.constraintLayoutPackageType) ?: return
        ConstraintSet().apply {
            clone(constraintLayoutPackageType)
            connect(
                textViewPackageType.id,
                ConstraintSet.TOP,
                constraintLayoutPackageType.id,
                ConstraintSet.TOP,
                context.resources.getDimension(R.dimen.package_selection_textview_package_type_centered_margin_top).toInt(),
            )
            connect(
                textViewPackageType.id,
                ConstraintSet.BOTTOM,
                constraintLayoutPackageType.id,
                ConstraintSet.BOTTOM,
                context.resources.getDimension(R.dimen.package_selection_textview_package_type_centered_margin_bottom).toInt(),
            )

            applyTo(constraintLayoutPackageType)
        }

        view.findViewById<TextView>(R.id.textViewDuration).visibility = android.view.View.GONE
    }

    private fun bindPackagesView(
        holder: ViewHolder?,
        packageItem: PackageItem,
    ) {
        holder?.section = SECTION.PACKAGES
        // The cast requires that the package layout's root is a PackageSelectionPackageItemView.
        val view = holder?.view as PackageSelectionPackageItemView

        // Brings the listed views to full opacity and hides the purchase progress bar, so a
        // recycled row does not keep an earlier visual state.
        animateViewsIn(view)

        // Only the first country code is passed; a null array passes null.
        view.bind(packageItem, countryCodes?.firstOrNull())
        view.viewListener = object : PackageSelectionPackageItemView.PackageViewListener {
            override fun onPackageSelected(packageItem: PackageItem) {
                onClickListener.onPackageClicked(packageItem)
            }
        }

        val priceOffer = packageItem.offer
        val buyButton = view.buyButton

        // The presence of an offer decides whether the row can be bought or shows the sold-out
        // overlay.
        if (priceOffer != null) {
            val clickListener = DebouncedClickListener {
                // The success flag is ignored: every result restores the row's views and sets
                // transferEnabled to false.
                onClickListener.onPurchaseClicked(packageItem, priceOffer, object : PackageItemPurchaseListener {
                    override fun onPurchaseResult(
                        success: Boolean,
                        packageItem: PackageItem,
                        packagePriceOffer: PackagePriceOffer,
                        contact: Contact?,
                    ) {
                        animateViewsIn(holder?.itemView)
                        transferEnabled = false
                    }
                })
            }
            buyButton.setOnClickListener(clickListener)
            view.setOnClickListener(clickListener) // item click triggers buy flow as well
            view.findViewById<LinearLayout>(R.id.overlaySoldOut)?.visibility = View.GONE
        } else {
            buyButton.setOnClickListener(null)
            view.setOnClickListener(null)
            view.findViewById<LinearLayout>(R.id.overlaySoldOut)?.visibility = View.VISIBLE
        }

        // Index 0 becomes the button text and index 1, if present, the secondary price. A sold-out
        // item yields a single sold-out string, so the button stays enabled but has no listener.
        val priceTexts = getButtonTexts(packageItem, priceOffer)
        // A single space marks an empty price list, and in that case the button is disabled.
        val primaryPrice = priceTexts.firstOrNull() ?: " "
        buyButton.text = primaryPrice
        buyButton.isEnabled = true
        if (primaryPrice == " ") {
            buyButton.isEnabled = false
        }
        view.secondaryPrice = priceTexts.getOrNull(1)

        // Enabled only when the carrier lists more than one country code, for example two codes; a
        // null carrier or a null list gives false.
        view.setCountryInfoInteractionEnabled(packageItem.carrier?.countryCodes?.size?.let { it > 1 } ?: false)

        bindPackageTypeAndDuration(packageItem, holder)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    private fun inflateBuyDentView(parent: ViewGroup): View =
        LayoutInflater.from(context)
            .inflate(R.layout.package_selection_item_buy_dent, parent, false)

    private fun inflatePackageView(parent: ViewGroup): View =
        LayoutInflater.from(context)
            .inflate(R.layout.package_selection_item_package, parent, false)

    /**
     * The section stored here is what onBindViewHolder later uses to choose the bind method.
     */
    private fun createViewHolder(
        view: View,
        section: SECTION,
    ): ViewHolder {
        val holder = ViewHolder(view)
        holder.section = section
        return holder
    }

    /**
     * Without an offer, a localized sold-out label is returned instead of the formatted prices.
     */
    private fun getButtonTexts(
        packageItem: PackageItem,
        packagePriceOffer: PackagePriceOffer?,
    ): List<String> {
        if (packagePriceOffer == null) {
            return listOf(context.getString(R.string.package_offer_item_sold_out))
        }

        return PackageItemFormatter.getPriceTexts(packageItem, packagePriceOffer)
    }

    /**
     * Each view is animated to alpha 1 over 250 ms; views missing from the layout are skipped
     * through the safe calls.
     */
    private fun animateViewsIn(view: View?) {
        view?.findViewById<TextView>(R.id.textViewCarrier)?.apply {
            animate().alpha(1f).setDuration(250L)
                .start()
        }
        view?.findViewById<TextView>(R.id.textViewCountry)?.apply {
            animate().alpha(1f).setDuration(250L)
                .start()
        }
        view?.findViewById<TextView>(R.id.textViewTrafficAmount)?.apply {
            animate().alpha(1f).setDuration(250L)
                .start()
        }
        view?.findViewById<TextView>(R.id.textViewVolumeUnit)?.apply {
            animate().alpha(1f).setDuration(250L)
                .start()
        }
        view?.findViewById<TextView>(R.id.textViewVolumeHeadline)?.apply {
            animate().alpha(1f).setDuration(250L)
                .start()
        }
        view?.findViewById<Button>(R.id.buttonBuy)?.apply {
            animate().alpha(1f).setDuration(250L)
                .start()
        }
        view?.findViewById<DentTextView>(R.id.secondaryPriceTextView)?.apply {
            animate().alpha(1f).setDuration(250L)
                .start()
        }
        view?.findViewById<CardView>(R.id.cardViewPackageType)?.apply {
            animate().alpha(1f).setDuration(250L)
                .start()
        }
        // The progress bar becomes invisible at once, and its alpha is then animated to 0 so it
        // starts transparent the next time it is shown.
        view?.findViewById<ProgressBar>(R.id.progressBarPurchase)?.apply {
            visibility = View.INVISIBLE
            animate().alpha(0f).setDuration(250L)
                .start()
        }
    }

    /**
     * The dispatch uses the holder's tag, not the position; getPackageItem expects the position to
     * be below sortedItems.size.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        if (holder.section == SECTION.PACKAGES) {
            bindPackagesView(holder, getPackageItem(position))
        } else if (holder.section == SECTION.BUY_DENT) {
            bindBuyDentsView(holder)
        }
    }

    /**
     * View type 0 inflates a package row; any other value inflates the DENT row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder =
        when (viewType) {
            SECTION.PACKAGES.section -> createViewHolder(inflatePackageView(parent), SECTION.PACKAGES)
            else -> createViewHolder(inflateBuyDentView(parent), SECTION.BUY_DENT)
        }

    /**
     * When the configuration's excluded currencies contain "DENT", no trailing row is added.
     * Otherwise there is one extra row: 3 items give 4 rows, and position 3 is the DENT row.
     */
    override fun getItemCount(): Int {
        val dentAppearance = AppConfiguration.dataPlanAppearance?.excludeCurrencies?.contains("DENT") ?: false
        return if (dentAppearance) sortedItems.size else sortedItems.size + 1
    }

    /**
     * With an empty list, position 0 is the DENT row.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < sortedItems.size && sortedItems.isNotEmpty()) {
            SECTION.PACKAGES.section
        } else {
            SECTION.BUY_DENT.section
        }

    private fun getPackageItem(position: Int): PackageItem = sortedItems[position]

    /**
     * Replaces the list with a copy sorted by the constructor's comparator.
     */
    fun updateItems(newItems: List<PackageItem>) {
        sortedItems = newItems.sortedWith(sortWith)
    }

    /**
     * section defaults to PACKAGES and is overwritten by createViewHolder; view is the same object
     * as itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var section: SECTION = SECTION.PACKAGES
        val view: View = itemView
    }

    /**
     * The int values double as RecyclerView view types.
     */
    enum class SECTION(val section: Int) {
        PACKAGES(0),
        BUY_DENT(1),
    }

    interface OnClickListener {
        fun onBuyDentClicked()

        fun onTransferClicked()

        fun onPackageClicked(packageItem: PackageItem)

        /**
         * The adapter passes a listener that the implementer calls with the outcome, which resets
         * the row.
         */
        fun onPurchaseClicked(
            packageItem: PackageItem,
            packagePriceOffer: PackagePriceOffer,
            listener: PackageItemPurchaseListener,
        )
    }

    companion object {
        /**
         * Static helper that binds the phone number and the contact name into a given view.
         */
        fun bindContactInfo(
            context: Context,
            view: View,
            contactName: String,
            phoneNumber: String,
        ) {
            val numberTextView = view.findViewById<TextView>(R.id.textViewPhoneNumber)
            numberTextView?.text = phoneNumber

            val nameTextView = view.findViewById<TextView>(R.id.textViewName)
            // With an empty name, the name view is hidden and the number gets a bottom margin.
            // This cast requires the number view's parent to be a ConstraintLayout.
            when {
                "" == contactName -> {
                    nameTextView?.visibility = View.GONE
                    val layoutParams = numberTextView?.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.setMargins(
                        layoutParams.leftMargin,
                        layoutParams.topMargin,
                        layoutParams.rightMargin,
                        context.resources.getDimension(R.dimen.number_text_view_margin_bottom).toInt(),
                    )
                }
                else -> nameTextView?.text = contactName
            }
        }
    }
}
