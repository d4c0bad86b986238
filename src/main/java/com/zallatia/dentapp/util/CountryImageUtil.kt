/*
 * Loads a country flag into an ImageViewWithUrl. A padded globe placeholder is shown while the
 * flag loads and again if loading fails, and the view is resized between the two states.
 * loadImageFromUrl returns early when the view already shows the model's image name. Otherwise it
 * shows the placeholder and starts the load. The load callback calls showLoadedImage on success,
 * or showEmptyState again when the resource is null. The two private helpers reverse each other's
 * width, padding and shadow visibility changes.
 */
package com.zallatia.dentapp.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.model.CountryViewModel
import com.zallatia.dentcore.util.ImageHelper
import kotlin.math.roundToInt

object CountryImageUtil {
    private fun showEmptyState(context: Context, imageView: ImageView, shadowView: View?,
                       countryViewModel: CountryViewModel
    ) {
        val layoutParams = imageView.layoutParams
        val marginLayoutParams = layoutParams as? ConstraintLayout.LayoutParams

        // Width is adjusted only for ConstraintLayout params; views with other layout params keep
        // their width in the empty state.
        if (marginLayoutParams != null) {
            val imageHeight = countryViewModel.imageHeight
            val imageWidth = countryViewModel.imageWidth

            if (imageHeight != null && imageWidth != null) {
                // Scales the width so the placeholder keeps the image's aspect ratio at the
                // empty-view height. For example, an empty height of 40px for an image 20 high and
                // 30 wide gives ratio 2 and width 60.
                val ratio = context.resources.getDimension(countryViewModel.emptyViewHeight) / imageHeight.toFloat()
                val width: Int =  (ratio * imageWidth) .roundToInt()

                marginLayoutParams.width = width
            } else {
                // When the image dimensions are unknown, the fixed empty-view width dimension is
                // used, truncated to whole pixels.
                marginLayoutParams.width =  context.resources.getDimension(countryViewModel.emptyViewWidth).toInt()
            }
        }

        shadowView?.visibility = View.INVISIBLE

        // The padding value is given in dp and applied only to the top and bottom.
        val padding = ViewHelper.dpToPixels(context, countryViewModel.emptyPaddingValue)
        imageView.setPadding(0, padding, 0, padding)
        imageView.setImageResource(R.drawable.ic_globe_grey71)
    }

    private fun showLoadedImage(imageView: ImageView, shadowView: View?,
                        @DrawableRes imageBackgroundId : Int
    ) {
        imageView.setBackgroundResource(imageBackgroundId)

        val layoutParams = imageView.layoutParams
        val marginLayoutParams = layoutParams as? ConstraintLayout.LayoutParams

        // Both ConstraintLayout and FrameLayout params are reset to wrap the loaded flag; for
        // other layout types the safe casts make these lines do nothing.
        marginLayoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT

        val frameLayoutParams = imageView.layoutParams as? FrameLayout.LayoutParams
        frameLayoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT

        imageView.setPadding(0, 0, 0, 0)
        shadowView?.visibility = View.VISIBLE
    }

    /**
     * Builds a relative path with the code lowercased; for example, "DE" gives
     * "/api/static/flags/de.png".
     */
    fun imageUrlForCountryCode(countryCode: String): String =
        "/api/static/flags/${countryCode.lowercase()}.png"

    fun loadImageFromUrl(
        context: Context, position: Int, imageView: ImageViewWithUrl, shadowView: View?,
        countryViewModel: CountryViewModel
    ) {
        // Returns early when the view already shows this image name, so rebinding does not reset
        // the view to the placeholder.
        if (ImageHelper.isImageWithCurrentURLShown(countryViewModel.imageName, imageView)) {
            return
        }
        // Shows the placeholder before the load starts, so any previous drawable is replaced while
        // the flag loads.
        showEmptyState(
            context,
            imageView, shadowView, countryViewModel
        )
        ImageHelper.setupImageViewWithImageUrl(
            countryViewModel.imageName, imageView, position
        ) { resource, _ ->
            if (resource == null) {
                showEmptyState(
                    context,
                    imageView, shadowView, countryViewModel,
                )

            } else {
                showLoadedImage(imageView, shadowView, countryViewModel.imageViewBackground)
            }
        }
    }
}
