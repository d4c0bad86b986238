/*
 * Lets a button apply an optional DentButtonConfiguration supplied by callers.
 */
package com.zallatia.dentuicore.ui.utils

import com.zallatia.dentuicore.model.DentButtonConfiguration

interface ConfigurableButton {
    fun applyButtonConfiguration(configuration: DentButtonConfiguration?)
}
