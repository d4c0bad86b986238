/*
 * A placeholder sale step with a fixed layout and no data.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R

/**
 * Sale step shown while the user's sellable balances load.
 */
class PackageTradingSaleStepLoading : PackageTradingSaleStepBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_package_trading_sale_step_loading, container, false)

    /**
     * Nothing on this step depends on the progress data, so changes are ignored.
     */
    override fun onProgressDataChanged() {}
}
