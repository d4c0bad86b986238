/*
 * Casts parts of a repository app event: its identifier to a package item, or its payload to a
 * currency list. Each returns null when the event is null, with a warning logged, or when the
 * value has another type, without logging.
 */
package app.offerwall

import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.packageitem.PackageItem

class PackageNotificationMappers {

    companion object PackageNotificationMapper {
        fun mapPackageItem(notification: DentRepository.AppEvent?): PackageItem? {
            if(notification == null) {
                Logger.logWarning("received Notification in tokenOfferPaymentOptionsChanged without identifier")
                return null
            }

            // as? yields null rather than throwing when the identifier is missing or another type.
            val item = notification.identifier as? PackageItem

            return item
        }

        fun mapCurrencies(notification: DentRepository.AppEvent?): List<Currency>? {
            if(notification == null) {
                Logger.logWarning("received Notification in tokenOfferPaymentOptionsChanged without NetworkNotification")
                return null
            }

            // Null when the payload is not a mutable list.
            val currencies = notification.payload as? MutableList<Currency>

            return currencies
        }
    }
}
