/*
 * Starts a PelnoDex payment from token offer purchase metadata and reports the outcome to a
 * PaymentListener under the BINANCE route. processPayment checks the handler state, builds a
 * PelnoDexParam, and then either pays at once or first asks the user in a dialog. A stored
 * preference records that the user accepted, so later calls skip the dialog. Problems found before
 * payment come back as a NetworkError, while cancel and success arrive later through the
 * PayCallback.
 */
package payment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import pelnodex.PelnoDexParam
import pelnodex.PelnoDexProvider
import pelnodex.PayCallback
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.NetworkError
import app.core.PreferenceStorage
import app.log.Logger
import com.zallatia.dentapp.R

object PelnoDexHandler : PaymentHandler(PaymentOption.SupportedRoutes.BINANCE) {
    fun isEnabled(): Boolean {
        return true
    }

    fun isPaymentPending(): Boolean {
        return paymentPending
    }

    /**
     * Checked by processPayment, which rejects a new request with error code -923 while this is
     * true.
     */
    private var paymentPending = false

    /**
     * Returns null as soon as any of the six required values is missing, so processPayment can
     * report -924; the timestamp is passed on as a string.
     */
    private fun toPelnoDexParams(paymentMetaData: TokenOfferPurchaseMetadata): PelnoDexParam? {
        val merchandId = paymentMetaData.metaData?.merchandId ?: return null
        val paymentIntentId = paymentMetaData.paymentIntentId ?: return null
        val timestamp = paymentMetaData.metaData?.timestamp ?: return null
        val nonce = paymentMetaData.metaData?.nonce ?: return null
        val cert = paymentMetaData.metaData?.cert ?: return null
        val signature = paymentMetaData.metaData?.signature ?: return null
        return PelnoDexParam(
            merchandId,
            paymentIntentId,
            timestamp.toString(),
            nonce,
            cert,
            signature
        )
    }

    private fun buildErrorStatus(
        context: Context, errorCode: Int, details: String? = null
    ): NetworkError {
        val networkError = NetworkError(
            context, errorCode
        )
        val title: String
        val message: String
        // Code -923 gets the pending-payment title and message; any other code gets the general
        // title and message.
        if (errorCode == -923) {
            title = context.getString(R.string.payment_pending_error_title)
            message = context.getString(R.string.payment_pending_error_message)
        } else {
            title = context.getString(R.string.stripe_error_general_title)
            // The placeholder becomes the details in parentheses, so details "x" gives " (x)", or
            // it is removed when details is null.
            message = context.getString(R.string.stripe_error_general_message).replace("#error-placeholder",
                if (details != null) " ($details)" else "")
        }
        networkError.errorTitle = title
        networkError.errorMessage = message
        return networkError
    }

    private fun showConfirmDialog(activity: Activity,
                                  paymentHandler: PaymentListener,
                                  pelnoDexParam: PelnoDexParam) {
        val title = activity.getString(R.string.permission_binance_dialog_title)
        val message = activity.getString(R.string.permission_binance_dialog_message)
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(message)
        // The preference is stored before paying, so the next processPayment call skips this
        // dialog.
        builder.setPositiveButton(R.string.app_payment_wallet_usage_button_positive) { _, _ ->
            setInAppFlow(true)
            startPelnoDex(activity, paymentHandler, pelnoDexParam) }

        // Cancelling only closes the dialog, and the listener is not notified.
        builder.setNegativeButton(R.string.cancel) { di, _ -> di.cancel() }
        builder.show()

    }

    private fun startPelnoDex(activity: Activity,
                                paymentHandler: PaymentListener,
                                pelnoDexParam: PelnoDexParam) {

        // The callback maps cancel and success to statuses, and notifyStatus falls back to the
        // BINANCE route given to the constructor.
        PelnoDexProvider.getOrCreateService(
            CoreProvider
                .instance
        ).apply {
            pay(pelnoDexParam, object : PayCallback {
                override fun onCancel() {
                    notifyStatus(paymentHandler, PaymentStatus.Cancelled)
                }

                override fun onSuccess() {
                    notifyStatus(paymentHandler, PaymentStatus.Success)
                }
            })


        }


    }


    /**
     * Returns a NetworkError for problems found before payment starts, or null once the payment or
     * the dialog has been started.
     */
    fun processPayment(
        activity: Activity, paymentHandler: PaymentListener, paymentMetaData: TokenOfferPurchaseMetadata
    ): NetworkError? {

        // Checks run in order: disabled (-921), pending (-923), then incomplete metadata (-924).
        if (!this.isEnabled()) {
            Logger.logError("Binance pay is disabled")
            return buildErrorStatus(activity, -921)

        } else if (this.isPaymentPending()) {
            Logger.logError("Binance error: There is already one payment pending. Cannot " +
                    "process multiple payment requests at a time.")
            return buildErrorStatus(activity, -923)
        } else {
            val pelnoDexParam = toPelnoDexParams(paymentMetaData)
            if (pelnoDexParam == null) {
                return buildErrorStatus(activity, -924)
            }

            if (this.useInAppFlow()) {
                startPelnoDex(activity, paymentHandler, pelnoDexParam)
            } else {
                showConfirmDialog(activity, paymentHandler, pelnoDexParam)

            }
        }

        return null
    }


    private fun useInAppFlow(): Boolean {
        return PreferenceStorage.didAcceptInstalledApplicationAccess
    }
    private fun setInAppFlow(inAppFlow: Boolean) {
        PreferenceStorage.didAcceptInstalledApplicationAccess = inAppFlow
    }
}
