/*
 * Holds the RecyclerView for the package sale listing and owns its adapter. Setup runs in two
 * stages. Inflation configures the layout manager and divider decoration, and setupAdapter later
 * creates the adapter and attaches swipe handling. setupAdapter must be called after inflation,
 * because it uses the binding set in onFinishInflate.
 */
package com.zallatia.dentapp.ui.marketplace

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PackageSaleListingBinding
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.PackageSale

class PackageSaleListingFragmentView : ConstraintLayout {

    private lateinit var binding: PackageSaleListingBinding
    /**
     * Null until setupAdapter runs; the fragment reads it as its presenter.
     */
    var packageSaleListingAdapter: PackageSaleListingAdapter? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initializeViews()
    }

    private fun bindViews() {
        binding = PackageSaleListingBinding.bind(this)
    }

    private fun initializeViews() {
        bindViews()
        setupRecyclerView()
    }

    val packageSaleListingRecyclerView: RecyclerView
        get() = binding.recyclerView

    private fun setupRecyclerView() {
        val recyclerView = packageSaleListingRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        // At inflation time the adapter is normally still null; setupAdapter assigns the real one
        // later.
        recyclerView.adapter = packageSaleListingAdapter
        recyclerView.addItemDecoration(PackageSaleListingRecViewItemDecoration(recyclerView.context))
    }

    fun setupAdapter(adapterListener: PackageSaleListingAdapter.Listener?, preSelectedPackageSale: PackageSale?) {
        // Falls back to the application context when the view's context is null.
        val adapterContext = context ?: CoreProvider.appContext()
        packageSaleListingAdapter = PackageSaleListingAdapter(adapterContext, preSelectedPackageSale, adapterListener)

        packageSaleListingRecyclerView.adapter = packageSaleListingAdapter

        // Swipe-to-delete is attached only when the adapter contains a screen component, and it
        // acts on that component.
        packageSaleListingAdapter?.getScreenComponent()?.let { screenComponent ->
            val itemTouchHelper = ItemTouchHelper(PackageSaleListingSwipeToDeleteCallback(screenComponent))
            itemTouchHelper.attachToRecyclerView(packageSaleListingRecyclerView)
        }
    }
}
