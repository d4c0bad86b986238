/*
 * Hosts the "my packages" list together with a total-amount bar, a loading overlay and an
 * empty-state view inside one coordinator layout. Once inflation finishes it looks up its children
 * and sets the list up as a vertical list without change animations. The loading overlay stays
 * visible from that point until a caller hides it with setLoadingVisible. Assigning the adapter or
 * totalPackageAmount forwards the value straight to the child views, and showing or hiding the
 * empty state comes from PackageBrowserEmptyState's default methods.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zallatia.dentapp.R
import app.duration.DimensionUtils as ViewVisibility

class MyPackagesFragmentView(
    context: Context,
    attrs: AttributeSet?,
) : CoordinatorLayout(context, attrs), PackageBrowserEmptyState {

    var viewListener: Listener? = null

    /**
     * These three fields are assigned only in findViews during onFinishInflate. Using adapter,
     * totalPackageAmount, setLoadingVisible or setRecyclerViewEnabled before inflation completes
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var totalPackageValueView: PackageItemTotalDentsBarView
    private lateinit var loadingStateView: FrameLayout

    override val emptyPackagesView by lazy { findViewById<EmptyPackagesView>(R.id.packages_empty_state_view) }

    val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }


    var adapter: PackageBrowserAdapter? = null
        set(value) {
            // The backing field and the RecyclerView always hold the same adapter; assigning null
            // detaches the list's adapter.
            field = value
            recyclerView.adapter = value
        }

    var totalPackageAmount: String
        get() = totalPackageValueView.amountText
        set(value) { totalPackageValueView.amountText = value }

    interface Listener

    private fun findViews() {
        recyclerView = findViewById(R.id.my_packages_rec_view)
        totalPackageValueView = findViewById(R.id.my_packages_total_package_amount_view)
        loadingStateView = findViewById(R.id.my_packages_loading_view)
    }

    private fun setUpViews() {
        findViews()

        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        // The loading overlay is shown as soon as the list is configured, so the first content
        // appears only after a caller passes false.
        setLoadingVisible(true)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val animator = recyclerView.itemAnimator
        if (animator is SimpleItemAnimator) {
            // With change animations off, rebinding an item in place does not play the default
            // cross-fade.
            animator.supportsChangeAnimations = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // setUpViews has to run here, after super, because findViewById only finds children once
        // they have been inflated.
        setUpViews()
    }

    override fun showEmptyState(descriptionTextRes: Int) {
        super.showEmptyState(descriptionTextRes)
    }

    override fun hideEmptyState() {
        super.hideEmptyState()
    }

    fun reloadAdapter() {
        // Only clears the selected row; the call does nothing when no adapter is set.
        adapter?.clearSelectedRow()
    }

    fun setLoadingVisible(value: Boolean) {
        ViewVisibility.setVisible(loadingStateView, value)
    }

    fun setRecyclerViewEnabled(value: Boolean) {
        recyclerView.isEnabled = value
    }
}
