/*
 * Defines the base for JSON-over-HTTP calls sent as Volley string requests. Subclasses supply the
 * endpoint, method, body and decode step. performRequest builds a StringApiRequest that reads the
 * body, content type and headers back from this ApiRequest when Volley asks for them.
 * HeaderSupport builds the device, app and auth headers, and copies the country headers of each
 * parsed response into responseHeaders before the success listener runs. Success and failure both
 * end in one ResponseListener call, carrying either the decoded result or a ResponseErrorInfo
 * whose type falls back to the endpoint.
 */
package com.zallatia.dentcore.network.base

import android.content.Context
import android.os.Build
import app.api.ApiConfig
import app.api.ResponseTypeRequest
import com.zallatia.dentapp.R
import app.core.DentRepository
import app.core.EsimManager
import app.core.NotificationHelper
import app.duration.AppInfo
import app.duration.DeviceInfo
import app.flags.AuthenticationManager
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.DeviceID
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import java.net.SocketException
import java.net.UnknownHostException
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.SSLHandshakeException

abstract class ApiRequest {

    enum class HttpMethod {
        GET, POST
    }

    /**
     * The base value comes from requiresTokenSanityCheck, which starts false, and subclasses may
     * override it. When it is true and a token was set, a response is reported as
     * usedExpiredAuthentication if AuthenticationManager's current token no longer matches.
     */
    open fun getRequiresTokenSanityCheck(): Boolean { return requiresTokenSanityCheck }
    /**
     * Set to decode's result just before the success callback; it is not cleared when a later call
     * fails.
     */
    var responseRaw: Any? = null
    /**
     * Filled by StringApiRequest.parseNetworkResponse with at most the Country-Code and
     * Country-Code-ISO3 headers; null until a response has been parsed.
     */
    var responseHeaders: HashMap<String, String>? = null

    /**
     * Read from ApiConfig once, when the instance is built, so a later base URL change doesn't
     * reach an existing request object.
     */
    protected val apiUrlString = ApiConfig.getBaseUrl()

    private var requiresTokenSanityCheck = false
    abstract fun getEndpointString(): String
    abstract fun getHttpMethod(): HttpMethod
    /**
     * Volley reads this through StringApiRequest.getBodyContentType.
     */
    protected open fun getRequestBodyContentType(): String {
        return "application/json; charset=utf-8"
    }

    //Stub to override payloads as needed
    protected open fun prepareHttpBody(httpBody: String?): String? {
        return httpBody
    }

    /**
     * Applied to getHttpBodyData before JSON serialization; a non-null result replaces any string
     * body.
     */
    protected open fun prepareHttpBodyData(httpBodyData: Any?): Any? {
        return httpBodyData
    }
    /**
     * The string body is used only when the body data is null or fails to serialize.
     */
    abstract fun getHttpBody(): String?
    abstract fun getHttpBodyData(): Any?
    class ErrorResponseType : TypeReference<ResponseErrorInfo>()
    /**
     * Any exception thrown here is turned into an error response by the success listener in
     * performRequest.
     */
    @Throws(JsonProcessingException::class)
    abstract fun decode(data: String): Any?
    var token: String? = null
    val unexpectedPayloadException = IllegalArgumentException("Unexpected Payload")


    class HeaderSupport {

        companion object {
            /**
             * Called for each request when Volley asks for headers, so every value is read fresh
             * at send time.
             */
            fun buildHeaders(token : String?): Map<String, String> {
                val headers = HashMap<String, String>()

                // Without a token no Authorization header is sent at all.
                if (token != null) {
                    headers["Authorization"] = "Bearer ${token}"
                }
                headers["Content-Type"] = "application/json; charset=utf-8"
                val coreContext = CoreProvider.AppContext()
                headers["Locale"] = coreContext.resources.getString(R.string.displayed_locale)
                val packInfo = coreContext.packageManager.getPackageInfo(coreContext.packageName, 0)
                headers["Bundle-ID"] = packInfo.packageName
                // A missing push token is sent as an empty header rather than left out.
                headers["Push-Token"] = NotificationHelper.getPushToken() ?: ""
                val displayMetrics = coreContext.resources.displayMetrics
                headers["Display-Density"] = displayMetrics.density.toString()
                headers["Bundle-Version"] = AppInfo.getBundleVersion(coreContext)
                headers["Build-Version"] = AppInfo.getBuildVersion(coreContext)
                headers["OS-Version"] = Build.VERSION.RELEASE

                addDeviceInfo(headers)
                addAdvertisingId(headers)

                // The x-api-key header is added only outside the production environment.
                if (ApiConfig.environment != ApiConfig.Environment.production) {
                    headers["x-api-key"] = "API_KEY_PLACEHOLDER"
                }

                return headers
            }

            /**
             * A null response, or one with neither header, gives an empty map.
             */
            fun extractCountryHeaders(response: NetworkResponse?) : HashMap<String, String> {
                val headers = HashMap<String, String>()
                addResponseHeader(response, "Country-Code", headers)
                addResponseHeader(response, "Country-Code-ISO3", headers)
                return headers
            }

            private fun addDeviceInfo(headers: HashMap<String, String>) {
                //Device Info
                headers["Device-Type"] = "Android"
                headers["Device-ID"] = DeviceID.get
                headers["Device-Manufacturer"] = DeviceInfo.manufacturer
                headers["Device-Model"] = DeviceInfo.model
                headers["Esim-Capable"] = EsimManager.isEsimSupported().toString()
                // Time zone ID and locale are read on every call, so device changes show up in the
                // next request.
                headers["Device-TimeZone"] = TimeZone.getDefault().id
                headers["Device-Locale"] = Locale.getDefault().toString()

            }

            private fun addAdvertisingId(headers: HashMap<String, String>) {
                // When the ID can't be fetched the Advertising-ID header is simply omitted.
                val advertisingId = getAdvertisingId() ?: return
                headers["Advertising-ID"] = advertisingId
            }

            private fun getAdvertisingId() : String? {
                return try {
                    AdvertisingIdClient.getAdvertisingIdInfo(CoreProvider.AppContext()).id
                } catch (ex: Exception) {
                    null
                }
            }

            private fun addResponseHeader(response: NetworkResponse?, key: String, resultHeaders: HashMap<String, String>) {
                try {
                    val value = findResponseHeader(response, key)
                    if (value != null) {
                        resultHeaders[key] = value
                    }
                } catch (ex: Exception) {
                    // A failure on one header is logged and skipped, so the other country header
                    // can still be added.
                    Logger.logStackTrace(ex)
                }
            }

            private fun findResponseHeader(response: NetworkResponse?, key:String) : String? {
                if (response == null) { return null }
                // Names match case-sensitively and the first header with that name wins; a null
                // header list gives null.
                val header = response.allHeaders?.firstOrNull {
                    it.name == key
                }?.value
                return header
            }
        }
    }

    /**
     * Bridges Volley to the owning ApiRequest: body, content type and headers are pulled from it
     * at send time, and response headers are pushed back into it.
     */
    class StringApiRequest(method: Int, url: String, private val request: ApiRequest, listener: Response.Listener<String>, errorListener: Response.ErrorListener): StringRequest(method, url, listener, errorListener) {

        override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
            // Runs before the response reaches the success listener, so responseHeaders is already
            // set when decode runs.
            val headers = HeaderSupport.extractCountryHeaders(response)
            request.responseHeaders = headers
            return super.parseNetworkResponse(response)
        }

        override fun getBody(): ByteArray {
            return request.getRequestBody()
        }

        override fun getBodyContentType(): String {
            return request.getRequestBodyContentType()
        }

        override fun getHeaders(): Map<String, String> {
            // Always uses the default isCurrentBaseUrl = true, so the token is sent whenever it is
            // set.
            return request.getRequestHeaders()
        }
    }

    open val fullUrlString: String
        get() {
            if ( this.getEndpointString().startsWith("http://") ||  this.getEndpointString().startsWith("https://")) {
                return getEndpointString()
            }

            return apiUrlString + getEndpointString()
        }


    /**
     * Serialized body data takes priority over the string body; if both are null the request has
     * an empty body.
     */
    protected fun getRequestBody(): ByteArray {
        var customRequestBody: String? = null

        var httpBody = prepareHttpBody(getHttpBody())
        val httpBodyData = prepareHttpBodyData(getHttpBodyData())

        if (httpBodyData != null) {
            try {
                val mapper = ObjectMapper()
                // A serialization failure is logged and leaves httpBody as the prepared string
                // body.
                httpBody = mapper.writeValueAsString(httpBodyData)
            } catch (ex:Exception) {
                Logger.logError("Unable to parse httpBodyData: $ex")
            }
        }

        //Manually set body when using httpBody
        if (httpBody != null) {
            customRequestBody = httpBody
        }

        if (customRequestBody != null) {
            // Kotlin's toByteArray encodes as UTF-8, matching the charset in the default content
            // type.
            return customRequestBody.toByteArray()
        }

        return ByteArray(0)
    }

    /**
     * Passing false builds the same headers without the Authorization header.
     */
    protected fun getRequestHeaders(isCurrentBaseUrl: Boolean = true): Map<String, String> {
        if (isCurrentBaseUrl) {
            return HeaderSupport.buildHeaders(token)
        }

        return HeaderSupport.buildHeaders(null)
    }

    /**
     * Wraps this request in a StringApiRequest and queues it. Each outcome is mapped to exactly
     * one listener call, with either the decoded result or an error.
     */
    open fun performRequest(context: Context, listener: ResponseListener) {
        val requestQueue = DentRepository.getRequestQueue(context)

        val responseListener: Response.Listener<String> = Response.Listener { response ->
            try {
                val requestToken = token

                if (requestToken != null) {
                    // Checked before decoding, so a response to a request made under an old token
                    // is never decoded.
                    if (getRequiresTokenSanityCheck() && token != AuthenticationManager.getCurrentToken()) {
                        Logger.logInfo("Authentication has changed")
                        listener.onResponse(null, networkError(context, NetworkError.StatusCode.usedExpiredAuthentication))
                        return@Listener
                    }
                }
                responseRaw = decode(response)
                listener.onResponse(responseRaw, null)
            } catch (ex: ConcurrentModificationException) {
                val info = networkError(context,  NetworkError.StatusCode.concurrentModification)
                updateHTTPRouteOnError(info)
                listener.onResponse(null, info )
            } catch (ex: ResponseTypeRequest.MissingResponseTypeException) {
                Logger.logStackTrace(ex)
                // Uses the fixed code -434 and copies the exception's message, or an empty string,
                // onto the error.
                val networkError = networkError(context, -434)
                networkError.message = ex.message ?: ""
                updateHTTPRouteOnError(networkError)
                listener.onResponse(null, networkError)
            } catch (ex: Exception) {
                val info = networkError(context,  NetworkError.StatusCode.unexpectedPayload)
                updateHTTPRouteOnError(info)
                listener.onResponse(null, info)
            }
        }

        //Respond with error listener.
        val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            val cause = error.cause
            // Unknown host and socket failures both map to the same generic network error from
            // ResponseErrorInfo.createNetworkError.
            if (cause is UnknownHostException) {
                val info = ResponseErrorInfo.createNetworkError(context)
                updateHTTPRouteOnError(info)
                listener.onResponse(null, info)
            } else if (cause is SocketException) {
                val info = ResponseErrorInfo.createNetworkError(context)
                updateHTTPRouteOnError(info)
                listener.onResponse(null, info)
            } else if (cause is SSLHandshakeException) {
                val info = networkError(context, NetworkError.StatusCode.sslHandshakeFailed)
                updateHTTPRouteOnError(info)
                listener.onResponse(null, info)
            } else {
                try {
                    // Other errors are read as a JSON error body. A missing network response or a
                    // body that isn't a ResponseErrorInfo throws here and falls back to wrapping
                    // the VolleyError.
                    val errorInfo = tryDecodeErrorPayload(error)
                    updateHTTPRouteOnError(errorInfo)
                    listener.onResponse(null, errorInfo)
                } catch (ex: Exception) {
                    val errorInfo = ResponseErrorInfo(context, error)
                    updateHTTPRouteOnError(errorInfo)
                    listener.onResponse(null, errorInfo)
                }
            }
        }

        // Request method: 0 = GET, 1 = POST
        var method = 0
        if (this.getHttpMethod() == HttpMethod.POST) {
            method = 1
        }
        val request = StringApiRequest(method, fullUrlString, this, responseListener, errorListener)
        // Retries depend on the method; see getRetryPolicy.
        request.setRetryPolicy(getRetryPolicy())
        // JSON responses are never served from Volley's cache.
        request.setShouldCache(false)

        // Without a queue the request is dropped and the listener is never called.
        if (requestQueue !=null) {
            requestQueue.add(request)
        }
    }

    private fun networkError(context: Context, networkErrorCode: Int) : ResponseErrorInfo {
        return ResponseErrorInfo(context, networkErrorCode)
    }

    /**
     * Throws on a null networkResponse or on a body Jackson can't map; the caller catches both.
     */
    private fun tryDecodeErrorPayload(error: VolleyError): ResponseErrorInfo {
        val data: ByteArray = error.networkResponse.data
        val mapper = ObjectMapper()
        return mapper.readValue(data, ErrorResponseType())
    }

    /**
     * Keeps a type sent by the server, and fills in the endpoint only when the type is null or
     * blank.
     */
    private fun updateHTTPRouteOnError(responseError: ResponseErrorInfo) {
        if (responseError.type.isNullOrBlank()) {
            responseError.type = this.getEndpointString()
        }
    }

    /**
     * GET gets one retry after the first attempt, and POST gets none, so a request body is never
     * sent twice by Volley.
     */
    protected fun getRetryPolicy(): RetryPolicy {
        var maxNetworkRetries = 1

        // POST requests are not retried
        if (this.getHttpMethod() == HttpMethod.POST) {
             maxNetworkRetries = 0
        }

        // Volley grows the timeout by timeout × multiplier on each retry, so a GET waits 60000 ms,
        // then 60000 + 60000 × 1.0 = 120000 ms.
        return DefaultRetryPolicy(60000, maxNetworkRetries, 1.0f)
    }

    /**
     * Each call carries either a result with a null error, or a null result with an error.
     */
    interface ResponseListener {
        fun onResponse(result: Any?, networkError: ResponseErrorInfo?)
    }
}
