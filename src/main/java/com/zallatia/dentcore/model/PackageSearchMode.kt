package com.zallatia.dentcore.model

/**
 * What a package search looks for; mode is the value sent to the server.
 */
enum class PackageSearchMode(val mode: String) {
    None("none"),
    Owned("owned"),
    PackageTrading("packageTrading"),
}
