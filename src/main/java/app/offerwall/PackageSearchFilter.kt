/*
 * Filters package order history items by whether each normalized phone number contains the
 * normalized query, collecting matches in source order. filter() walks the source once, adding
 * each match to results and reporting it to an optional listener, then signals completion;
 * getResults() gives those results. Only the property name phoneNumber, in any letter case,
 * selects a test; any other name matches nothing.
 */
package app.offerwall

import app.duration.PhoneNumberUtils
import com.zallatia.dentcore.model.PackageOrderHistoryItem

class PackageSearchFilter(source: List<PackageOrderHistoryItem>, query: String, filteredProperty: String = "phoneNumber") {

    interface PackageSearchFilterListener {
        fun onItemMatched(sender: PackageSearchFilter, matchedItem: PackageOrderHistoryItem, currentResults: List<PackageOrderHistoryItem>)
        fun onFilterComplete(sender: PackageSearchFilter)
    }

    private var listener: PackageSearchFilterListener? = null

    private var query: String = ""
    private var filteredProperty: String = ""

    private var source: List<PackageOrderHistoryItem> = listOf()
    private var results = mutableListOf<PackageOrderHistoryItem>()

    init {
        this.source = source
        this.query = query
        this.filteredProperty = filteredProperty
    }

    /**
     * Reports the match to the listener together with the results list so far, which already
     * includes this item.
     */
    private fun addIfMatches(item: PackageOrderHistoryItem): Boolean {
       val match = matches(item)
       if(match) {
           this.results.add(item)
           this.listener?.onItemMatched(this, item, this.results)
       }
       return match
    }

    /**
     * results is not cleared, so calling filter twice appends every match a second time.
     */
    fun filter() {
        this.source.map{ addIfMatches(it)}
        notifyFilterComplete()
    }

    private fun notifyFilterComplete() {
        this.listener?.onFilterComplete(this)
    }

    /**
     * Returns the internal list itself, so later filter runs change what callers hold.
     */
    fun getResults(): List<PackageOrderHistoryItem>{
        return results
    }

    private fun matches(item: PackageOrderHistoryItem): Boolean {
        var result = false
        // Lowercasing lets "PhoneNumber" or "PHONENUMBER" select the phone test.
        when (filteredProperty.lowercase()) {
            //it could be the other items will match too, but for now we only match phone numbers
            "phonenumber" -> result = matchesPhoneNumber(item)
        }
        return result
    }

    private fun matchesPhoneNumber(item: PackageOrderHistoryItem): Boolean {
        // Items without a phone number never match.
        return if (item.phoneNumber == null ) {
            false
        } else {
            // Both sides pass through the same normalize call, then a case-insensitive substring
            // test decides the match.
            PhoneNumberUtils.normalize(item.phoneNumber!!).contains(PhoneNumberUtils.normalize(this.query), ignoreCase = true)
        }


    }





}
