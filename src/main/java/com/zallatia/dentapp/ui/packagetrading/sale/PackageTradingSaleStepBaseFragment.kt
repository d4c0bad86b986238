package com.zallatia.dentapp.ui.packagetrading.sale

import app.base.NetworkObservingFragment
import app.core.DentRepository

/**
 * Abstract base for the sale step fragments. It provides empty loading, view setup, presenter and
 * network-event hooks, and holds the step and the shared progress data. Subclasses only need to
 * react to onProgressDataChanged.
 */
abstract class PackageTradingSaleStepBaseFragment: NetworkObservingFragment() {
    // region Listener
    var listener: PackageTradingSaleStepBaseFragmentListener? = null

    interface PackageTradingSaleStepBaseFragmentListener {
        fun onSelectionRequested(showSelectionForSingleItem: Boolean)
    }
    // endregion

    // region Declarations
    var step: PackageTradingSaleStep? = null
    var progressData: PackageTradingSaleProgressData? = null
        set(value) {
            field = value
            // Runs on every assignment, including null and reassigning the same object.
            onProgressDataChanged()
        }
    private val separator = "-"

    // endregion

    // region BaseFragment
    override fun loadData() {
    }

    override fun setUpViews() {

    }

    override fun attachPresenter() {
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }
    // endregion

    // region Public
    abstract fun onProgressDataChanged()


    // endregion
}
