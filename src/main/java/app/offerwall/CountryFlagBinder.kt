/*
 * Shows a country flag in an ImageViewWithUrl, with a grey globe placeholder while the flag loads
 * and again if it fails. bindFlag applies the placeholder first, then ImageHelper's callback
 * either restores the placeholder or applies the flag's background. The two private helpers undo
 * each other's changes to width, padding and shadow visibility.
 */
package app.offerwall

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.balance.ImageHelper
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.model.CountryViewModel

internal object CountryFlagBinder {

    /**
     * Builds a relative path from the lower-cased code, for example "DE" gives
     * "/api/static/flags/de.png".
     */
    fun getFlagUrl(countryCode: String): String = "/api/static/flags/${countryCode.lowercase()}.png"

    fun bindFlag(context: Context, position: Int, imageView: ImageViewWithUrl, shadowView: View?, countryViewModel: CountryViewModel) {
        // Nothing to do when the image for this URL is already shown
        if (ImageHelper.isUrlLoaded(countryViewModel.imageName, imageView)) {
            return
        } else {
            // The placeholder is shown straight away, so the view is never blank while the load
            // runs.
            setEmptyBackground(context, imageView, shadowView, countryViewModel)
        }

        ImageHelper.loadImage(countryViewModel.imageName, imageView, position) { bitmap, _ ->
            if (bitmap == null) {
                // A null bitmap means the load gave nothing, so the placeholder is applied again.
                setEmptyBackground(context, imageView, shadowView, countryViewModel)
            } else {
                setDefaultBackground(imageView, shadowView, countryViewModel.imageViewBackground)
            }
        }
    }

    private fun setEmptyBackground(context: Context, imageView: ImageView, imageViewButtonShadow: View?, country: CountryViewModel) {
        imageView.layoutParams?.let {
            // Only ConstraintLayout params get a placeholder width. Views in other layouts keep
            // their current width.
            if (it is ConstraintLayout.LayoutParams) {
                val imageHeight = country.imageHeight
                val imageWidth = country.imageWidth
                if (imageHeight != null && imageWidth != null) {
                    // Scales the width by the empty height. For example, a 40 px empty height and
                    // a 20 by 30 image give a ratio of 2 and a width of 60 px.
                    val ratio: Float = context.resources.getDimension(country.emptyViewHeight) / imageHeight.toFloat()
                    it.width = Math.round(imageWidth * ratio)
                } else {
                    // Without image dimensions, it uses the fixed empty width.
                    it.width = context.resources.getDimension(country.emptyViewWidth).toInt()
                }
            }
        }

        // The shadow is hidden for the placeholder and shown again by setDefaultBackground.
        imageViewButtonShadow?.visibility = View.INVISIBLE
        val paddingForDrawable = DimensionUtils.dpToPixels(context, country.emptyPaddingValue)
        imageView.setPadding(0, paddingForDrawable, 0, paddingForDrawable)
        imageView.setImageResource(R.drawable.ic_globe_grey71)
    }

    private fun setDefaultBackground(imageView: ImageView, imageViewButtonShadow: View?, resId: Int) {
        imageView.setBackgroundResource(resId)
        (imageView.layoutParams as? ConstraintLayout.LayoutParams)?.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        (imageView.layoutParams as? FrameLayout.LayoutParams)?.width = FrameLayout.LayoutParams.WRAP_CONTENT
        // Removes the vertical padding added for the placeholder drawable.
        imageView.setPadding(0, 0, 0, 0)
        imageViewButtonShadow?.visibility = View.VISIBLE
    }
}
