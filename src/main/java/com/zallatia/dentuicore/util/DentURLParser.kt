package com.zallatia.dentuicore.util

import com.zallatia.dentcore.model.DentURLResult

object DentURLParser {
    private const val UrlScheme = "dent://"
    private const val SocialUrlRoute = "social"
    private const val TokenOfferUrlRoute = "tokenset/buy"

    private fun hasUrlScheme(url: String?): Boolean {
        return url?.contains(UrlScheme) ?: false
    }

    private fun isUrlForRoute(url: String?, route: String): Boolean {
        return url?.contains("$UrlScheme$route") ?: false
    }

    fun isCallbackUrl(url: String?): Boolean {
        if (hasUrlScheme(url)) {
            if (isUrlForRoute(url, TokenOfferUrlRoute)) return true
            if (isUrlForRoute(url, SocialUrlRoute)) return true
        }
        return false
    }

    fun resultFromDentURL(url: String): DentURLResult {
        // The checks run in order, so a URL with both "/complete" and "/error" gives Success. The
        // scheme isn't checked here.
        return if (url.contains("/complete"))
            DentURLResult.Success
        else if (url.contains("/cancel"))
            DentURLResult.Canceled
        else if (url.contains("/error"))
            DentURLResult.Error
        else
            DentURLResult.Undefined
    }
}
