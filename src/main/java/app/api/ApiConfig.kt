package app.api

object ApiConfig {

    /**
     * The Java system property that points every request at another server, such as the local
     * one of a run or a test; unset, the hosts below are used.
     */
    const val SERVER_URL_PROPERTY = "dent.server.url"

    val instance: ApiConfig get() = this

    enum class Environment {
        development,
        staging,
        reference,
        trial,
        production
    }

    enum class ApiVersion {
        v1,
        v2
    }

    var environment: Environment = Environment.production
        private set
    val apiVersion: ApiVersion = ApiVersion.v2
    @get:JvmName("webBaseUrl")
    val baseUrl: String
        get() = System.getProperty(SERVER_URL_PROPERTY) ?: "https://market.example"

    /**
     * A null url is never current. Otherwise the url only has to start with the base URL for the
     * chosen API version.
     */
    fun isCurrentBaseUrl(url: String?) : Boolean {
        url?.let {
            return it.startsWith(getBaseUrl())
        }
        return false
    }

    /**
     * The server of [SERVER_URL_PROPERTY] when it is set; otherwise the host of apiVersion.
     */
    fun getBaseUrl() : String {
        System.getProperty(SERVER_URL_PROPERTY)?.let { return it }
        return when (apiVersion) {
            ApiVersion.v1 -> "https://service.example"
            ApiVersion.v2 -> "https://web.service.example"
        }
    }
}
