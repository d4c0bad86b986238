package app.core

/**
 * Switches an Android build sets per flavour, as BuildConfig does for dentcore. This build forces
 * none of them: eSIM support is what the phone reports.
 */
object FeatureFlags {
    fun isEsimSupportForced(): Boolean = false
}
