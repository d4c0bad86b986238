package com.zallatia.dentapp.ui.packagetrading.sale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R

/**
 * Sale step shown when the user has no balance to sell.
 */
class PackageTradingSaleStepNoPackages : PackageTradingSaleStepBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_package_trading_sale_step_no_packages, container, false)

    override fun onProgressDataChanged() {}
}
