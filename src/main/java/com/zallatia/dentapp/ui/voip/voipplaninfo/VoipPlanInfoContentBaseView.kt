/*
 * Abstract base for VoIP plan info cards that fills the shared info layout from a Country.
 * Assigning country sets the title to the country's localized display name and binds its flag into
 * titleImageView. It also shows the title image container only when a country is present. init
 * sets the subtitle with its type placeholder replaced and turns on outline clipping for the
 * image. init runs from the constructor and again from onFinishInflate.
 */
package com.zallatia.dentapp.ui.voip.voipplaninfo

import android.content.Context
import android.util.AttributeSet
import app.balance.CountryNames
import app.offerwall.CountryFlagBinder
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.sharedcomponents.SharedComponentInfoContentBaseView
import com.zallatia.dentcore.model.Country
import com.zallatia.dentcore.model.CountryViewModel

abstract class VoipPlanInfoContentBaseView : SharedComponentInfoContentBaseView {

    /**
     * A null country only hides the image container; the previous title text and flag stay because
     * setupWithCountry does nothing on null.
     */
    var country: Country? = null
        set(value) {
            field = value
            setupWithCountry(value)
            setupTitleImageViewContainerVisibility(value != null)
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun setupChevronListener() {
        val placeholder = context.getString(R.string.data_plan_type_voip)
        val subtitleString: String = context.getString(R.string.active_call_country_footer)

        subtitleText = subtitleString.replace("#type-placeholder", placeholder)
        titleImageView.setClipToOutline(true)
    }

    private fun init() {
        bindViews()
        setupChevronListener()
    }

    private fun setupWithCountry(country: Country?) {
        country?.let {
            // A missing country code is looked up as an empty string, and when no locale matches,
            // the title becomes an empty string rather than null.
            val countryLocale = CountryNames.findLocaleByCountry(country.countryCode ?: "")?.displayCountry

            titleText = countryLocale ?: ""

            // Null image URL and code become empty strings; width and height are passed through
            // unchanged alongside the VoIP flag dimension resources.
            val countryViewModel = CountryViewModel(country.imageUrl ?: "",
                    country.countryCode ?: "",
                    country.imageWidth,
                    country.imageHeight,
                    emptyViewWidth = R.dimen.voip_empty_flag_view_width,
                    emptyViewHeight = R.dimen.voip_plan_info_country_flag_height,
                    emptyPaddingValue = 2,
                    imageViewBackground = R.drawable.background_rounded_3_f1
            )
            // Sets the VoIP card background on the image view before the flag is bound into it.
            titleImageView.setBackgroundResource(R.drawable.background_country_voip_plan_info)
            CountryFlagBinder.bindFlag(context, 0, titleImageView, null, countryViewModel)
        }
    }

    /**
     * When inflated from XML, init runs here a second time, after the constructor, so the subtitle
     * and clipping setup are applied again once children are inflated.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    private fun bindViews() {
    }
}
