/*
 * Classifies a list item as Top, Middle, Bottom or Single, from equals comparisons with its
 * neighbours.
 */
package app.offerwall

internal object ItemPositionResolver {

    // Places an item within a run of equal neighbouring items.
    fun getItemPosition(
        previous: Any?,
        current: Any,
        next: Any?,
    ): ItemPosition {
        // For the list A, A, B, the first A gives Top, the second A gives Bottom and B gives
        // Single. A null neighbour counts as a break in the run.
        return if (previous == null) {
            if (next != null && current == next) {
                ItemPosition.Top
            } else {
                ItemPosition.Single
            }
        } else {
            if (next != null) {
                if (current != previous) {
                    if (current == next) ItemPosition.Top else ItemPosition.Single
                } else if (current == next) {
                    ItemPosition.Middle
                } else {
                    ItemPosition.Bottom
                }
            } else if (current != previous) {
                ItemPosition.Single
            } else {
                ItemPosition.Bottom
            }
        }
    }

    enum class ItemPosition { Top, Middle, Bottom, Single }
}
