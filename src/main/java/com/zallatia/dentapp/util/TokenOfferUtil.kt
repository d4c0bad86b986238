/*
 * Pulls the package item identifier and the currency payment options out of a network
 * notification. Each function logs a warning and returns null for a null notification. It also
 * returns null when the field holds some other type.
 */
package com.zallatia.dentapp.util

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.packageitem.PackageItem

class TokenOfferUtil {
    companion object {
        fun identifierFromNotification(notification: APIManager.NetworkNotification?): PackageItem? {
            if (notification == null) {
                TDLog.w("received Notification in tokenOfferPaymentOptionsChanged without identifier")
                return null
            }
            return notification.identifier as? PackageItem
        }

        @Suppress("UNCHECKED_CAST")
        fun paymentOptionsFromNotification(notification: APIManager.NetworkNotification?): List<Currency>? {
            if (notification == null) {
                TDLog.w("received Notification in tokenOfferPaymentOptionsChanged without NetworkNotification")
                return null
            }
            // The cast checks only that the payload is a MutableList, because element types are
            // erased at runtime.
            return notification.payload as? MutableList<Currency>
        }
    }
}
