package com.zallatia.dentcore.network.base

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.network.ServerConfiguration
import com.fasterxml.jackson.databind.ObjectMapper
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * Base of the requests APIManager sends. The request itself (endpoint, method, body, decode,
 * headers) is ApiRequest's; performRequest here sends it through APIManager's Volley queue to the
 * server of ServerConfiguration and hands the decoded result or a NetworkError to the listener,
 * exactly once.
 */
abstract class BaseRequest : ApiRequest() {

    fun interface Listener {
        fun onResponse(result: Any?, networkError: NetworkError?)
    }

    object Headers {
        fun requestHeaders(token: String?): HashMap<String, String> = HashMap(HeaderSupport.buildHeaders(token))
    }

    override val fullUrlString: String
        get() {
            val endpoint = getEndpointString()
            if (endpoint.startsWith("http://") || endpoint.startsWith("https://")) {
                return endpoint
            }
            return ServerConfiguration.serverUrlString() + endpoint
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
                responseRaw = result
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
        val request = StringApiRequest(method, fullUrlString, this, responseListener, errorListener)
        request.setRetryPolicy(getRetryPolicy())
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
