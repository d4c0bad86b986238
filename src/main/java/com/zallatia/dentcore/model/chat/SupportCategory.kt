package com.zallatia.dentcore.model.chat

/**
 * The topic a support chat is opened for; rawValue is what the chat is told.
 */
enum class SupportCategory(val rawValue: String) {
    Esim("esim"),
}
