package com.zallatia.dentcore.model.observing

object ValueObservingUtil {
    /**
     * Adds a value observer to a list of value observers unless it is already in it.
     * @param valueObserver The value observer to add.
     * @param list The list of value observers.
     * @return True if the value observer is in the list afterwards, false if it is null or not valid.
     */
    fun addValueObserverToList(valueObserver: ValueObserver?, list: MutableList<ValueObserver>): Boolean {
        if (valueObserver == null) {
            return false }
        if (!valueObserver.isValid())
        {
            return false
        }
        // An observer already in the list counts as success, so adding it again returns true
        // without making a duplicate.
        if (containsValueObserverInList(valueObserver, list))
        {
            return true
        }
        list.add(valueObserver)
        return true
    }

    /**
     * Checks if a list contains a value observer.
     * @param valueObserver The value observer to look for.
     * @param list The list of value observers.
     * @return True if the list already contains the value observer.
     */
    fun containsValueObserverInList(valueObserver: ValueObserver, list: MutableList<ValueObserver>): Boolean {
        // Uses ValueObserver.equals: same receiver, sender and notification, whatever the handler.
        return list.any { it == valueObserver }
    }
}
