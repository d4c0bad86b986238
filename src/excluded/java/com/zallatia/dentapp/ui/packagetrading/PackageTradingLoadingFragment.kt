/*
 * Package trading screen that shows the data-loading header cell; all list and notification
 * handling comes from PackageTradingContentFragment, and only updateHeader is overridden.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.os.Bundle

class PackageTradingLoadingFragment : PackageTradingContentFragment() {

    companion object {

        fun newInstance(): PackageTradingLoadingFragment {
            return PackageTradingLoadingFragment().apply {
                arguments = Bundle()
            }
        }

    }


    override fun updateHeader() {
        adapter.setHeaderCellType(
            PackageTradingContentAdapter.Section.HEADER,
            PackageTradingContentAdapter.CellType.HEADER_DATA_LOADING
        )
    }

}
