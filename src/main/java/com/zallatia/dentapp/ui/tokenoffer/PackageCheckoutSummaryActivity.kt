/*
 * Checkout summary screen that differs only by always asking for activity data backup.
 */
package com.zallatia.dentapp.ui.tokenoffer

class PackageCheckoutSummaryActivity : CheckoutSummaryActivity() {

    override fun shouldBackupActivityData(): Boolean {
        return true
    }
}
