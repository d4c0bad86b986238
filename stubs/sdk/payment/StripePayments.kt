// Stand-in for the Stripe / Google Pay payment service the app checks before offering its Stripe routes: no Stripe account and no Google Pay here, so neither is supported unless a test says so.
package payment

import android.content.Context

class StripePayments private constructor() {
    fun isStripeSupported(): Boolean = testStripeSupported

    fun isGooglePaySupported(): Boolean = googlePayReady

    companion object {
        val instance = StripePayments()

        /** Set only by tests: Stripe is set up for this app. */
        @JvmField
        var testStripeSupported = false

        /** Set only by tests: Google Pay is ready on this device (read by the next readiness check). */
        @JvmField
        var testGooglePayReady = false

        private var googlePayReady = false

        fun checkGooglePayReadiness(context: Context) {
            googlePayReady = testGooglePayReady
        }
    }
}
