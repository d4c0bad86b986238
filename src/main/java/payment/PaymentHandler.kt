/*
 * Base for payment handlers that report a PaymentStatus to an optional PaymentListener, tagged
 * with a payment route. The private PaymentStatus constructor means only its nested Success,
 * Cancelled and Failed types can extend it, and only Failed may carry a NetworkError.
 */
package payment

import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.network.base.NetworkError

abstract class PaymentHandler(private val routes: PaymentOption.SupportedRoutes? = null) {

    protected fun notifyStatus(
        paymentInterface: PaymentListener?, status: PaymentStatus,
        paymentOptionRoute: PaymentOption.SupportedRoutes? = null
    ) {
        // A route the caller passes takes precedence; otherwise the constructor's route is used,
        // and that may be null too.
        val routes = paymentOptionRoute ?: this.routes
        paymentInterface?.onStatus(status, routes)
    }

    abstract class PaymentStatus private constructor() {
        object Success : PaymentStatus()
        object Cancelled : PaymentStatus()
        class Failed(val error: NetworkError? = null) : PaymentStatus()
    }

    interface PaymentListener {
        fun onStatus(status: PaymentStatus, paymentOption: PaymentOption.SupportedRoutes?)
    }
}
