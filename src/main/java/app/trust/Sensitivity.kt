package app.trust

/**
 * The sensitivity level of a content placeholder.
 */
enum class Sensitivity {
    /**
     * Public is allowed for every ContentSourceType; Sensitive only for NativeApp.
     */
    Public,
    Sensitive
}
