package app.trust

/**
 * Where content is shown, and which sensitivity levels its placeholders may have there.
 */
enum class ContentSourceType(private val trustLevelSensitivities: Array<Sensitivity>) {
    WebView(arrayOf(Sensitivity.Public)),
    NativeApp(arrayOf(Sensitivity.Public, Sensitivity.Sensitive));

    /**
     * This is recomputed on each call by filtering every placeholder, so new entries are admitted
     * by their sensitivity alone.
     */
    private fun getAllowedPlaceholders(): List<ContentPlaceholder> {
        return ContentPlaceholder.values()
            .filter { trustLevelSensitivities.contains(it.trustLevelSensitivity) }
    }

    fun contains(trustContent: ContentPlaceholder): Boolean {
        return getAllowedPlaceholders().contains(trustContent)
    }
}
