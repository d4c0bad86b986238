/*
 * Handles an image response by caching the bitmap under its URL and completing the request with
 * the bitmap, or null, plus any error.
 */
package app.core

import android.graphics.Bitmap
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ImageRequest
import com.zallatia.dentcore.network.base.ResponseErrorInfo

class BitmapCallback(val url: String, val request: ImageRequest) : ApiRequest.ResponseListener {
    override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
        var bitmap: Bitmap? = null
        result?.let {
            // Unchecked cast, so a non-Bitmap result throws before caching or completion.
            bitmap = it as Bitmap
            DentRepository.getBitmapCache().put(url, it)
        }
        // The bitmap is passed on even when an error is also present.
        DentRepository.completeRequest(request, bitmap, networkError)
    }
}
