package app.state

import app.core.DentRepository
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.observing.ValueObservable
import com.zallatia.dentcore.model.observing.ValueObserver

/**
 * Base of the app layer's managers: it keeps their value observers and drops their cached state on
 * logout.
 */
open class BaseStateHolder : ValueObservable {

    override val valueObservers: MutableList<ValueObserver> = mutableListOf()

    /** Drops the state cached for the user. */
    open fun clear() {}

    open fun clearCache() = clear()

    fun reset() = clearCache()

    /**
     * The observer this holder has for [eventType] and [receiver], or a new one; without a
     * receiver the new one observes nothing.
     */
    fun createValueObserver(eventType: DentRepository.AppEvent.EventType, receiver: Any?,
                            completion: ((BaseResult) -> Unit)?): ValueObserver =
        valueObserverForNotification(eventType, receiver)
            ?: if (receiver != null) ValueObserver(eventType, this, receiver, completion) else ValueObserver()

    fun createObserver(eventType: DentRepository.AppEvent.EventType, receiver: Any?, completion: ((BaseResult) -> Unit)?) =
        createValueObserver(eventType, receiver, completion)

    fun observe(eventType: DentRepository.AppEvent.EventType, receiver: Any?, completion: ((BaseResult) -> Unit)?) =
        createValueObserver(eventType, receiver, completion)

    /**
     * Tells the observers, but [keepNotifiedForReceiver], about [result], and posts its value to the
     * repository's subscribers. A failed result goes to the observers only.
     */
    fun notifyObservers(eventType: DentRepository.AppEvent.EventType, result: BaseResult, keepNotifiedForReceiver: Any?) {
        notifyValueObservers(eventType, result, keepNotifiedForReceiver)
        (result as? SuccessResult<*>)?.let { DentRepository.postEvent(eventType, it.value) }
    }
}
