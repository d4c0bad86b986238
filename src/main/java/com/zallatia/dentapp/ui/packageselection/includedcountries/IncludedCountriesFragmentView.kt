/*
 * Holds the RecyclerView for the country list. It exposes the list's adapter, and that adapter's
 * countryCodes, as properties, so the fragment can supply data without touching the RecyclerView.
 */
package com.zallatia.dentapp.ui.packageselection.includedcountries

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R

class IncludedCountriesFragmentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface Listener {}

    var viewListener: Listener? = null
    /**
     * Set in onFinishInflate, so reading adapter or countryCodes before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var countriesRecyclerView: RecyclerView

    private fun initialize() {
        findRecyclerView()
        setupListeners()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }
    private fun findRecyclerView() {
        countriesRecyclerView = findViewById(R.id.included_countries_rec_view)
    }
    /**
     * Reads back null if the RecyclerView has no adapter or has one of another type.
     */
    var adapter: IncludedCountriesAdapter?
        get() = countriesRecyclerView.adapter as? IncludedCountriesAdapter
        set(value) { countriesRecyclerView.adapter = value }
    private fun setupListeners() {}
    var countryCodes: Array<String>?
        get() = adapter?.countryCodes
        set(value) { adapter?.countryCodes = value }
}
