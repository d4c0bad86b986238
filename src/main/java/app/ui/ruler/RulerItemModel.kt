/*
 * Value object for a ruler item whose equality and hash depend only on title and description.
 */
package app.ui.ruler

/**
 * A simple model object implementing a [RulerItem].
 */
open class RulerItemModel(override val title: String?, override val description: String?) : RulerItem {

    /**
     * A subclass instance with the same fields also counts as equal, since only the is-check is
     * done.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is RulerItemModel) {
            return false
        }

        if (title != other.title) {
            return false
        }

        if (description != other.description) {
            return false
        }

        return true
    }

    /**
     * Null fields hash as 0, so an item with both fields null hashes to 0.
     */
    override fun hashCode(): Int {
        return 31 * (title?.hashCode() ?: 0) + (description?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "RulerItemModel(title=$title, description=$description)"
    }
}
