/*
 * Provides a search query, the trimmed search text. filterList keeps the items that pass the
 * predicate, but returns the given list unchanged when the query is empty or whitespace-only.
 */
package com.zallatia.dentapp.ui.packagebrowser

interface SearchQueryHandler<T> {
    val searchText: String

    val query: String
        get() = trimmedSearchText

    val trimmedSearchText: String
        get() = searchText.trim()

    fun filterList(list: List<T>, filterFunction: (T) -> Boolean): List<T> {
        if (query.isEmpty()) {
            return list
        }

        val filteredItems = arrayListOf<T>()

        for (item in list) {
            if (filterFunction(item)) {
                filteredItems.add(item)
            }
        }

        return filteredItems
    }
}
