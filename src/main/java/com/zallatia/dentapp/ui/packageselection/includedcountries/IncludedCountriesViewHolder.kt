/*
 * Two holder kinds for the included-countries list, one wrapping a country row view and one
 * wrapping a section title view. Because the class is sealed, the when in the adapter's bindRow
 * covers every kind.
 */
package com.zallatia.dentapp.ui.packageselection.includedcountries

import android.view.View
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import com.zallatia.dentapp.ui.packagebrowser.SectionTitleView

sealed class IncludedCountriesViewHolder(private val content: View) :
    BaseRowViewHolder(content) {
    class IncludedCountriesDefaultViewHolder(private val countryView: IncludedCountriesCountryView) :
        IncludedCountriesViewHolder(countryView)
    class IncludedCountriesSectionViewHolder(private val sectionView: SectionTitleView) :
        IncludedCountriesViewHolder(sectionView) {
        /**
         * Shows a header letter in the wrapped section title view.
         */
        fun setSectionText(sectionText: String) {
            sectionView.sectionTitle = sectionText
        }
    }

}
