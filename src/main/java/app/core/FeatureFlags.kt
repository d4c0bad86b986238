package app.core

/**
 * Developer switches read by the app layer. Each is off unless code or a test turns it on.
 */
object FeatureFlags {
    /** Reports eSIM support even where the platform's EuiccManager is absent or disabled. */
    var esimSupportForced = false

    fun isEsimSupportForced(): Boolean = esimSupportForced
}
