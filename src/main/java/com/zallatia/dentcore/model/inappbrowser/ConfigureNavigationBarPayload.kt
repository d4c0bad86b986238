/*
 * Navigation bar title and style from JSON; either stays null when absent.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ConfigureNavigationBarPayload {
    var title: String? = null
    var navigationStyle: NavigationStyle? = null
    /**
     * False when the JSON omits it.
     */
    var confirmBeforeClose: Boolean = false
}
