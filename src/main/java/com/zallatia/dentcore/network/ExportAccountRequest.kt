/*
 * Gathers identifiers for the current user and device into a map, POSTs it to the export endpoint
 * and decodes the reply as an ExportAccountResult. The map is rebuilt on each getHttpBodyData call
 * from TrackingManager, APIManager.account, the advertising ID and, when enabled, the Appboy user.
 * Keys whose values are unavailable are left out rather than sent as null, and getHttpBody stays
 * null.
 */
package com.zallatia.dentcore.network

import android.content.Context
import com.appboy.Appboy
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.model.account.ExportAccountResult
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Sends a request to export service-specific identifiers.
 */

class ExportAccountRequest(private val context: Context) : BaseRequest() {

    // Request specific attributes
    override fun getHttpBody() = null
    override fun getHttpMethod() = HttpMethod.POST

    override fun getEndpointString(): String = "/api/profile/export"

    override fun getHttpBodyData(): Any? {
            val bodyMap = mutableMapOf<String, Any>()

            bodyMap["deviceType"] = "Android"

            val trackingEnabled = TrackingManager.isTrackingEnabled()

            bodyMap["trackingEnabled"] = trackingEnabled

            // accountId, phoneNumber and email all come from APIManager.account, so with no
            // account none of the three is sent; the account's userName is sent under the
            // phoneNumber key.
            APIManager.account?.let { account ->
                bodyMap["accountId"] = account.id
            }

            APIManager.account?.userName?.let { phoneNumber ->
                bodyMap["phoneNumber"] = phoneNumber
            }

            APIManager.account?.email?.let { email ->
                bodyMap["email"] = email
            }

            try {
                // If the advertising ID lookup throws, the stack trace is printed and the body
                // goes out without an "idfa" key instead of the request failing.
                val idfa = AdvertisingIdClient.getAdvertisingIdInfo(context).id

                bodyMap["idfa"] = idfa
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            if (TrackingManager.isAppboyEnabled()) {
                val currentUserId = Appboy.getInstance(context).currentUser?.userId

                // A null or blank user ID such as "  " is left out.
                if(!currentUserId.isNullOrBlank()) {
                    bodyMap["brazeUserId"] = currentUserId
                }
            }

            // With tracking off, notes says some service IDs may be missing; with tracking on,
            // notes is an empty string, so the key is always present.
            val notes = if (trackingEnabled)
                ""
            else
                "Tracking was disabled by the user. Some service-IDs may be missing. "

            bodyMap["notes"] = "$notes"

            return bodyMap
        }

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<ExportAccountResult>() {
        }) as ExportAccountResult
    }
}
