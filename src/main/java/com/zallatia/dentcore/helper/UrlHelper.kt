/*
 * Wraps android.net.Uri lookups of a single query parameter and of the path segments. It returns
 * null instead of propagating any exception raised while parsing.
 */
package com.zallatia.dentcore.helper

import android.net.Uri

object UrlHelper {

    fun getUrlParameter(
        key: String,
        url: String
    ): String? {
        return try {
            Uri.parse(url).getQueryParameter(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun segmentsFromURL(url: String): List<String>? {
        return try {
            Uri.parse(url).pathSegments
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
