/*
 * Header for the top-up info: once inflated, it looks up a country label, a country image, a
 * country placeholder image and a remaining-volume label by id, and keeps them in private fields.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class EsimTopUpInfoHeaderView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * All four are lateinit and set only in bindViews, so reading one before onFinishInflate
     * throws. An id missing from the inflated layout fails at the assignment, because findViewById
     * then yields null for a non-null field.
     */
    private lateinit var countryTextView: DentTextView
    private lateinit var countryImageView: ImageView
    private lateinit var countryPlaceholderImageView: ImageView
    private lateinit var remainingVolumeTextView: DentTextView

    private fun bindViews() {
        with(this) {
            countryTextView = findViewById(R.id.esim_package_selection_top_up_info_header_country_text)
            countryImageView = findViewById(R.id.esim_package_selection_top_up_info_header_country_image)
            countryPlaceholderImageView = findViewById(R.id.esim_package_selection_top_up_info_header_country_placeholder_image)
            remainingVolumeTextView = findViewById(R.id.esim_package_selection_top_up_info_header_remaining_volume_text)
        }
    }

    private fun initViews() {
        bindViews()
        configureViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun configureViews() {

    }
}
