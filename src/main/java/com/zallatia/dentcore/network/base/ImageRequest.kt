/*
 * Fetches a bitmap with GET through a Volley image request whose body, content type and headers
 * are read back from this ImageRequest. Two performRequest entry points build the same request,
 * with caching on and a 10-second timeout with 1.5x backoff. One sends it to the DentRepository
 * queue and reports ResponseErrorInfo; the other sends it to the APIManager queue and reports
 * NetworkError. The header set depends on whether ApiConfig.isCurrentBaseUrl accepts the URL.
 */
package com.zallatia.dentcore.network.base

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import app.api.ApiConfig
import app.core.DentRepository
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.zallatia.dentcore.manager.APIManager

class ImageRequest : BaseRequest() {

    /**
     * Width and height limits of 0 tell Volley to decode the image at full size.
     */
    class ImageApiRequest(private val url: String, private val request: ImageRequest, listener: Response.Listener<Bitmap>, scaleType: ImageView.ScaleType, bitmapConfig: Bitmap.Config, errorListener: Response.ErrorListener): com.android.volley.toolbox.ImageRequest(url, listener, 0, 0, scaleType, bitmapConfig, errorListener) {


        override fun getBody(): ByteArray {
            return request.getRequestBody()
        }

        override fun getBodyContentType(): String {
            return request.getRequestBodyContentType()
        }

        override fun getHeaders(): Map<String, String> {
            // Evaluated per URL, so images on other hosts can get a different header set from
            // getRequestHeaders.
            val isCurrentBaseUrl = ApiConfig.isCurrentBaseUrl(this.url)
            return request.getRequestHeaders(isCurrentBaseUrl)
        }
    }

    /**
     * Retries after the first attempt, used by both retry policies; the default is one retry.
     */
    private var retryCount = 1
    fun setRetryCount(retries: Int) {
        retryCount = retries
    }

    // No endpoint by default, use a full url via setters / property
    private var endpoint : String? = null
    fun setEndpoint(endpoint: String?) { this.endpoint = endpoint }
    /**
     * A null endpoint yields an empty string.
     */
    override fun getEndpointString(): String { return endpoint ?: "" }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    /**
     * Returns the payload unchanged; the bitmap paths here deliver through Volley's bitmap
     * listener and don't call it.
     */
    override fun decode(data: String): Any {
        return data
    }

    override fun performRequest(context: Context, listener: ResponseListener) {
        val requestQueue = DentRepository.getRequestQueue(context)
        val bitmapListener: Response.Listener<Bitmap> = Response.Listener { response ->
            listener.onResponse(response, null)
        }
        val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            listener.onResponse(null, ResponseErrorInfo(context, error))
        }
        val scaleType = ImageView.ScaleType.CENTER_INSIDE
        // ARGB_8888 keeps the color and alpha channels of each pixel.
        val bitmapConfig = Bitmap.Config.ARGB_8888
        val request = ImageApiRequest(fullUrlString, this, bitmapListener, scaleType, bitmapConfig, errorListener)
        // With retryCount 1, the first attempt waits 10000 ms and the retry waits 10000 + 10000 ×
        // 1.5 = 25000 ms.
        request.setRetryPolicy(DefaultRetryPolicy(10000, retryCount, 1.5f))
        // Unlike the JSON requests, image responses may be served from Volley's cache.
        request.setShouldCache(true)
        // A null queue drops the request without calling the listener.
        requestQueue?.add(request)
    }

    /**
     * The same bitmap request for APIManager: through its queue, with NetworkError failures.
     */
    override fun performRequest(context: Context, callback: Listener) {
        val bitmapListener = Response.Listener<Bitmap> { response ->
            callback.onResponse(response, null)
        }
        val errorListener = Response.ErrorListener { error ->
            callback.onResponse(null, NetworkError(context, error))
        }
        val request = ImageApiRequest(fullUrlString, this, bitmapListener, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, errorListener)
        request.setRetryPolicy(DefaultRetryPolicy(10000, retryCount, 1.5f))
        request.setShouldCache(true)
        // A null APIManager queue drops the request without calling the callback.
        APIManager.volleyRequestQueue(context)?.add(request)
    }

    override fun getHttpBodyData(): Any? = null

    override fun getHttpBody(): String? = null

    /**
     * Only reported as the body content type; both body hooks supply no data.
     */
    override fun getRequestBodyContentType(): String {
        return "image/jpeg"
    }
}
