/*
 * Filters package order history items by a query, reporting each match to a listener as it is
 * found and then signalling the end. start walks the source in order. evaluate appends each match
 * to results and calls onItemMatches, then finish calls onFinished. Only the phone number property
 * is supported, and any other filteredProperty matches nothing. The calls happen synchronously
 * inside start, so the listener must be set beforehand.
 */
package com.zallatia.dentapp.util

import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.model.PackageOrderHistoryItem

class PackageOrderHistoryItemFilter(
    source: List<PackageOrderHistoryItem>,
    query: String,
    filteredProperty: String = "phoneNumber",
) {

    // *********************************************************************************************
    // region Fields
    // *********************************************************************************************
    var source: List<PackageOrderHistoryItem> = source
        private set
    var query: String = query
        private set
    var filteredProperty: String = filteredProperty
        private set

    /**
     * This list is filled only by evaluate. The same mutable list is handed to the listener each
     * time, so it reflects later additions.
     */
    val results: MutableList<PackageOrderHistoryItem> = ArrayList()

    var listener: Listener? = null
    // endregion

    // *********************************************************************************************
    // region Private Functions
    // *********************************************************************************************
    private fun evaluate(item: PackageOrderHistoryItem): Boolean {
        val matched = matchesCondition(item)
        if (matched) {
            results.add(item)

            // currentResults is the live results list and already contains matchedItem.
            listener?.onItemMatches(this, item, results)
        }
        return matched
    }

    private fun finish() {
        listener?.onFinished(this)
    }

    private fun matchesCondition(item: PackageOrderHistoryItem): Boolean {
        // The comparison ignores case, so "phoneNumber" and "PhoneNumber" both select phone
        // matching.
        return when (filteredProperty.lowercase()) {
            "phonenumber" -> matchesPhoneNumber(item)
            else -> false
        }
    }

    private fun matchesPhoneNumber(item: PackageOrderHistoryItem): Boolean {
        // Items without a phone number never match.
        val phoneNumber = item.phoneNumber ?: return false
        val cleanPhoneNumber = PhoneNumberValidationHelper.clean(phoneNumber)
        val cleanQuery = PhoneNumberValidationHelper.clean(query)
        // Both sides go through the same cleaning before the case-insensitive substring test, so
        // formatting is treated alike. An empty cleaned query matches every item that has a
        // number, because contains of "" is true.
        return cleanPhoneNumber.contains(cleanQuery, true)
    }
    // endregion

    // *********************************************************************************************
    // region Public Functions
    // *********************************************************************************************
    fun start() {
        // Matches are collected into results through evaluate, and onFinished fires only after the
        // whole source has been walked.
        source.filter {
            evaluate(it)
        }
        finish()
    }
    // endregion

    // *********************************************************************************************
    // region Listener
    // *********************************************************************************************
    interface Listener {
        fun onItemMatches(
            sender: PackageOrderHistoryItemFilter, matchedItem: PackageOrderHistoryItem,
            currentResults: List<PackageOrderHistoryItem>
        )

        fun onFinished(sender: PackageOrderHistoryItemFilter)
    }
    // endregion
}
