/*
 * Builds the POST body for the profile export call from the device type, the tracking flag,
 * whichever account fields are set, the advertising ID and, when that tracking is active, the
 * Appboy user ID. The map is rebuilt on each getHttpBodyData call from DentRepository.account and
 * AnalyticsManager as they are at that moment. decode turns the reply into an ExportAccountResult.
 */
package app.api

import android.content.Context
import com.zallatia.dentcore.model.account.ExportAccountResult
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.appboy.Appboy
import app.core.AnalyticsManager
import app.core.DentRepository

class AccountExportRequest(private val context: Context) : ApiRequest() {

    override fun getEndpointString(): String = "/api/profile/export"

    override fun getHttpBody(): String? = null

    override fun getHttpBodyData(): Any? {
        val deviceType = "Android"
        val trackingEnabled = AnalyticsManager.isTrackingAllowed()

        val body = mutableMapOf<String, Any?>(
            "deviceType" to deviceType,
            "trackingEnabled" to trackingEnabled
        )

        // Each field is added only when both the account and that field are non-null, so absent
        // values are left out of the map rather than sent as null.
        DentRepository.account?.let { account -> body["accountId"] = account.id }
        DentRepository.account?.userName?.let { number -> body["phoneNumber"] = number }
        DentRepository.account?.email?.let { mail -> body["email"] = mail }

        try {
            // getAdvertisingIdInfo blocks and may throw, for example on the main thread. A failure
            // is only printed, and the body is then sent without idfa.
            body["idfa"] = AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (AnalyticsManager.isBrazeTrackingActive()) {
            val brazeUserId = Appboy.getInstance(context).currentUser?.userId
            if (!brazeUserId.isNullOrBlank()) {
                body["brazeUserId"] = brazeUserId
            }
        }

        body["notes"] = if (!trackingEnabled) {
            "Tracking was disabled by the user. Some service-IDs may be missing. "
        } else {
            ""
        }

        return body
    }

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue<ExportAccountResult>(data, AccountExportResponseType())
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    private class AccountExportResponseType : TypeReference<ExportAccountResult>() {}

}
