/*
 * JSON holder for an identity token, read only from the id_token key.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Authentication {
    @JsonProperty("id_token")
    var token: String? = null
}
