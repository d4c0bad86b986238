/*
 * Immutable settings for the support chat: account key, app id and the server environment.
 */
package com.zallatia.dentcore.model.chat

import app.api.ApiConfig

data class SupportChatConfiguration(
    val accountKey: String,
    val appId: String,
    val serverType: ApiConfig.Environment)
