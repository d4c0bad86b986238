/*
 * Text for a dynamic success screen: title, body, button labels.
 */
package com.zallatia.dentapp.ui.success

class SuccessScreenModel(
    var titleText: String,
    var bodyText: String,
    var primaryButtonText: String,
    private var secondaryButtonText: String?,
)
