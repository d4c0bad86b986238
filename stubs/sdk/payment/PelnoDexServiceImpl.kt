// Stand-in for the PelnoDex (Binance-Pay-style) pay app behind PelnoDexService: the app is not on this device, so every payment is cancelled unless a test sets testPaid.
package payment

import android.content.Context
import android.os.Handler
import android.os.Looper
import pelnodex.PayCallback
import pelnodex.PelnoDexParam
import pelnodex.PelnoDexService

class PelnoDexServiceImpl(context: Context) : PelnoDexService {
    private var payCallback: PayCallback? = null

    override fun pay(payParam: PelnoDexParam?, payCallback: PayCallback?) {
        this.payCallback = payCallback
        Handler(Looper.getMainLooper()).post {
            if (testPaid && payParam != null) payCallback?.onSuccess() else payCallback?.onCancel()
        }
    }

    override fun getPayCallback(): PayCallback? = payCallback

    companion object {
        /** Set only by tests: the user confirms the payment in the pay app (false: it is cancelled). */
        @JvmField
        var testPaid = false
    }
}
