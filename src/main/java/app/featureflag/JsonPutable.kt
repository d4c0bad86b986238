package app.featureflag

/**
 * An interface for objects that can be placed into JSON.
 * @see [JSONObject](org.json.JSONObject)
 */
interface JsonPutable<T> {
    /**
     * Returns the value to put into a JSON object for this instance.
     */
    fun forJsonPut() : T
}
