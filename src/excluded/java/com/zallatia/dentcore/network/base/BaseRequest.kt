package com.zallatia.dentcore.network.base

import android.content.Context
import android.os.Build
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.network.ServerConfiguration
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import java.net.SocketException
import java.net.UnknownHostException
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.SSLHandshakeException

/**
 * Base of the requests APIManager sends: a subclass gives the endpoint, method, body and decode;
 * performRequest sends it through Volley to the server of ServerConfiguration and hands the decoded
 * result or the failure to the listener, exactly once.
 */
abstract class BaseRequest {

    enum class HttpMethod {
        GET, POST
    }

    fun interface Listener {
        fun onResponse(result: Any?, networkError: NetworkError?)
    }

    abstract fun getEndpointString(): String
    abstract fun getHttpMethod(): HttpMethod
    abstract fun getHttpBody(): String?
    abstract fun getHttpBodyData(): Any?

    @Throws(JsonProcessingException::class)
    abstract fun decode(data: String): Any?

    /**
     * When a subclass turns this on, an answer to a request sent with a token that is no longer the
     * current one is reported as usedExpiredAuthentication.
     */
    open fun getRequiresTokenSanityCheck(): Boolean = false

    var token: String? = null
    var responseHeaders: HashMap<String, String>? = null

    /**
     * Built once per request object, so its stack trace shows where the request was created.
     */
    val unexpectedPayloadException = IllegalArgumentException("Unexpected Payload")

    protected open fun getRequestBodyContentType(): String = "application/json; charset=utf-8"

    /**
     * With false the Authorization header is left out; all other headers stay the same.
     */
    protected fun getRequestHeaders(isCurrentBaseUrl: Boolean = true): Map<String, String> =
        Headers.requestHeaders(if (isCurrentBaseUrl) token else null)

    protected open fun prepareHttpBody(httpBody: String?): String? = httpBody

    protected open fun prepareHttpBodyData(httpBodyData: Any?): Any? = httpBodyData

    val fullUrlString: String
        get() {
            val endpoint = getEndpointString()
            if (endpoint.startsWith("http://") || endpoint.startsWith("https://")) {
                return endpoint
            }
            return ServerConfiguration.serverUrlString() + endpoint
        }

    object Headers {
        fun requestHeaders(token: String?): HashMap<String, String> {
            val headers = HashMap<String, String>()
            if (token != null) {
                headers["Authorization"] = "Bearer $token"
            }
            headers["Content-Type"] = "application/json; charset=utf-8"
            val context = CoreProvider.AppContext()
            headers["Bundle-ID"] = context.packageName
            headers["OS-Version"] = Build.VERSION.RELEASE ?: ""
            headers["Device-Type"] = "Android"
            headers["Device-Manufacturer"] = Build.MANUFACTURER ?: ""
            headers["Device-Model"] = Build.MODEL ?: ""
            headers["Device-TimeZone"] = TimeZone.getDefault().id
            headers["Device-Locale"] = Locale.getDefault().toString()
            return headers
        }

        fun countryHeaders(response: NetworkResponse?): HashMap<String, String> {
            val headers = HashMap<String, String>()
            for (key in listOf("Country-Code", "Country-Code-ISO3")) {
                response?.headers?.get(key)?.let { headers[key] = it }
            }
            return headers
        }
    }

    private class VolleyStringRequest(
        method: Int,
        url: String,
        private val request: BaseRequest,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) : StringRequest(method, url, listener, errorListener) {

        override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
            request.responseHeaders = Headers.countryHeaders(response)
            return super.parseNetworkResponse(response)
        }

        override fun getBody(): ByteArray = request.getRequestBody()

        override fun getBodyContentType(): String = request.getRequestBodyContentType()

        override fun getHeaders(): Map<String, String> = request.getRequestHeaders()
    }

    /**
     * httpBodyData, when set, is sent as JSON in place of httpBody; with neither the body is empty.
     */
    protected fun getRequestBody(): ByteArray {
        var body = prepareHttpBody(getHttpBody())
        val bodyData = prepareHttpBodyData(getHttpBodyData())
        if (bodyData != null) {
            try {
                body = ObjectMapper().writeValueAsString(bodyData)
            } catch (ex: Exception) {
                TDLog.e("Unable to serialize httpBodyData: $ex")
            }
        }
        return body?.toByteArray() ?: ByteArray(0)
    }

    open fun performRequest(context: Context, callback: Listener) {
        val responseListener = Response.Listener<String> { response ->
            if (token != null && getRequiresTokenSanityCheck() && token != AuthenticationManager.getToken()) {
                TDLog.i("Authentication has changed")
                callback.onResponse(null, routed(NetworkError(context, NetworkError.StatusCode.usedExpiredAuthentication)))
                return@Listener
            }
            val result = try {
                decode(response)
            } catch (ex: ConcurrentModificationException) {
                NetworkError(context, NetworkError.StatusCode.concurrentModification)
            } catch (ex: Exception) {
                TDLog.ex(ex)
                NetworkError(context, NetworkError.StatusCode.unexpectedPayload)
            }
            // A decode may answer with an error of its own (e.g. a refused logout).
            if (result is NetworkError) {
                callback.onResponse(null, routed(result))
            } else {
                callback.onResponse(result, null)
            }
        }

        val errorListener = Response.ErrorListener { error ->
            val networkError = when (error.cause) {
                is UnknownHostException, is SocketException -> NetworkError.offlineError(context)
                is SSLHandshakeException -> NetworkError(context, NetworkError.StatusCode.sslHandshakeFailed)
                else -> try {
                    decodeErrorPayload(context, error)
                } catch (ex: Exception) {
                    NetworkError(context, error)
                }
            }
            callback.onResponse(null, routed(networkError))
        }

        val method = if (getHttpMethod() == HttpMethod.POST) Request.Method.POST else Request.Method.GET
        val request = VolleyStringRequest(method, fullUrlString, this, responseListener, errorListener)
        // A POST is not repeated, because a resent POST could be applied twice.
        request.retryPolicy = DefaultRetryPolicy(60000, if (getHttpMethod() == HttpMethod.POST) 0 else 1, 1.0f)
        request.setShouldCache(false)
        APIManager.volleyRequestQueue(context)?.add(request)
    }

    /**
     * The server's error body (status, title, message, type) when it sent one.
     */
    private fun decodeErrorPayload(context: Context, error: VolleyError): NetworkError {
        val networkError = ObjectMapper().readValue(error.networkResponse.data, NetworkError::class.java)
        networkError.context = context
        return networkError
    }

    /**
     * A route sent by the server is kept; a blank one is filled with the endpoint.
     */
    private fun routed(networkError: NetworkError): NetworkError {
        if (networkError.httpRoute.isNullOrBlank()) {
            networkError.httpRoute = getEndpointString()
        }
        return networkError
    }
}
