package matching

/** A country code list matches a query that is one of its codes, in any case ("de" finds "DE"). */
object CountryCodeMatcher {

    fun matches(countryCodes: Array<String>?, query: String): Boolean {
        val code = query.trim()
        return countryCodes?.any { it.equals(code, ignoreCase = true) } ?: false
    }
}
