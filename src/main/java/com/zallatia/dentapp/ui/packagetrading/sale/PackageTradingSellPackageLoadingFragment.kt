/*
 * Shows a static loading layout while a sale runs. newInstance attaches an empty arguments Bundle,
 * and onCreateView inflates the layout.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zallatia.dentapp.R

class PackageTradingSellPackageLoadingFragment: Fragment() {

    companion object {
        fun newInstance() =
            PackageTradingSellPackageLoadingFragment().apply {
                arguments = Bundle()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_package_trading_sell_package_loading, container, false)
    }
}
