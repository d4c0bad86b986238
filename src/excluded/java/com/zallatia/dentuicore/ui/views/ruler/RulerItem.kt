package com.zallatia.dentuicore.ui.views.ruler

/**
 * Both fields are nullable, so callers must handle a missing title or description.
 */
interface RulerItem {
    val title: String?
    val description: String?
}
