/*
 * Fills a package list row from a PackageItem: carrier image, traffic amount, unit and subline,
 * plus an optional loading indicator. onFinishInflate binds the child views, and
 * bindWithPackageItem may then be called again each time the row is reused. Subclasses extend it
 * through the open bind method and the onLoadingChanged hook.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.balance.DataPlanUnits
import app.balance.ImageHelper
import app.duration.DurationFormatter
import app.duration.LoadingOverlayHelper
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.ui.views.DentTextView

open class PackageItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    interface Listener

    var viewListener: Listener? = null

    /**
     * Protected so subclasses can track the shown image URL; bindWithPackageItem does no loading
     * when it equals the incoming URL.
     */
    protected var currentImageUrl: String? = null
    private lateinit var providerImageView: ImageView
    private lateinit var trafficAmountTextView: DentTextView
    private lateinit var trafficUnitTextView: DentTextView
    private lateinit var volumeHeadlineTextView: DentTextView

    /**
     * The layout may lack this indicator, so the lookup can be null, and lazy keeps that first
     * result, null included, so first access must follow inflation.
     */
    private val loadingIndicatorLazy = lazy {
        findViewById<ProgressBar>(R.id.loadingIndicator)
    }

    protected val loadingIndicator: ProgressBar?
        get() = loadingIndicatorLazy.value

    private fun bindViews() {
        providerImageView = findViewById(R.id.imageViewCarrier)
        trafficAmountTextView = findViewById(R.id.textViewTrafficAmount)
        trafficUnitTextView = findViewById(R.id.textViewTrafficUnit)
        volumeHeadlineTextView = findViewById(R.id.textViewVolumeSubline)
    }

    private fun initViews() {
        bindViews()
        onViewsReady()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun onViewsReady() {
        // Add here further actions after the views have been initialized
    }

    enum class PriceDisplayOption {
        primaryPriceOnly,
        allPrices
    }

    /**
     * Values are computed from dataPlan first and then replaced by any override, so an override
     * always wins. The image URL comes from imageUrlProvider, which by default is the carrier's
     * imageUrlString.
     */
    open fun bindWithPackageItem(
            packageItem: PackageItem,
            position: Int,
            offer: PackagePriceOffer? = null,
            afterImageLoaded: ((Bitmap?, String?) -> Unit)? = null,
            onClick: (() -> Unit)? = null,
            useTopUpSubline: Boolean = false,
            showDuration: Boolean = false,
            offersLoaded: Boolean,
            imageUrlProvider: (PackageItem) -> String? = { pack -> pack.carrier?.imageUrlString },
            priceDisplayOption: PriceDisplayOption = PriceDisplayOption.primaryPriceOnly
    ) {
        val imageUrl = imageUrlProvider(packageItem)
        trafficAmountTextView.text = DataPlanUnits.getAmountDisplay(packageItem.dataPlan, context)
        trafficUnitTextView.text = DataPlanUnits.getUnitShortText(packageItem.dataPlan, context).toUpperCase()

        // Format subline (with duration, if needed)
        val expiration = packageItem.dataPlan?.expireInMinutes
        // Example: with showDuration true and a formatter result of amount "30" and shortUnit "d",
        // this gives "(30D)". Otherwise it is empty, so the placeholder is simply removed.
        val expirationText = if (showDuration && expiration != null) {
            var formattedExpiration = DurationFormatter.instance.formatMinutes(expiration, context)
            "(${formattedExpiration.amount}${formattedExpiration.shortUnit.toUpperCase()})"
        } else ""
        volumeHeadlineTextView.text = DataPlanUnits.getPlanDescription(packageItem.dataPlan, context, useTopUpSubline).
                replace("#duration-placeholder", expirationText)

        // Apply potential overrides
        packageItem.dataPlan?.amountOverride?.let {
            trafficAmountTextView.text = it
        }

        packageItem.dataPlan?.unitOverride?.let {
            trafficUnitTextView.text = it
        }

        // Replaces the whole subline, including any duration text put in above.
        packageItem.dataPlan?.amountCaptionOverride?.let {
            volumeHeadlineTextView.text = it.toUpperCase()
        }

        // Set up carrier image
        if (imageUrl != null) {
            if (currentImageUrl != imageUrl) {
                // Random request ID derived from the position
                val requestId = position + (Math.random() * 100000).toInt()

                val alreadyLoaded = ImageHelper.isUrlLoaded(imageUrl, providerImageView)
                if (!alreadyLoaded) {
                    // The callback gets the requested URL with the bitmap, which may be null. No
                    // callback fires when the image counts as already loaded.
                    ImageHelper.loadImage(imageUrl, providerImageView, requestId) { bitmap, _ ->
                        afterImageLoaded?.invoke(bitmap, imageUrl)
                    }
                }
            }
        }
    }

    fun setLoadingVisible(visible: Boolean) {
        // Without an indicator in the layout this returns early, and onLoadingChanged is not
        // called.
        val progressBar = loadingIndicator ?: return
        LoadingOverlayHelper.setVisible(progressBar, visible)
        onLoadingChanged(visible)
    }

    protected open fun onLoadingChanged(visible: Boolean) {
        // Intentionally left blank
    }
}
