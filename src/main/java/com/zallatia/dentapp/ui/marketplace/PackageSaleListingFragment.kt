/*
 * Inflates the listing view and links it to this fragment as the adapter listener. Selection
 * counts from the adapter are passed on to listener, normally the hosting activity. Delete
 * requests from the host go to the adapter. Both listener and preSelectedPackageSale must be set
 * before onCreateView, since they are read there and not later.
 */
package com.zallatia.dentapp.ui.marketplace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PackageSale

class PackageSaleListingFragment : NetworkObservingFragment(), PackageSaleListingAdapter.Listener {
    private lateinit var mainView: PackageSaleListingFragmentView

    var listener: Listener? = null
    var preSelectedPackageSale: PackageSale? = null

    companion object {
        fun newInstance() = PackageSaleListingFragment()
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    interface Listener {
        fun onSelectedCountChanged(numberOfSelectedItems: Int)
    }

    /**
     * Reads mainView, which is lateinit, so it may only be used after onCreateView has run.
     */
    override val presenter: SectionAdapter<*>?
        get() = mainView.packageSaleListingAdapter

    override fun setUpViews() {
    }

    override fun loadData() {
    }

    /**
     * Does nothing if there is no adapter yet or if it is not a PackageSaleListingAdapter.
     */
    fun deleteSelectedItems() {
        (presenter as? PackageSaleListingAdapter)?.clearSelection()
    }

    override fun onSelectedCountChanged(numberOfSelectedItems: Int) {
        listener?.onSelectedCountChanged(numberOfSelectedItems)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_package_sale_listing, container, false) as PackageSaleListingFragmentView
        this.mainView = view
        // Creates the adapter now, so it exists from this point on, after the view's own inflation
        // setup.
        view.setupAdapter(this@PackageSaleListingFragment, preSelectedPackageSale)
        return mainView
    }
}
