/*
 * Handles a package history response in four steps. It resets every entry's contactImported flag,
 * copies the name and import status from stored entries with the same phone number, imports
 * contact names when any entry still needs them, and stores the result. Errors are recorded and
 * the request is completed in every case.
 */
package app.core

import android.content.Context
import app.api.PackageHistoryRequest
import app.duration.ContactLookup
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class PackageOrderHistoryCallback(private val context: Context, val request: PackageHistoryRequest) : ApiRequest.ResponseListener {
        override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
            result?.let {
                val items = it as MutableList<PackageOrderHistoryItem>
                // Resetting first makes entries with no stored match count as unimported.
                items.forEach{ item -> item.contactImported = false }

                // Carry contact data over from the stored history to entries with the same number
                DentRepository.getPackageHistory().forEach() {
                    // If the stored history has several entries with one number, the last one
                    // wins. For example, stored A then B for the same number leaves the new entry
                    // with B's name.
                    oldItem -> items.filter() { newItem -> newItem.phoneNumber == oldItem.phoneNumber }
                      .forEach() { newitem ->
                            newitem.fullName = oldItem.fullName
                            newitem.contactImported = oldItem.contactImported
                      }
                }
                val lookup = ContactLookup()
                // importContactNames runs only when some entry still lacks imported data.
                if (lookup.hasUnimported(items)) {
                    lookup.importContactNames(items, context)
                }
                DentRepository.setPackageHistory(items)
            }

            networkError?.let { DentRepository.setError(it) }
            DentRepository.completeRequest(request)
        }
    }
