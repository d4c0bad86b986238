/*
 * Shows a self-scrolling country carousel, country and carrier counters, and coverage text. After
 * inflation the views are looked up and an adapter is built with no data. bindRosterData stores
 * the view model, rebuilds the adapter and layout manager, and switches the texts and the carrier
 * group by product types and carrier count. The carousel advances by a 12 dp smooth scroll every
 * 150 ms, stops while the user drags, resumes once scrolling settles, and stops on detach. The
 * counters count up from zero after 100 ms, either on attach until one count-up completes or when
 * a bind asks for it.
 */
package com.zallatia.dentapp.ui.dashboard.countryroster

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.CountingLabel
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentuicore.ui.views.DentTextView
import app.support.setOnSingleClickListener
import app.duration.DimensionUtils

class CountryRosterCell(
    context: Context,
    attrs: AttributeSet
) :
    ConstraintLayout(context, attrs) {

    private val scrollDistance = DimensionUtils.toPx(context, 12)
    private val scrollDelayMillis = 3L * 50L
    /**
     * An eased curve, used only for the single step posted after the list settles.
     */
    private val pathInterpolator by lazy { PathInterpolator(0.6f, 0.04f, 0.98f, 0.335f) }

    private var viewModel: CountryRosterViewModel? = null

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var countryRosterCarrierContainer: View
    private lateinit var countryRosterCountryContainer: View
    private lateinit var countryRosterSeeAllText: DentTextView
    private lateinit var carriersCountingView: CountingLabel
    private lateinit var countriesCountingView: CountingLabel
    private lateinit var carriersCountingLabel: DentTextView
    private lateinit var countriesCountingLabel: DentTextView
    private lateinit var countryRosterInfoText: DentTextView
    private lateinit var bannerCollectionView: CountryRecyclerView
    private lateinit var seeAllCarriersButton: View
    private lateinit var bannerAdapter: CountryRosterAdapter
    private lateinit var scrollListener: OnScrollListener

    /**
     * The repeating step. Only the linear branch of scheduleAutoScroll assigns it, and
     * cancelAutoScroll removes only this runnable; the eased step posted after scrolling settles
     * is not stored here.
     */
    private var autoScrollRunnable: Runnable? = null

    /**
     * Cleared when either counter finishes counting, so later attaches no longer replay the
     * count-up.
     */
    private var shouldAnimateCounters = true

    var viewListener: Listener? = null

    private fun bindViews() {
        countryRosterCarrierContainer = findViewById(R.id.country_roster_carrier_container)
        countryRosterCountryContainer = findViewById(R.id.country_roster_country_container)
        countryRosterSeeAllText = findViewById(R.id.country_roster_see_all_text)
        bannerCollectionView = findViewById(R.id.country_roster_list)
        countriesCountingView = findViewById(R.id.country_roster_countries_counter)
        carriersCountingView = findViewById(R.id.country_roster_carrier_counter)

        carriersCountingLabel = findViewById(R.id.country_roster_carrier_counter_label)
        countriesCountingLabel = findViewById(R.id.country_roster_countries_counter_label)
        seeAllCarriersButton = findViewById(R.id.country_roster_see_all_background)
        countryRosterInfoText = findViewById(R.id.country_roster_info_text)
    }

    private fun initViews() {
        bindViews()
        setupControls()
    }

    /**
     * Runs once at inflation with an empty list and again on every bind. Each run replaces the
     * adapter and layout manager and re-adds the scroll listener, so the carousel restarts from
     * the same position.
     */
    private fun setupAdapter() {
        bannerAdapter = CountryRosterAdapter(
            itemClick = { iso: String ->
                viewListener?.onCountryClicked(iso)
            }
        )
        bannerCollectionView.apply {
            isNestedScrollingEnabled = true
            adapter = bannerAdapter
        }
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        bannerCollectionView.layoutManager = layoutManager

        val countries = viewModel?.countries ?: listOf()
        bannerAdapter.setCountries(countries)

        // Removes the listener from the previous run, so the list never carries duplicates that
        // would each reschedule scrolling.
        if (::scrollListener.isInitialized) {
            bannerCollectionView.removeOnScrollListener(scrollListener)
        }
        scrollListener = OnScrollListener {
            when (it) {
                RecyclerView.SCROLL_STATE_IDLE -> scheduleAutoScroll(animate = true)
                RecyclerView.SCROLL_STATE_DRAGGING -> cancelAutoScroll()
            }
        }

        bannerCollectionView.addOnScrollListener(scrollListener)
        // Start in the middle of the endless list so it can be scrolled both ways
        bannerCollectionView.scrollToPosition(Int.MAX_VALUE / 3)

        // Example: Int.MAX_VALUE / 3 is 715827882, which maps to index 0 with 3 countries and to
        // index 2 with 4. The linear loop then starts and stores autoScrollRunnable.
        scheduleAutoScroll(animate = false)
    }

    private fun setupControls() {
        carriersCountingLabel.text =
            context.getString(R.string.dashboard_global_coverage_item_carrieres).capitalize()
        countriesCountingLabel.text =
            context.getString(R.string.dashboard_global_coverage_item_countries).capitalize()
        setupAdapter()
        seeAllCarriersButton.setOnSingleClickListener {
            viewListener?.onSeeAllCarriersClicked()
        }
    }

    private class OnScrollListener(private val stateChanged: (Int) -> Unit) :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            stateChanged(newState)
        }
    }

    /**
     * Any pending stored step is removed first, so only one loop runs. The eased branch posts a
     * single step, whose postDelayed then reuses the stored linear runnable, so the loop continues
     * linearly.
     */
    private fun scheduleAutoScroll(animate: Boolean = false) {
        cancelAutoScroll()

        if (animate) {
            post { scrollStepSmooth() }
        } else {
            autoScrollRunnable = Runnable { scrollStepLinear() }
            post(autoScrollRunnable)
        }
    }

    private fun cancelAutoScroll() {
        removeCallbacks(autoScrollRunnable)
    }

    /**
     * One step scrolls by scrollDistance, then reposts the stored runnable after
     * scrollDelayMillis, which keeps the loop going until cancelAutoScroll.
     */
    private fun scrollStepSmooth() {
        bannerCollectionView.smoothScrollBy(scrollDistance, 0, pathInterpolator)
        postDelayed(autoScrollRunnable, scrollDelayMillis)
    }

    private fun scrollStepLinear() {
        bannerCollectionView.smoothScrollBy(scrollDistance, 0, LinearInterpolator())
        postDelayed(autoScrollRunnable, scrollDelayMillis)
    }

    private fun scheduleCounterAnimation() {
        postDelayed({
            animateCounters()
        }, 100)
    }

    private fun animateCounters() {
        val countryRosterCount = viewModel?.countryCount ?: 0
        val carrierRosterCount = viewModel?.carrierCount ?: 0

        countriesCountingView.countTo(
            from = 0,
            to = countryRosterCount,
            completion = {
                shouldAnimateCounters = false
            })
        carriersCountingView.countTo(
            from = 0,
            to = carrierRosterCount,
            completion = {
                shouldAnimateCounters = false
            })
    }

    private fun updateContent() {
        // True only when the product types are exactly the single VOIP type.
        val isThereNoPhoneProducts = viewModel?.productTypes == setOf(DataPlan.ProductType.VOIP)
        val carrierCount = viewModel?.carrierCount
        // Example: types {VOIP} or a carrier count of 0 hide the carrier group and use the VOIP
        // texts. A null count, with no view model, keeps the group visible.
        val shouldAllPackagesBeVisible = !isThereNoPhoneProducts && (carrierCount != 0)
        val groupVisibility = if (shouldAllPackagesBeVisible) View.VISIBLE else View.GONE
        val seeAllText = if (shouldAllPackagesBeVisible) {
            R.string.dashboard_global_coverage_item_button_all_packages
        } else {
            R.string.voip_root_coverage_item_button
        }
        val infoText = if (shouldAllPackagesBeVisible) {
            R.string.dashboard_global_coverage_item_body
        } else {
            R.string.voip_root_coverage_item_body
        }
        countryRosterSeeAllText.setText(seeAllText)
        countryRosterInfoText.setText(infoText)
        countryRosterCarrierContainer.visibility = groupVisibility
    }

    /**
     * Receives the cell's taps through viewListener; taps are ignored while it is null.
     */
    interface Listener {
        fun onSeeAllCarriersClicked()
        fun onCountryClicked(iso3Code: String)
    }

    private fun setCarrierRosterData(value: CountryRosterViewModel) {
        viewModel = value
        setupAdapter()
    }

    /**
     * Call only after inflation, because the views used here are bound in onFinishInflate. A null
     * value is ignored and the current content stays.
     */
    fun bindRosterData(data: CountryRosterViewModel?, animateCounters: Boolean = false) {
        if (data == null) {
            return
        }

        setCarrierRosterData(data)

        updateContent()

        if (animateCounters) {
            scheduleCounterAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the linear loop, which onDetachedFromWindow cancels.
        scheduleAutoScroll()
        if (shouldAnimateCounters) scheduleCounterAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAutoScroll()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

}
