/*
 * Shows a row with a country name and a pluralised count of available plans. onFinishInflate binds
 * the child views by id, so setCountryDetails can only be called after inflation; calling it
 * earlier would hit uninitialized lateinit fields.
 */
package com.zallatia.dentapp.ui.esim.buy

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.duration.Plurals

import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

@Suppress("UNUSED_PARAMETER")
class EsimCountryDataPlanView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var countryView: DentTextView
    private lateinit var sublineView: DentTextView
    private lateinit var dividerView: View

    var viewListener: Listener? = null

    interface Listener

    private fun initViews() {
        bindViews()
        setupViewState()
    }

    /**
     * Plurals.selectResId chooses between the singular and plural string for the count, and the
     * chosen text has #amount-placeholder replaced by the number; for example, a count of 3 puts
     * "3" where the placeholder stood.
     */
    fun setCountryDetails(countryNameOrOverride: String, availablePlansCount: Int, startingPrice: String? = null) {
        countryView.text = countryNameOrOverride
        val sublineResId = Plurals.selectResId(availablePlansCount, R.string.esim_geotracking_available_plans_singular, R.string.esim_geotracking_available_plans)
        val subline = context.getString(sublineResId).replace("#amount-placeholder", "$availablePlansCount")
        sublineView.text = subline
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Runs once the XML children exist, which findViewById in bindViews requires.
        initViews()
    }

    private fun bindViews() {
        countryView = findViewById(R.id.country_data_plan_country)
        sublineView = findViewById(R.id.country_data_plan_subline)
        dividerView = findViewById(R.id.country_data_plan_divider)
    }

    private fun setupViewState() {
    }
}
