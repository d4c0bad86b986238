/*
 * Base class for managers that keep their own observer list and publish value changes.
 * handleValueChanged passes success results first to this manager's observers, skipping
 * excludeObserver, then posts the unwrapped value through APIManager.
 */
package com.zallatia.dentcore.manager.base

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.observing.ValueObservable
import com.zallatia.dentcore.model.observing.ValueObserver

open class BaseManager: ValueObservable {
    // ValueObservable protocol
    override var valueObservers: MutableList<ValueObserver> = mutableListOf()

    /**
     * Non-success results are logged and dropped, so neither group of observers hears about
     * errors.
     */
    fun handleValueChanged(notification: Name, result: BaseResult, excludeObserver: Any? = null) {

        val successResult = (result as? SuccessResult<*>)

        if (successResult == null) {
            TDLog.e("Unable to handle value changed for non success result")
            return
        }

        // notify internal observers first
        notifyValueObservers(notification, result, excludeObserver)

        // explicitly post new value to public observers
        APIManager.post(notification, successResult.value, null)
    }

    fun logout() {
        // clean manager user data
        clearAllUserData()
    }

    protected open fun clearAllUserData() { }

    /**
     * Uses the observer from valueObserverForNotification if there is one. Otherwise it builds an
     * observer bound to this manager and the receiver, or an empty observer when the receiver is
     * null.
     */
    fun prepareValueObserverFor(notification: Name, receiver: Any?, completion: ((BaseResult) -> Unit)?): ValueObserver {
        var observer = this.valueObserverForNotification(notification, receiver)

        if (observer == null) {
            observer = if (receiver != null) {
                ValueObserver(notification, this, receiver, completion)
            } else {
                ValueObserver()
            }
        }

        // The !! cannot throw, since both branches above assign a non-null observer.
        return observer!!
    }
}
