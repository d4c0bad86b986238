/*
 * Displays one country's code and flag inside a ConstraintLayout. After inflation the child views
 * are looked up and the flag is clipped to its outline, so bind can only be called after that.
 * bind sets the code text, tags the cell with the code, resets the flag background and hands flag
 * loading to CountryFlagBinder.
 */
package com.zallatia.dentapp.ui.dashboard.countryroster

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.offerwall.CountryFlagBinder
import com.zallatia.dentapp.R
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.model.CountryViewModel
import com.zallatia.dentuicore.ui.views.DentTextView

/**
 * View that displays information about a <em>single</em> country.
 */
class CountryRosterItemCell(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var countryCodeView: DentTextView
    private lateinit var imageView: ImageViewWithUrl
    private lateinit var countryCodeShadowView: View

    var viewListener: Listener? = null

    private fun bindViews() {
        countryCodeView = findViewById(R.id.country_roster_country_text)
        imageView = findViewById(R.id.country_roster_flag_view)
        countryCodeShadowView = findViewById(R.id.country_roster_flag_view_shadow)
    }

    private fun setUpViews() {
        bindViews()
        clipImageToOutline()
    }

    /**
     * The lateinit views are assigned in onFinishInflate, so calling this earlier fails. It
     * returns at once when the flag view's tag already equals the country code. That leaves the
     * text, background and flag untouched for a repeated bind of the same country.
     */
    fun bind(model: CountryViewModel, position: Int) {
        if (imageView.tag == model.countryCode) {
            return
        }
        countryCodeView.text = model.countryCode
        // This tag is set on the cell itself, not on imageView, which the early-return check
        // reads.
        tag = model.countryCode
        imageView.setBackgroundResource(R.drawable.background_country_roster_item_empty)
        CountryFlagBinder.bindFlag(
            context, position, imageView,
            countryCodeShadowView, model
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUpViews()
    }

    /**
     * Clips the country flag image to the shape of its outline.
     */
    private fun clipImageToOutline() {
        imageView.clipToOutline = true
    }

    interface Listener
}
