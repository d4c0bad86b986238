/*
 * Shows the marketplace onboarding intro screen and forwards its Next tap to whoever is set as
 * viewListener. Once inflation finishes, it looks up its child views, wires the button and fills
 * the subtitle with the carrier name. It then starts loading the carrier logo. When a new bitmap
 * arrives, the logo view is resized to a fixed height, keeping the bitmap's aspect ratio. All
 * carrier data is read from DentRepository.accountSettings at that moment, so later changes to it
 * are not picked up.
 */
package com.zallatia.dentapp.ui.marketplace

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import app.balance.ImageHelper
import app.core.DentRepository
import app.duration.DimensionUtils
import app.support.setOnSingleClickListener
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class MarketplaceOnboardingFragmentView : ConstraintLayout {

    var viewListener: Listener? = null

    private lateinit var nextButton: DentTextView
    private lateinit var subtitleView: DentTextView
    private lateinit var headerContainer: LinearLayout
    private lateinit var dentImageView: ImageView
    private var providerImageView: ImageView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    interface Listener {
        fun onNextClicked()
    }

    /**
     * The lookups need the layout to be inflated already, so this must run from onFinishInflate or
     * later.
     */
    private fun bindViews() {
        nextButton = findViewById(R.id.onboarding_marketplace_intro_next)
        subtitleView = findViewById(R.id.onboarding_marketplace_intro_body)
        headerContainer = findViewById(R.id.onboarding_marketplace_header_container)
        dentImageView = findViewById(R.id.onboarding_marketplace_dent)
    }

    private fun initializeViews() {
        bindViews()
        setupControls()
    }

    private fun setupControls() {
        nextButton.setOnSingleClickListener {
            viewListener?.onNextClicked()
        }

        // The name is empty when there are no account settings or no carrier, so the placeholder
        // is then replaced with nothing.
        val providerName = DentRepository.accountSettings?.getCarrier()?.name.orEmpty()
        subtitleView.text = context.getString(R.string.package_trading_onboarding_intro_body)
            .replace("#provider-name", providerName)

        val imageUrlString = DentRepository.accountSettings?.getCarrier()?.imageUrlString

        // The lookup is done only once, and only if no view is stored yet; if the id is absent,
        // the apply block below is skipped.
        if (providerImageView == null) {
            providerImageView = findViewById(R.id.onboarding_marketplace_provider)
        }

        providerImageView?.apply {
            // Skips the request when this URL is already shown in the view; the resize runs only
            // when the completion reports that the image was updated.
            if (!ImageHelper.isUrlLoaded(imageUrlString, this)) {
                ImageHelper.loadImage(imageUrlString, this, completion = { result, wasUpdated ->
                    if (wasUpdated) {
                        onProviderImageLoaded(result)
                    }
                })
            }
        }
    }

    /**
     * Width is derived from the bitmap so that a 40dp-high logo keeps its proportions; for
     * example, a 200x100 bitmap at 2x density gives a height of 80px and a width of
     * 80*(200/100)=160px.
     */
    private fun onProviderImageLoaded(result: Bitmap?) {
        providerImageView?.apply {
            val imageWidth = result?.width?.toDouble() ?: 0.0
            val imageHeight = result?.height?.toDouble() ?: 0.0
            // A null bitmap or a zero side leaves the layout untouched, which also avoids dividing
            // by zero.
            if (imageWidth == 0.0 || imageHeight == 0.0) {
                return
            }

            val targetHeightPx = DimensionUtils.dpToPx(context, 40).toDouble()
            layoutParams = LinearLayout.LayoutParams((targetHeightPx * (imageWidth / imageHeight)).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initializeViews()
    }
}
