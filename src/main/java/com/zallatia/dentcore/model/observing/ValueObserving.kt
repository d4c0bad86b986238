package com.zallatia.dentcore.model.observing

/**
 * An object, typically a class or struct, to contain ValueObservers that can then be canceled together.
 *
 * @property valueObservers The value observers that are this object's to manage.
 */
interface ValueObserving {
    val valueObservers: MutableList<ValueObserver>

    /** Cancels each observation and then clears the valueObservers collection. */
    fun cancelValueObserving() {
        // Each cancel removes entries from its sender's list, not from this one, so this list
        // still has to be cleared afterwards.
        valueObservers.forEach { it.cancel() }
        valueObservers.clear()
    }
}
