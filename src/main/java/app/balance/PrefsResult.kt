package app.balance

/**
 * Success and Loading are plain classes, so check them with is; separate instances are never
 * equal.
 */
sealed class PrefsResult {
    data class Error(val code: PrefsError): PrefsResult()
    class Success : PrefsResult()

    class Loading : PrefsResult()

    /**
     * A migration that found nothing to move.
     */
    class Skipped : PrefsResult()
}
