package app.braze

import android.content.Context
import com.appboy.Appboy
import com.appboy.AppboyUser
import java.math.BigDecimal

/**
 * The app's handle on the Braze SDK: the current user, custom events, purchases and the device id.
 */
class BrazeClient(private val braze: Appboy) {

    val currentUser: AppboyUser?
        get() = braze.currentUser

    val deviceId: String
        get() = braze.installTrackingId

    fun setUserId(userId: String) = braze.changeUser(userId)

    /**
     * Stores the app's install identifier on the current user.
     */
    fun setAppIdentifier(appIdentifier: String) {
        braze.currentUser?.setCustomUserAttribute("appIdentifier", appIdentifier)
    }

    fun logCustomEvent(eventName: String) = braze.logCustomEvent(eventName)

    fun logCustomEvent(eventName: String, eventProperties: EventProperties) =
        braze.logCustomEvent(eventName, eventProperties)

    fun logPurchase(productId: String, currencyCode: String?, price: BigDecimal) =
        braze.logPurchase(productId, currencyCode, price)

    fun requestImmediateDataFlush() = braze.requestImmediateDataFlush()

    object BrazeSdkHelper {
        fun getInstance(context: Context): Appboy = Appboy.getInstance(context)

        fun getBrazeClient(context: Context): BrazeClient = BrazeClient(getInstance(context))

        fun enableSdk(context: Context) = Appboy.enableSdk(context)

        fun disableSdk(context: Context) = Appboy.disableSdk(context)
    }
}
