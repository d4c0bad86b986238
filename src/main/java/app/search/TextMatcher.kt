package app.search

/**
 * Search-field matching: a text matches when it contains the query, ignoring case; an amount also
 * matches a query written with the other decimal separator ("1,5" finds "1.5").
 */
object TextMatcher {

    fun matches(text: String?, query: String): Boolean {
        if (text == null || query.isBlank()) return false
        return text.contains(query.trim(), ignoreCase = true)
    }

    fun matchesAmount(amount: String, query: String): Boolean {
        val normalizedQuery = query.trim().replace(',', '.')
        if (normalizedQuery.isEmpty()) return false
        return amount.replace(',', '.').contains(normalizedQuery)
    }
}
