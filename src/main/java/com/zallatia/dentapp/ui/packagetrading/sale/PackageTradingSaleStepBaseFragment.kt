package com.zallatia.dentapp.ui.packagetrading.sale

import app.base.NetworkObservingFragment
import app.core.DentRepository

abstract class PackageTradingSaleStepBaseFragment: NetworkObservingFragment() {
    // region Listener
    var listener: PackageTradingSaleStepBaseFragmentListener? = null

    /**
     * Asks the host to show the selection; the flag is passed through unchanged.
     */
    interface PackageTradingSaleStepBaseFragmentListener {
        fun onSelectionRequested(showSelectionForSingleItem: Boolean)
    }
    // endregion

    // region Declarations
    private var step: PackageTradingSaleStep? = null
    private var progressData: PackageTradingSaleProgressData? = null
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

    /**
     * Always notifies, even for null or the same object, so subclasses must handle a null progress
     * data.
     */
    fun setProgressData(value: PackageTradingSaleProgressData?) {
        progressData = value
        onProgressDataChanged()
    }

    fun getProgressData(): PackageTradingSaleProgressData? {
        return progressData
    }

    fun setStep(value: PackageTradingSaleStep?) {
        step = value
    }

    // endregion
}
