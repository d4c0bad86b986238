/*
 * Custom layout for the intro step: after inflation it binds its views, forwards next taps to
 * viewListener, writes the carrier name into the intro text and asks AccountManager to load the
 * carrier image. When the callback delivers a bitmap, it is shown in the provider image view with
 * a width scaled by its aspect ratio, so the view's proportions follow the image.
 */
package com.zallatia.dentapp.ui.onboarding.marketplace

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.animation.ButtonProgressAnimator
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.controls.DentTextView
import com.zallatia.dentapp.network.ImageLoader
import com.zallatia.dentcore.network.base.NetworkError
class MarketplaceOnboardingFragmentView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var viewListener: Listener? = null

    interface Listener {
        fun onNextClicked()
    }

    private lateinit var nextButton: DentTextView
    private lateinit var subtitleView: DentTextView
    private lateinit var headerContainer: LinearLayout
    private lateinit var dentImage: ImageView
    /**
     * Nullable because it is not bound in bindViews but looked up inside the image callback.
     */
    private var providerImage: ImageView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        setupViews()
    }

    private fun bindViews() {
        nextButton = findViewById(R.id.onboarding_marketplace_intro_next)
        subtitleView = findViewById(R.id.onboarding_marketplace_intro_body)
        headerContainer = findViewById(R.id.onboarding_marketplace_header_container)
        dentImage = findViewById(R.id.onboarding_marketplace_dent)
    }

    private fun setupViews() {
        nextButton.setOnClickListener { viewListener?.onNextClicked() }

        val providerName: String = AccountManager.instance.getAccountSettings()?.carrier?.name ?: ""
        subtitleView.text = context.getString(R.string.package_trading_onboarding_intro_body).replace("#provider-name", providerName)

        // The settings lookup is repeated here, so the URL can be null independently of the name
        // above.
        val imageUrlString = AccountManager.instance.getAccountSettings()?.carrier?.imageUrlString
        AccountManager.instance.loadProviderImage(context, imageUrlString, object : ImageLoader.ImageLoadCallback {
            override fun onImageLoaded(result: Any?, error: NetworkError?) {
                // error is not inspected; a failed load only shows up as a null bitmap, which the
                // zero check below rejects.
                val providerImageResult = result as? Bitmap
                // Looked up on the first callback and reused for later ones.
                if (providerImage == null) {
                    providerImage = findViewById(R.id.onboarding_marketplace_provider)
                }
                providerImage?.let { providerImageView ->
                    val width = providerImageResult?.width?.toDouble() ?: 0.0
                    val height = providerImageResult?.height?.toDouble() ?: 0.0
                    // A missing bitmap gives 0.0 for both sides, and any zero side skips the
                    // update, which also avoids dividing by zero; the view then keeps its
                    // layout-defined image and size.
                    if (width == 0.0 || height == 0.0) {
                        return@let
                    }
                    // Width follows the image's aspect ratio for a fixed size of 40
                    val aspectRatio = width / height
                    // For a 200 by 100 bitmap the ratio is 2.0, so if toPx returns 120 for 40,
                    // widthPx is 240.0.
                    val widthPx = ButtonProgressAnimator.instance.toPx(providerImageView.context, 40) * aspectRatio
                    providerImageView.setImageBitmap(providerImageResult)

                    // These params suit a LinearLayout parent; the height wraps the bitmap and the
                    // width is truncated by toInt, e.g. 240.7 becomes 240.
                    val layoutParams = LinearLayout.LayoutParams(widthPx.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    providerImageView.layoutParams = layoutParams
                }
            }
        })
    }
}
