package app.support

import com.zallatia.dentcore.model.DentURLResult

object UrlResultParser {
    val instance: UrlResultParser get() = this

    /**
     * Order matters: a URL containing both "/complete" and "/error" counts as Success.
     */
    fun parseUrlResult(url: String): DentURLResult =
        when {
            url.contains("/complete") -> DentURLResult.Success
            url.contains("/cancel") -> DentURLResult.Canceled
            url.contains("/error") -> DentURLResult.Error
            else -> DentURLResult.Undefined
        }

    fun isTokenOrSocialUrl(url: String?): Boolean {
        if (!isAppSchemeUrl(url)) return false

        return containsRoute(url, "tokenset/buy") || containsRoute(url, "social")
    }

    private fun isAppSchemeUrl(url: String?): Boolean = url?.contains("dent://") ?: false

    private fun containsRoute(
        url: String?,
        route: String,
    ): Boolean {
        val pattern = "dent://$route"
        return url?.contains(pattern) ?: false
    }
}
