/*
 * Holds an offer's title, optional data plan, image link and action link, read from JSON that may
 * carry extra fields. url() resolves the action link and adds an environment-dependent base to
 * relative paths.
 */
package com.zallatia.dentcore.model

import app.api.ApiConfig
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.net.URL

@JsonIgnoreProperties(ignoreUnknown = true)
class DataOffer {
    var title: String? = null
    var dataPlan: DataPlan? = null

    @JsonProperty("imageUrl")
    var imageUrlString: String? = null

    @JsonProperty("actionUrl")
    var urlString: String? = null

    val isLogin: Boolean get() {
        // A missing action link is never a login action; only the exact string matches.
        val url = urlString ?: return false
        return url == "login://"
    }

    // <-- Methods
    fun url(): URL? {
        val url = urlString ?: return null
        if (url.startsWith("http://")) {
            return URL(url)
        } else if (url.startsWith("https://")) {
            return URL(url)
        } else {
            // If root URL, prepend server base URL
            val apiConfig = ApiConfig.instance
            val baseURL = if (apiConfig.environment !== ApiConfig.Environment.production) {
                apiConfig.baseUrl
            } else
                "https://service.example"
            // The URL constructor throws MalformedURLException if the joined string is not a valid
            // URL.
            return URL(baseURL + url)
        }
    }

    override fun toString(): String {
        return "$title $imageUrlString ${dataPlan.toString()} $urlString"
    }

    override fun equals(other: Any?): Boolean {
        val otherDataOffer = other as? DataOffer ?: return false

        if (this.title != otherDataOffer.title) return false
        if (this.imageUrlString != otherDataOffer.imageUrlString) return false
        if(this.dataPlan != otherDataOffer.dataPlan) return false
        if(this.urlString != otherDataOffer.urlString) return false

        return true
    }

    /**
     * The hash leaves out dataPlan and still agrees with equals, since equal offers share these
     * three fields.
     */
    override fun hashCode(): Int = java.util.Objects.hash(title, imageUrlString, urlString)
    // Methods -->


}
