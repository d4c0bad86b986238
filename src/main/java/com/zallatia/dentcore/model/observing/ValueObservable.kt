package com.zallatia.dentcore.model.observing

import app.core.DentRepository
import com.zallatia.dentcore.model.BaseResult

/**
 * An object that allows for self managed observing using value observers.
 */
interface ValueObservable {
    /** The value observers for the object */
    val valueObservers: MutableList<ValueObserver>

    /**
     * Adds a value observer to the value observable.
     * @param valueObserver The value observer to add.
     * @return True if the value observer is in the list afterwards, false if it is null or not valid.
     */
    fun addValueObserver(valueObserver: ValueObserver?): Boolean {
        // Null, invalid or already present observers are not added. Duplicates are matched by
        // receiver, sender and notification.
        return ValueObservingUtil.addValueObserverToList(valueObserver, valueObservers)
    }

    /**
     * Checks if the observable is already observing by the value observer that is passed in.
     * @param valueObserver The value observer to check for.
     * @return If the observable already has that value observer.
     */
    fun containsValueObserver(valueObserver: ValueObserver): Boolean {
        return ValueObservingUtil.containsValueObserverInList(valueObserver, valueObservers)
    }

    /**
     * Posts a notification to all value observers.
     * @param notification The notification just posted.
     * @param result The result of the notification.
     * @param exclude Exclude this object from receiving this notification. This is particularly useful for networking
     * results to prevent receiving the result more then once.
     */
    fun notifyValueObservers(notification: DentRepository.AppEvent.EventType, result: BaseResult, exclude: Any?) {
        // Loops over a filtered copy, so a handler that adds or removes observers does not disturb
        // this iteration.
        valueObserversForNotification(notification).forEach {
            // This is an identity check. With a null exclude, observers whose receiver has been
            // garbage collected are also skipped.
            if(it.receiver !== exclude) {
                it.notificationHandler?.let { it1 -> it1(result) }
            }
        }
    }

    /**
     * Removes all value observers of the receiver that observe an optional notification.
     * @param receiver The receiver to remove all value observers for.
     * @param notification If not null, this removes all for that notification, otherwise it removes all.
     */
    fun removeValueObserver(receiver: Any, notification: DentRepository.AppEvent.EventType?) {
        // Receiver and notification are compared by identity. A null notification removes every
        // observer of that receiver.
        valueObservers.removeAll { valueObserver ->
            valueObserver.receiver === receiver && (notification == null || valueObserver.notification === notification)
        }
    }

    /**
     * Removes all value observers for a notification.
     * @param notification The notification to remove all value observers.
     */
    fun removeValueObserversForNotification(notification: DentRepository.AppEvent.EventType) {
        valueObservers.removeAll { it.notification === notification }
    }

    /**
     * Finds a value observer with a notification.
     * @param notification the notification to look for.
     * @param receiver The receiver of the value observer, or whatever it is using to create the value observer.
     * @return The found observer or null if it can't be found.
     */
    fun valueObserverForNotification(notification: DentRepository.AppEvent.EventType, receiver: Any?): ValueObserver? {
        // Returns the first match in list order.
        valueObservers.forEach {
            if (it.notification === notification && it.receiver === receiver)
                return it
        }
        return null
    }

    fun valueObserversForNotification(notification: DentRepository.AppEvent.EventType): List<ValueObserver> {
        return valueObservers.filter { it.notification === notification }
    }
}
