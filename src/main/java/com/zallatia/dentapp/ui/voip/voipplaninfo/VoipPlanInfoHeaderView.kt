/*
 * A header for the VoIP plan info screen that shows a country's localized name and flag above a
 * fixed footer line. The constructor inflates the layout into itself, binds the lateinit child
 * views and fills the footer once; after that, the country property drives the name and the flag.
 * The children are bound before any caller can set country, so updateCountry never reaches an
 * unassigned lateinit.
 */
package com.zallatia.dentapp.ui.voip.voipplaninfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentcore.controls.ImageViewWithUrl
import app.balance.CountryNames
import app.offerwall.CountryFlagBinder
import com.zallatia.dentcore.model.Country
import com.zallatia.dentcore.model.CountryViewModel

class VoipPlanInfoHeaderView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    // region Properties

    private lateinit var infoHeaderCountry: DentTextView
    private lateinit var infoHeaderFooter: DentTextView
    private lateinit var infoHeaderCountryFlag: ImageViewWithUrl

    var viewListener: Listener? = null

    var country: Country? = null
        set(value) {
            // Assigning the same country again skips the redraw; assigning null stores it but
            // leaves the last name and flag on screen.
            if (field == value) return
            field = value

            updateCountry()
        }

    // endregion Properties

    // region Lifecycle

    init {
        View.inflate(context, R.layout.voip_plan_info_header_view, this)
        setup()
    }

    // endregion Lifecycle

    // region Interfaces

    interface Listener {
    }

    // endregion Interfaces

    // region Private API

    private fun setup() {
        findViews()
        updateFooter()
    }

    private fun updateCountry() {
        country?.let { country ->
            val name =
                CountryNames.findLocaleByCountry(country.countryCode ?: "")?.displayCountry ?: ""

            // A missing or unmatched country code leaves the name empty instead of failing.
            infoHeaderCountry.text = name
            val countryViewModel = CountryViewModel(
                country.imageUrl ?: "",
                country.countryCode ?: "",
                country.imageWidth,
                country.imageHeight,
                R.dimen.voip_empty_flag_view_width,
                R.dimen.voip_plan_info_country_flag_height,
                2,
                R.drawable.background_rounded_3_f1
            )

            infoHeaderCountryFlag.setBackgroundResource(R.drawable.background_country_voip_plan_info)
            CountryFlagBinder.bindFlag(context, 0, infoHeaderCountryFlag, null, countryViewModel)
        }
    }

    private fun findViews() {
        infoHeaderCountry = findViewById(R.id.voip_plan_info_header_country)
        infoHeaderFooter = findViewById(R.id.voip_plan_info_header_footer)
        infoHeaderCountryFlag = findViewById(R.id.voip_plan_info_header_country_flag)
    }

    private fun updateFooter() {
        val networkTypeStringVoIP = context.getString(R.string.data_plan_type_voip)
        val template = context.getString(
            R.string.active_call_country_footer
        )
        // The VoIP type label replaces the literal placeholder token; if the template lacks that
        // token, it is shown unchanged.
        val footer = template.replace(
            "#type-placeholder", networkTypeStringVoIP
        )
        infoHeaderFooter.text = footer
        // The flag is clipped to its outline, which by default follows the background drawable set
        // in updateCountry.
        infoHeaderCountryFlag.clipToOutline = true
    }

    // endregion Private API
}
