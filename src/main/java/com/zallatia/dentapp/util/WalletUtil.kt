/*
 * Builds an Intent that opens WalletActivity.
 */
package com.zallatia.dentapp.util

import android.content.Context
import android.content.Intent
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.ui.wallet.WalletActivity

class WalletUtil {

    companion object {
        fun getWalletIntent(context: Context?): Intent {
            // A null context falls back to the one returned by DentApplication.AppContext().
            val contextToUse = context ?: DentApplication.AppContext()
            return Intent(
                contextToUse,
                WalletActivity::class.java
            )
        }
    }
}
