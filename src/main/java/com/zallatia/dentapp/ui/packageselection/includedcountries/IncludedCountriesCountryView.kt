/*
 * Shows one country row: its name and a flag image loaded by URL. The adapter calls bind for each
 * row; bind records the flag URL, sets the name and starts loadFlag. Because the view is recycled,
 * the asynchronous load callback checks the recorded URL before it sets the bitmap. Child views
 * are looked up in onFinishInflate, so bind must not run before inflation ends.
 */
package com.zallatia.dentapp.ui.packageselection.includedcountries

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentuicore.ui.views.DentTextView

class IncludedCountriesCountryView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    interface Listener {}

    // Flag URL of the bound row; results loaded for another URL are ignored
    private var countryCode: String? = null

    private fun findViews() {
        countryNameView = findViewById(R.id.included_countries_country_name)
        countryFlagView = findViewById(R.id.included_countries_country_flag)
    }

    var viewListener: Listener? = null

    private fun initViews() {
        findViews()
        setupListeners()
    }

    private fun setupListeners() {}
    private fun loadFlag(rowData: IncludedCountriesAdapter.DisplayData.RowData, position: Int) {
        val countryImageUrl = rowData.countryImageUrl
        // With no URL there is no flag, and the old image is cleared so a recycled view doesn't
        // keep the previous country's flag.
        if (countryImageUrl == null) {
            countryFlagView.clearImage()
            return
        }

        // When the view already shows this URL, no reload is started.
        if (countryFlagView.isShowingImage(countryImageUrl)) return

        // Cleared before loading so the previous flag isn't shown while the new one is being
        // fetched.
        countryFlagView.clearImage()
        DentRepository.loadImage(countryFlagView.context, countryImageUrl,
            { image, error ->
                error?.let {
                    // A failed load is only logged. The check below still runs, and a null image
                    // then leaves the flag empty.
                    Logger.logWarning("Error loading image with network error " + it)
                }
                if (countryCode == countryImageUrl) {
                    // set the current image
                    countryFlagView.setImageBitmap(image as? Bitmap)
                }
            }, position)
    }

    private lateinit var countryNameView: DentTextView
    private lateinit var countryFlagView: ImageViewWithUrl
    fun bind(
        rowData: IncludedCountriesAdapter.DisplayData.RowData,
        position: Int
    ) {
        // Must be set before loadFlag starts, because the load callback compares against it.
        countryCode = rowData.countryImageUrl
        countryNameView.text = rowData.title
        loadFlag(rowData, position)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

}
