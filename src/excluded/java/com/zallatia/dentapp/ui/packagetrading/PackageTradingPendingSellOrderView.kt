/*
 * Displays one pending package sale and lets the user cancel it. After inflation, onFinishInflate
 * binds the child views and wires the cancel button. updateSale then writes a PackageSale into the
 * public properties (volume, price, progress, sold text, expiry), either at once or between a
 * fade-out and a fade-in of the controls container. Lot sales and other sales read different
 * fields and unit labels, picked each time by PackageSaleHelper.isLotSale. The state property
 * swaps the lower controls for the sold overlay. Since every child view is lateinit, no property
 * or updateSale may be used before inflation finishes.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentcore.time.ExpirationFormatter
import com.zallatia.dentapp.manager.DemoMode
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.formatting.VolumeFormatter
import app.support.setOnSingleClickListener as onClick
import com.zallatia.dentuicore.utils.PackageSaleHelper
import com.zallatia.dentuicore.ui.views.DentTextView
import java.util.Calendar
import java.util.TimeZone

/**
 * View that represents "pending" (selling created) state of a single sale.
 * This view is showing progress of sale as well as it allows user to cancel sale.
 */
class PackageTradingPendingSellOrderView : ConstraintLayout {

    // SUB-TYPES -------------------------------------------------------------------------------------------------------

    /**
     * Possible states of view
     */
    enum class State {
        /**
         * Normal shows the lower controls and hides the sold overlay; PackageSold does the reverse
         * (see applyState).
         */
        Normal,
        PackageSold
    }

    /**
     * An interface for listening to view events
     */
    interface Listener {
        /**
         * Called on each tap the cancel button's click listener passes through; the view does not
         * change its own state or disable the button itself.
         */
        fun onCancel()
    }

    // PROPERTIES ------------------------------------------------------------------------------------------------------

    private lateinit var lowerControlsContainer: View
    /**
     * All of these are assigned in bindViews, which runs from onFinishInflate; reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var packageSoldOverlay: View
    private lateinit var volumeValueTextView: DentTwoValuesTextView
    private lateinit var priceValueTextView: DentTwoValuesTextView
    private lateinit var priceControlsContainer: LinearLayout
    private lateinit var sellingProgressBar: ProgressBar
    private lateinit var volumeSoldTextView: DentTextView
    private lateinit var cancelButton: ImageView
    private lateinit var progressBarContainer: View
    private lateinit var upperControlsContainer: View
    private lateinit var controlsContainer: View
    private lateinit var expiresInTextView: DentTextView
    private lateinit var volumeLabel: DentTextView

    // PUBLIC PROPERTIES -----------------------------------------------------------------------------------------------

    var viewListener: Listener? = null

    /**
     * Property containing left value (price part)
     */
    var priceValue: String
        get() = priceValueTextView.leftText
        set(value) {
            priceValueTextView.leftText = value
        }

    /**
     * Property containing sold percentage (0 = 0%, 1 = 100%)
     */
    var sellingProgress: Double
        get() = sellingProgressBar.progress.toDouble() / 100
        set(value) {
            // toInt truncates, so 0.456 becomes 45 and the getter then returns 0.45; the getter's
            // division by 100 matches this scale.
            val intValue = (100 * value).toInt()
            sellingProgressBar.progress = intValue
            // Zero or negative progress hides the whole bar container rather than showing an empty
            // bar.
            progressBarContainer.visibility = if (value <= 0) View.GONE else View.VISIBLE
        }

    /**
     * Text with info about sold volume
     */
    var volumeSoldText: String
        get() = volumeSoldTextView.text.toString()
        set(value) {
            volumeSoldTextView.text = value
        }

    /**
     * Unit for the right part of the volume value
     */
    var volumeUnit: String
        get() = volumeValueTextView.rightText
        set(value) {
            volumeValueTextView.rightText = value
        }

    /**
     * Value for the left part of the volume value
     */
    var volumeValue: String
        get() = volumeValueTextView.leftText
        set(value) {
            volumeValueTextView.leftText = value
        }

    /**
     * Property that allows to disable cancellation button
     */
    var isCancelButtonEnabled: Boolean
        get() = cancelButton.isEnabled
        set(value) {
            // The image must be refreshed here because updateCancelButtonImage picks the drawable
            // from the enabled flag just set.
            cancelButton.isEnabled = value
            updateCancelButtonImage()
        }

    /**
     * Property that controls state of the view
     */
    var state: State = State.Normal
        set(value) {
            // Unchanged values return early, so the initial Normal is never applied by this setter
            // and the layout's own visibilities hold until the first real change.
            if(value == field) return

            field = value
            applyState()
        }

    // CONSTRUCTOR -----------------------------------------------------------------------------------------------------

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // INITIALIZATION --------------------------------------------------------------------------------------------------

    private fun bindViews() {
        lowerControlsContainer = this.findViewById(R.id.lowerControlsContainer)
        packageSoldOverlay = this.findViewById(R.id.packageSoldOverlay)
        volumeValueTextView = this.findViewById(R.id.volumeValueTextView)
        priceValueTextView = this.findViewById(R.id.priceValueTextView)
        priceControlsContainer = this.findViewById(R.id.priceControlsContainer)
        sellingProgressBar = this.findViewById(R.id.sellingProgressBar)
        volumeSoldTextView = this.findViewById(R.id.volumeSoldTextView)
        cancelButton = this.findViewById(R.id.cancelButton)
        progressBarContainer = this.findViewById(R.id.progressBarContainer)
        upperControlsContainer = this.findViewById(R.id.upperControlsContainer)
        controlsContainer = this.findViewById(R.id.controlsContainer)
        expiresInTextView = this.findViewById(R.id.expiresInTextView)
        volumeLabel = this.findViewById(R.id.volumeLabel)
    }

    private fun initViews() {
        // Binding must come first, since setupControls touches cancelButton.
        bindViews()
        setupControls()
    }

    private fun setupControls() {
        // viewListener is read when the tap happens, so it can be assigned after inflation.
        cancelButton.onClick {
            viewListener?.onCancel()
        }

        updateCancelButtonImage()
    }

    // PRIVATE API -----------------------------------------------------------------------------------------------------

    private fun getSalePrice(sale: PackageSale): Double? {
        // Lot sales show the price per lot, others the total price; a null result makes
        // updateFromSale hide the price controls.
        return if(PackageSaleHelper.isLotSale(sale)) {
            sale.lotPrice
        } else {
            sale.totalPrice
        }
    }

    private fun getVolumeSize(sale: PackageSale): Double {
        return if(PackageSaleHelper.isLotSale(sale)) {
            // A missing lot size counts as 0, so the sold text shows a maximum of zero rather than
            // failing.
            sale.lotSize?.toDouble() ?: 0.toDouble()
        } else {
            sale.displaySize ?: 0.toDouble()
        }
    }

    private fun getVolumeUnitLabel(sale: PackageSale): String {
        return if(PackageSaleHelper.isLotSale(sale)) {
            // The lot unit label comes from a string resource, lowercased with the default locale.
            context.getString(R.string.sell_package_trading_unit).toLowerCase()
        } else {
            val data = sale.displaySizeUnit
            VolumeFormatter.formatUnit(data, context)
        }
    }

    private fun getSoldVolume(sale: PackageSale): Double {
        return if(PackageSaleHelper.isLotSale(sale)) {
            sale.soldLots?.toDouble() ?: 0.toDouble()
        } else {
            sale.soldDataSize?.amount ?: 0.toDouble()
        }
    }

    private fun getSoldUnitLabel(sale: PackageSale): String {
        // Lot sales get no sold unit label.
        return if(PackageSaleHelper.isLotSale(sale)) {
            ""
        } else {
            val data = sale.soldDataSize?.unit
            VolumeFormatter.formatUnit(data, context)
        }
    }

    private fun buildVolumeSoldText(sale: PackageSale): String {
        val packageLabel = PackageSaleHelper.getPackageLabel(sale, context)
        val maxPackageSize = getVolumeSize(sale)
        val maxPackageUnitLabel = getVolumeUnitLabel(sale)
        val soldVolumeValue = getSoldVolume(sale)
        val soldVolumeUnitLabel = getSoldUnitLabel(sale)
        // Although named for the sold volume, this holds the formatted maximum size and fills
        // #max-sold-placeholder in both templates.
        val soldVolumeText = VolumeFormatter.formatAmount(maxPackageSize)

        // Lot template: with 3 of 10 lots sold, #current-sold-placeholder gets formatAmount(3.0)
        // and #max-sold-placeholder gets formatAmount(10.0).
        return if(PackageSaleHelper.isLotSale(sale)) {
            context.getString(R.string.package_trading_packages_sold)
                .replace("#current-sold-placeholder", VolumeFormatter.formatAmount(soldVolumeValue))
                .replace("#max-sold-placeholder", soldVolumeText)
        } else {
            // The current sold unit comes from soldDataSize and the maximum unit from
            // displaySizeUnit, so the two amounts can carry different units.
            context.getString(R.string.package_trading_volume_sold)
                .replace("#current-sold-placeholder", VolumeFormatter.formatAmount(soldVolumeValue))
                .replace("#current-sold-unit-placeholder", soldVolumeUnitLabel)
                .replace("#max-sold-placeholder", soldVolumeText)
                .replace("#max-sold-unit-placeholder", maxPackageUnitLabel)
                .replace("#unit-placeholder", packageLabel)
        }
    }

    private fun updateCancelButtonImage() {
        val imageResId =
            if (isCancelButtonEnabled) {
                R.drawable.ic_package_selling_order_close
            } else {
                R.drawable.ic_package_selling_order_cancel_disabled
            }

        cancelButton.setImageResource(imageResId)
    }

    private fun applyState() {
        // Each branch sets both views, so switching in either direction always leaves exactly one
        // of them visible.
        fun showNormalState() {
            lowerControlsContainer.visibility = View.VISIBLE
            packageSoldOverlay.visibility = View.GONE
        }

        fun showPackageSoldState() {
            lowerControlsContainer.visibility = View.GONE
            packageSoldOverlay.visibility = View.VISIBLE
        }

        when(state) {
            State.Normal -> showNormalState()
            State.PackageSold -> showPackageSoldState()
        }
    }

    private fun setPriceControlsVisible(visible: Boolean) {
        val visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        priceControlsContainer.visibility = visibility
    }

    private fun updateFromSale(sale: PackageSale) {
        // The header volume comes from PackageSaleHelper.getVolume and getVolumeUnit, not from
        // getVolumeSize, which only feeds the sold text.
        val volumeSize = PackageSaleHelper.getVolume(sale)
        volumeValue = VolumeFormatter.formatAmount(volumeSize)
        volumeUnit = PackageSaleHelper.getVolumeUnit(sale, context)

        val price = getSalePrice(sale)
        // When the price is null the container is hidden and the previous priceValue text is left
        // as it was.
        setPriceControlsVisible(price != null)

        if(price != null) {
            priceValue = VolumeFormatter.formatPrice(price)
        }

        // A null progress becomes 0, which hides the progress bar container. The setter treats the
        // value as a fraction, where 1 means 100%.
        sellingProgress = sale.sellProgressPercentage ?: 0.toDouble()
        volumeSoldText = buildVolumeSoldText(sale)

        // Lot sales show no expiry. For other sales the remaining time is computed once per update
        // and only changes on the next updateSale call.
        if(PackageSaleHelper.isLotSale(sale)) {
            expiresInTextView.visibility = View.GONE
        } else {
            expiresInTextView.visibility = View.VISIBLE
            updateExpiresIn(sale)
        }

        // A null package item, a null data plan or any type other than CREDIT falls back to the
        // data description.
        val descriptionLabelText = when (sale.packageItem?.dataPlan?.type) {
            DataPlan.ProductType.CREDIT -> context.getString(R.string.data_plan_description_credit)
            else -> context.getString(R.string.data_plan_description_data)
        }

        volumeLabel.text = descriptionLabelText
    }

    private fun updateExpiresIn(sale: PackageSale) {
        // Fixed sample value instead of the real remaining time
        if (DemoMode.isEnabled()) {
            val formattedExpiresAt = "2:55" + context.getString(R.string.duration_unit_hour_short)
            expiresInTextView.text = context
                    .getString(R.string.payment_awaiting_transaction_expiration_time_short)
                    .replace("#time-placeholder", formattedExpiresAt)
            return
        }

        val expiresAt = sale.expiresAt
        // A sale with no expiry time is shown as already expired.
        if (expiresAt == null) {
            expiresInTextView.text = context.getString(R.string.transaction_history_payment_expired)
            return
        }

        val expiresAtTime = expiresAt.getTime()
        // Date.time is epoch milliseconds whatever the calendar's zone, so expiresIn is a plain
        // millisecond difference: an expiry 90 000 ms ahead passes 90000 to formatDuration.
        val currentDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time
        val expiresIn = expiresAtTime - currentDate.time

        // Zero or a past expiry shows the expired text instead of a duration.
        if (expiresIn <= 0) {
            expiresInTextView.text = context.getString(R.string.transaction_history_payment_expired)
            return
        }

        val formattedExpiresAt = ExpirationFormatter.formatDuration(context, expiresIn)
        expiresInTextView.text = context
                .getString(R.string.payment_awaiting_transaction_expiration_time_short)
                .replace("#time-placeholder", formattedExpiresAt)
    }

    // PUBLIC API ------------------------------------------------------------------------------------------------------

    fun updateSale(packageSale: PackageSale, animate: Boolean) {
        // When animating, the content is swapped in onAnimationEnd, while the controls are faded
        // out. The listener captures packageSale, so the values applied are those from this call.
        if (animate) {
            val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)

            fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // With animate = false this goes straight to updateFromSale, so it cannot
                    // recurse further.
                    updateSale(packageSale, animate = false)

                    val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                    controlsContainer.startAnimation(fadeInAnimation)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })

            controlsContainer.startAnimation(fadeOutAnimation)
        } else {
            updateFromSale(packageSale)
        }
    }

    /**
     * initViews runs after super, once the children have been inflated, so findViewById can find
     * them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }
}
