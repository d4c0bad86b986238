/*
 * Lays out the country picker screen for buying eSIM packages: a vertical list, a search bar
 * inside an app bar, an empty-list hint, a loading overlay and two text blocks. All setup runs in
 * onFinishInflate. It first looks up the child views and then configures the list and the search
 * bar. The lateinit fields, and every property or method that touches them, can therefore be used
 * only after inflation finishes. Callers drive the screen through the adapter property, the search
 * listener and the two visibility toggles.
 */
package com.zallatia.dentapp.ui.esim.buy

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.SearchControl
import com.zallatia.dentuicore.ui.views.DentTextView
import com.google.android.material.appbar.AppBarLayout
import android.widget.LinearLayout
import app.duration.DimensionUtils as ViewUtils

class PackageCountrySelectionFragmentView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    interface Listener
    var viewListener: Listener? = null

    /**
     * Each assignment is also forwarded to the search control. Setting it before inflation
     * finishes throws, because searchControl is still uninitialised.
     */
    var searchControlListener: SearchControl.SearchListener? = null
        set(value) {
            field = value
            searchControl.viewListener = value
        }

    private lateinit var recyclerView: RecyclerView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var emptyHintView: DentTextView
    private lateinit var searchControl: SearchControl
    private lateinit var loadingView: FrameLayout
    private lateinit var packageCountrySelectionInfo: DentTextView
    private lateinit var packageCountrySelectionCountries: DentTextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun findViews() {
        recyclerView = findViewById(R.id.package_country_selection_rec_view)
        appBarLayout = findViewById(R.id.package_country_selection_app_bar_layout)
        emptyHintView = findViewById(R.id.package_country_selection_empty_hint)
        searchControl = findViewById(R.id.package_country_selection_search_control)
        loadingView = findViewById(R.id.package_country_selection_loading_view)
        packageCountrySelectionInfo = findViewById(R.id.package_country_selection_info)
        packageCountrySelectionCountries = findViewById(R.id.package_country_selection_countries)
    }

    /**
     * The lookups must come first, since setupRecyclerView and setupSearchControl both read the
     * fields that findViews assigns.
     */
    private fun initialize() {
        findViews()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        setupSearchControl()
    }

    private fun setupSearchControl() {
        appBarLayout.outlineProvider = ViewOutlineProvider.BACKGROUND
        appBarLayout.background = null
        searchControl.applyLayoutDimensions()
        searchControl.setEndButtonVisible(false)
        searchControl.isSearchTextEnabled = true
        searchControl.setHintAndInputType(
            R.string.esim_package_country_selection_search_placeholder,
            InputType.TYPE_CLASS_TEXT
        )
    }

    /**
     * Switches between the loading overlay and the content. showLoading(true) shows loadingView
     * and hides the app bar and both text views, while false does the reverse. The list and the
     * empty hint are left as they are.
     */
    fun showLoading(visible: Boolean) {
        ViewUtils.setVisible(loadingView, visible)
        ViewUtils.setVisible(appBarLayout, !visible)
        ViewUtils.setVisible(packageCountrySelectionInfo, !visible)
        ViewUtils.setVisible(packageCountrySelectionCountries, !visible)
    }

    fun setEmptyHintVisible(isVisible: Boolean) {
        ViewUtils.setVisible(emptyHintView, isVisible)
    }

    var adapter: PackageCountrySelectionAdapter?
        get() = recyclerView.adapter as? PackageCountrySelectionAdapter
        set(value) {
            recyclerView.adapter = value
        }
}
