/*
 * Variant of the package trading content shown when trading is not supported. It adds a
 * not-supported header row plus a footer, and sends the not-supported action to Navigator's info
 * screen. It also registers PACKAGE_PRICE_OFFERS_TOP_MSISDN_CHANGED, whose handling stays in the
 * superclass because onNotification is not overridden here.
 */
package com.zallatia.dentapp.ui.packagetrading

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentuicore.navigation.Navigator

class PackageTradingNotSupportedFragment : PackageTradingContentFragment() {

    override fun registerNotificationTypes() {
        super.registerNotificationTypes()

        notificationTypes.add(AccountNotification.NotificationType.PACKAGE_PRICE_OFFERS_TOP_MSISDN_CHANGED)
    }

    /**
     * Does nothing useful when activity is null, because Navigator receives the fragment's current
     * host.
     */
    override fun onNotSupportedAction() {
        Navigator.openNotSupportedInfo(activity)
    }

    override fun updateHeader() {
        // Header first, then footer, in the same order as the marketplace variant.
        adapter.addRow(PackageTradingContentAdapter.Section.HEADER, PackageTradingContentAdapter.CellType.HEADER_DATA_TRADING_NOT_SUPPORTED)
        adapter.addRow(PackageTradingContentAdapter.Section.FOOTER, PackageTradingContentAdapter.CellType.FOOTER)
    }

    companion object {

        fun newInstance(): PackageTradingNotSupportedFragment {
            val fragment = PackageTradingNotSupportedFragment()

            fragment.arguments = Bundle()

            return fragment
        }
    }
}
