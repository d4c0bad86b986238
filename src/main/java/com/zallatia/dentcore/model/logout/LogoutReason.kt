/*
 * Defines why a logout happened, with Jackson writing each reason as a lower-camel-case JSON
 * string.
 */
package com.zallatia.dentcore.model.logout

import com.fasterxml.jackson.annotation.JsonProperty

enum class LogoutReason {
    @JsonProperty("userLogout") UserLogout,
    @JsonProperty("forcedLogout") ForcedLogout
}
