package com.zallatia.dentuicore.ui.views.ruler

open class RulerItemModel(
    override val title: String?,
    override val description: String?
    ): RulerItem {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses `is`, so a subclass instance equals a RulerItemModel when title and description
        // match.
        if (other !is RulerItemModel) return false
        if (title != other.title) return false
        if (description != other.description) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, consistent with equals treating two nulls as equal.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "RulerItemModel(title=$title, description=$description)"
}
