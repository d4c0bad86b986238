package app.ui.ruler

/** A ruler item with a title and a description. */
interface RulerItem {
    /**
     * Both values are nullable; either may be missing.
     */
    val title: String?
    val description: String?
}
