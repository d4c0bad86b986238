package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.helper.ContactHelper
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import com.zallatia.dentcore.network.PackageOrderHistoryRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class PackageHistoryListener(private val context: Context,
                             private val request: PackageOrderHistoryRequest) : BaseRequest.Listener {

    override fun onResponse(retVal: Any?, error: NetworkError?) {
        if (retVal != null) {
            // A non-null result must be a MutableList, and its elements are not checked at
            // runtime. Every new item starts unimported, so only entries matched in the previous
            // history regain an imported state.
            val newItems = retVal as MutableList<PackageOrderHistoryItem>

            // at first, mark all new items as not imported
            newItems.forEach { item ->
                item.contactImported = false
            }

            // then, update the contact imported value/full name for all items which have been
            // found in the response and have already been processed before
            APIManager.packageHistory.forEach {
                // Matching is by phone number only. Several new items with one number all take
                // that old entry's name and flag, and among duplicate old entries the last one
                // wins.
                val filteredList = newItems.filter { item ->
                    it.phoneNumber == item.phoneNumber
                }
                filteredList.forEach { item ->
                    item.fullName = it.fullName
                    item.contactImported = it.contactImported
                }
            }

            // process all items which have not been processed yet
            val contactHelper = ContactHelper()
            // The contact lookup is skipped when the helper reports no unimported items.
            if (contactHelper.hasUnimportedContacts(newItems)) {
                contactHelper.findContactsForHistoryItems(newItems, context)
            }

            // update list
            APIManager.packageHistory = newItems
        }

        if (error != null) {
            APIManager.setError(error)
        }

        APIManager.finishRequest(request)
    }
}
