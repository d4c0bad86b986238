/*
 * Handles an image request's response: a non-null result is cast to a Bitmap and cached under the
 * URL, then the request is finished with that bitmap, or null, and any error.
 */
package com.zallatia.dentcore.manager

import android.graphics.Bitmap
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.ImageRequest
import com.zallatia.dentcore.network.base.NetworkError

class ImageLoadListener(private val urlString: String, private val request: ImageRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        var bitmap: Bitmap? = null
        if (result != null) {
            bitmap = result as Bitmap
            APIManager.imageCache.put(urlString, bitmap)
        }
        APIManager.finishRequest(request, bitmap, networkError)
    }
}
