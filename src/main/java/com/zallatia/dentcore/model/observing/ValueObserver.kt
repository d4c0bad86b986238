package com.zallatia.dentcore.model.observing

import app.core.DentRepository
import com.zallatia.dentcore.model.BaseResult
import java.lang.ref.WeakReference

/**
 * This class works like a lambda, but addresses issues commonly seen when using lambdas or an observing pattern.
 * @constructor
 * Creates a value observer.
 * @param notification The event type to observe.
 * @param sender The object that sends the notification.
 * @param receiver The object that listens. This code intentionally creates a weak reference on the receiver to avoid
 * needlessly creating retain cycles.
 * @param notificationHandler The code that is run when the notification is posted.
 * @property notification the event to observe on
 * @property receiver receiver of the notification
 * @property sender sender of the notification
 * @property notificationHandler The code block run when message is received
 * @property isCanceled Set to true if the observations are canceled.
 */
class ValueObserver(
    val notification: DentRepository.AppEvent.EventType? = null,
    sender: ValueObservable? = null,
    receiver: Any? = null,
    val notificationHandler: ((BaseResult) -> Unit)? = null
) {

    /**
     * These are weak references. Once the receiver or sender is collected, its getter returns null
     * and isValid becomes false.
     */
    private val receiverReference = WeakReference(receiver)
    private val senderReference = WeakReference(sender)

    /** Indicates if the observation has been canceled. */
    var isCanceled = false
        private set

    /** The object that receives the message. */
    val receiver: Any?
        get() = receiverReference.get()

    /** The object that sends the message. */
    val sender: ValueObservable?
        get() = senderReference.get()

    /** Cancels the value observation. */
    fun cancel() {
        // Repeated calls do nothing.
        if (isCanceled) return
        isCanceled = true
        // If the receiver is already collected, only the flag is set and the entry stays in the
        // sender's list.
        val receiver = receiver ?: return
        // Removes every observer of this receiver for this notification from the sender, not only
        // this one. A null notification removes all of the receiver's observers.
        this.sender?.removeValueObserver(receiver, notification)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ValueObserver::class.java) return false

        if (other !is ValueObserver) return false

        // Equality ignores notificationHandler and isCanceled.
        if (receiver != other.receiver) return false
        if (sender != other.sender) return false
        if (notification !== other.notification) return false
        return true
    }

    override fun hashCode(): Int {
        var result = receiver?.hashCode() ?: 0
        result = 31 * result + (sender?.hashCode() ?: 0)
        result = 31 * result + (notification?.hashCode() ?: 0)
        return result
    }

    /** True if the notification, sender, receiver and handler are all set and the observation is not canceled. */
    fun isValid(): Boolean {
        return notification != null
                && receiver != null
                && sender != null
                && notificationHandler != null
                && !isCanceled
    }

    /** Stores the value observer in a list. */
    fun storeIn(valueObservers: MutableList<ValueObserver>): Boolean {
        return ValueObservingUtil.addValueObserverToList(this, valueObservers)
    }
}
