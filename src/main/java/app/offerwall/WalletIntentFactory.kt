/*
 * Builds an intent that starts WalletActivity, using the application context when the given
 * context is null.
 */
package app.offerwall

import android.content.Context
import android.content.Intent
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.ui.wallet.WalletActivity

class WalletIntentFactory {

    companion object WalletIntentFactoryHelper {
        fun createWalletIntent(context: Context?): Intent {
            return Intent(context ?: DentApplication.appContext, WalletActivity::class.java)
        }
    }
}
