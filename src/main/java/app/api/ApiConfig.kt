package app.api

object ApiConfig {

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
    private var baseUrl: String = "https://market.example"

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
     * The result depends only on apiVersion, so with v2 fixed every call gives the same host.
     */
    fun getBaseUrl() : String {
        return when (apiVersion) {
            ApiVersion.v1 -> "https://service.example"
            ApiVersion.v2 -> "https://web.service.example"
        }
    }
}
