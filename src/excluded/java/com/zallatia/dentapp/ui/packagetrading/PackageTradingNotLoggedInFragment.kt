/*
 * Signed-out variant of the package trading content. Its header section gets only the
 * not-logged-in row, with no footer row and no notification handling of its own.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.os.Bundle

class PackageTradingNotLoggedInFragment : PackageTradingContentFragment() {

    override fun updateHeader() {
        adapter.addRow(PackageTradingContentAdapter.Section.HEADER, PackageTradingContentAdapter.CellType.HEADER_DATA_NOT_LOGGED_IN)
    }

    companion object {

        fun newInstance(): PackageTradingNotLoggedInFragment {
            val fragment = PackageTradingNotLoggedInFragment()

            fragment.arguments = Bundle()

            return fragment
        }
    }
}
