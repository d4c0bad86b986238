/*
 * Chooses between a singular and a plural variant, either as strings or as resource IDs.
 */
package app.duration

object Plurals {
    /**
     * Only exactly 1 counts as singular, so 0 and negative counts pick the plural.
     */
    private fun isSingular(count: Int): Boolean {
        return count == 1
    }

    fun selectString(count: Int, singularString: String, pluralString: String): String {
        return when(isSingular(count)) {
            true -> singularString
            false -> pluralString
        }
    }

    fun selectResId(count: Int, singularStringRes: Int, pluralStringRes: Int): Int {
        return when(isSingular(count)) {
            true -> singularStringRes
            false -> pluralStringRes
        }
    }
}
