/*
 * Holds process-wide server settings: a server type, a fixed API version and the base URLs derived
 * from them. serverUrlString prefers the dent.server.url system property and otherwise picks a
 * base URL by version. isServerUrl compares a URL against that base, so it follows the property
 * too. The exchange URL is kept apart from the rest.
 */
package com.zallatia.dentcore.network

object ServerConfiguration {

    enum class ServerType {
        development, staging, reference, trial, production
    }

    enum class ServerVersion {
        v1, v2
    }

    private var internalServerType: ServerType = ServerType.production
    /**
     * The version is a val, so serverUrlString always takes the v2 branch unless the system
     * property is set.
     */
    private val internalServerVersion: ServerVersion = ServerVersion.v2

    fun serverType(): ServerType {
        return internalServerType
    }

    fun serverVersion(): ServerVersion {
        return internalServerVersion
    }

    fun serverUrlString(): String {
        // The setting dent.server.url (a system property) points every run and test at a server.
        System.getProperty("dent.server.url")?.let { return it }
        return when (serverVersion()) {
            ServerVersion.v1 -> "https://backend.example"
            ServerVersion.v2 -> "https://app.backend.example"
        }
    }

    fun isServerUrl(url: String?): Boolean {
        val serverUrlString = serverUrlString()
        return url?.startsWith(serverUrlString) ?: false
    }

    /**
     * A public var that can be reassigned at run time, and neither serverUrlString nor the system
     * property touches it.
     */
    var exchangeServerUrlString: String = "https://market.example"
}
