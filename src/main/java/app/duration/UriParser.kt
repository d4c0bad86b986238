package app.duration

import android.net.Uri

/**
 * Reads and builds the URLs of links and endpoints.
 */
object UriParser {

    fun parse(url: String): Uri? = runCatching { Uri.parse(url) }.getOrNull()

    /** [path] with the non-null [parameters] as its query. */
    fun parse(path: String, parameters: Map<String, String?>): String = buildUrl(path, parameters)

    fun buildUrl(path: String, parameters: Map<String, String?>): String {
        val builder = Uri.parse(path).buildUpon()
        parameters.forEach { (name, value) -> value?.let { builder.appendQueryParameter(name, it) } }
        return builder.build().toString()
    }

    fun getQueryParameter(name: String, url: String?): String? = url?.let { parse(it)?.getQueryParameter(name) }

    fun getQueryParameters(url: String?): Map<String, String> {
        val uri = url?.let { parse(it) } ?: return emptyMap()
        return uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
    }

    fun getPathSegments(url: String?): List<String>? = url?.let { parse(it)?.pathSegments }

    /** [url] with [scheme] when it has none. */
    fun withScheme(url: String, scheme: String): String =
        if (parse(url)?.scheme == null) "$scheme://$url" else url
}
