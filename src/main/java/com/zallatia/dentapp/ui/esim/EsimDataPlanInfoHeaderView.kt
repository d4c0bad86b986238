/*
 * Fills a header with a country name, its carrier image, a count of available plans and a
 * description. bindHeader first shows the placeholder in place of the image and starts an async
 * image load. It then sets the count and description text by picking a resource id from
 * availablePlansCount and replacing the placeholder tokens. imageLoadId is a counter shared
 * between bindHeader calls and load callbacks, so only the newest load updates the image.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.DentRepository
import app.duration.Plurals
import com.zallatia.dentapp.R
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.views.DentTextView

internal class EsimDataPlanInfoHeaderView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var countryTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView
    private lateinit var countryImageView: ImageView
    private lateinit var countryPlaceholderImageView: ImageView
    private lateinit var dataPlansAvailableTextView: DentTextView
    /**
     * Incremented by every loadCountryImage call. A callback whose captured id no longer matches
     * belongs to an older bind and is ignored.
     */
    private var imageLoadId = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        bindViews()
        setupListeners()
    }

    private fun bindViews() {
        countryTextView = findViewById(R.id.esim_package_selection_data_plan_info_header_country_text)
        countryImageView = findViewById(R.id.esim_package_selection_data_plan_info_header_country_image)
        countryPlaceholderImageView = findViewById(R.id.esim_package_selection_data_plan_info_header_country_placeholder_image)
        dataPlansAvailableTextView = findViewById(R.id.esim_package_selection_data_plan_info_header_data_plan_text)
        descriptionTextView = findViewById(R.id.esim_package_selection_data_plan_info_header_description_text)
    }

    private fun setupListeners() {
    }

    private fun loadCountryImage(carrierImageUrl: String?) {
        // The increment happens before the null check, so a null URL also cancels the effect of
        // any load still in flight.
        val loadId = ++imageLoadId
        if (carrierImageUrl == null) {
            // The placeholder set visible by bindHeader stays shown, because nothing here makes
            // the image view visible.
            countryImageView.setImageBitmap(null)
            return
        }

        val tempHash: Int = (Math.random() * 100000).toInt()

        DentRepository.loadImage(context, carrierImageUrl, { imageBitmap: Any?, _: ResponseErrorInfo? ->
            if (loadId != imageLoadId) return@loadImage
            val bitmap = imageBitmap as? Bitmap
            countryImageView.setImageBitmap(bitmap)
            // If the result is not a Bitmap (such as a failed load giving null), the image is
            // cleared and the placeholder remains.
            if (bitmap != null) {
                countryImageView.visibility = VISIBLE
                countryPlaceholderImageView.visibility = GONE
            }
        }, tempHash)
    }

    fun bindHeader(country: String, carrierImageUrl: String?, availablePlansCount: Int, isFirstEsimPackagePurchase: Boolean) {
        countryTextView.text = country
        // Resets to the placeholder state first, so a reused header never shows the previous
        // country's image while the new one loads.
        countryImageView.visibility = GONE
        countryPlaceholderImageView.visibility = VISIBLE

        loadCountryImage(carrierImageUrl = carrierImageUrl)

        val dataPlansRes = Plurals.selectResId(availablePlansCount, R.string.package_selection_esim_data_plan_info_header_available_plans_singular, R.string.package_selection_esim_data_plan_info_header_available_plans)
        // The chosen string's "#amount-placeholder" token is replaced with the count. A count of 3
        // inserts "3".
        dataPlansAvailableTextView.text = context.getString(dataPlansRes).replace("#amount-placeholder", availablePlansCount.toString())

        // The two resource pairs differ depending on whether this is the first eSIM package
        // purchase. In both, "#country-placeholder" is then replaced with the country name.
        val descriptionStringId = if (isFirstEsimPackagePurchase) {
            Plurals.selectResId(availablePlansCount, R.string.esim_package_selection_country_hint_singular, R.string.esim_package_selection_country_hint)
        } else {
            Plurals.selectResId(availablePlansCount, R.string.package_selection_esim_data_plan_info_header_description_singular_shortened, R.string.package_selection_esim_data_plan_info_header_description_shortened)
        }
        val descriptionText = context.getString(descriptionStringId).replace("#country-placeholder", country)
        descriptionTextView.text = descriptionText
    }
}
