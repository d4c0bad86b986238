/*
 * Describes an offer read from JSON: a title, an image, an attached plan and an action string.
 * url() turns the action string into a URL, resolving relative values against the current app
 * environment, and isLogin() flags the login action.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.config.AppEnvironment
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.net.URL

@JsonIgnoreProperties(ignoreUnknown = true)
class DataOffer {

    var title: String? = null
    @JsonProperty("imageUrl")
    var imageUrlString: String? = null
    var dataPlan: DataPlan? = null
    @JsonProperty("actionUrl")
    var urlString: String? = null

    fun url(): URL? =
            urlString?.let {
                // Absolute http and https strings are used as they are, and a malformed one makes
                // the URL constructor throw.
                if (it.startsWith("http://")) {
                    URL(it)
                } else if (it.startsWith("https://")) {
                    URL(it)
                } else {
                    // Relative paths are resolved against the current environment's base URL
                    val baseUrl = when (AppEnvironment.holder.current().environment()) {
                        AppEnvironment.Environment.production -> "https://mobile-app.example"
                        else -> AppEnvironment.holder.current().baseUrl()
                    }
                    URL("$baseUrl$it")
                }
            }

    fun isLogin() = urlString?.let { it == "login://" } ?: false

    override fun equals(other: Any?): Boolean {
        return (other as? DataOffer)?.let {
            when {
                title != it.title -> false
                imageUrlString != it.imageUrlString -> false
                dataPlan != it.dataPlan -> false
                urlString != it.urlString -> false
                else -> true
            }
        } ?: false
    }

    override fun toString(): String = "$title $imageUrlString $dataPlan $urlString"
}
