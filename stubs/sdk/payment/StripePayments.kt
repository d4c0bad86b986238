// Stand-in for the Stripe / Google Pay payment service the app checks before offering its Stripe routes and pays through: no Stripe account and no Google Pay here, so neither is supported and nothing is paid unless a test says so. A paid sheet tells the app's server (dent.server.url), as Stripe's webhook does.
package payment

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zallatia.dentcore.model.stripe.StripePaymentMetaInfo
import java.net.HttpURLConnection
import java.net.URL

class StripePayments private constructor() {
    fun isStripeSupported(): Boolean = testStripeSupported

    fun isGooglePaySupported(): Boolean = googlePayReady

    /** The Google Pay sheet for [info]; [completion] hears whether it was paid (here: no, unless a test set testPaid). */
    fun presentGooglePay(activity: Activity, info: StripePaymentMetaInfo, completion: (Boolean) -> Unit) {
        val paid = testPaid && info.clientSecret.isNotEmpty()
        // Stripe's notice reaches the server before the sheet closes.
        if (paid) Thread { notifyServer(info.clientSecret) }.apply { start() }.join()
        Handler(Looper.getMainLooper()).post { completion(paid) }
    }

    /** Stripe's webhook to the merchant's server: the payment intent of [clientSecret] succeeded. */
    private fun notifyServer(clientSecret: String) {
        val c = URL(System.getProperty("dent.server.url") + "/api/stripe/webhook").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"type":"payment_intent.succeeded","data":{"object":{"client_secret":"$clientSecret"}}}""".toByteArray()) }
        c.responseCode
    }

    companion object {
        val instance = StripePayments()

        /** Set only by tests: Stripe is set up for this app. */
        @JvmField
        var testStripeSupported = false

        /** Set only by tests: Google Pay is ready on this device (read by the next readiness check). */
        @JvmField
        var testGooglePayReady = false

        /** Set only by tests: the user pays in the Google Pay sheet (false: it is closed unpaid). */
        @JvmField
        var testPaid = false

        private var googlePayReady = false

        fun checkGooglePayReadiness(context: Context) {
            googlePayReady = testGooglePayReady
        }
    }
}
