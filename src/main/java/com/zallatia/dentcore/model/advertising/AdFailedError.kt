package com.zallatia.dentcore.model.advertising

/**
 * Why an ad could not be loaded; rawValue is what tracking reports.
 */
enum class AdFailedError(val rawValue: String) {
    NoAdAvailable("noAdAvailable"),
    UnknownError("unknownError"),
    InternalError("internalError"),
    NetworkError("networkError"),
    InvalidRequest("invalidRequest"),
}
