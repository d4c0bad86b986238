package com.zallatia.dentcore.model.logout

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The result from the perform logout network request.
 * @property logoutPerformed True if the logout was successful.
 */
class LogoutResult() {
    /**
     * Null means the response had no logoutPerformed field. The no-argument constructor lets
     * Jackson create the object before setting it.
     */
    @JsonProperty("logoutPerformed")
    var logoutPerformed: Boolean? = null

    constructor(logoutPerformed: Boolean) : this() {
        this.logoutPerformed = logoutPerformed
    }
}
