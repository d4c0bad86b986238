/*
 * Holds a feature flag's id, enabled state and properties, and turns them into a JSONObject with
 * the keys id, enabled and properties through JsonPutable.
 */
package app.featureflag

import i6.d_2
import i6.h_2

import org.json.JSONException
import org.json.JSONObject

data class FeatureFlag(val id: String, val enabled: Boolean, val properties: JSONObject) : JsonPutable<JSONObject> {

    internal companion object

        override fun forJsonPut(): JSONObject {
            val flag = JSONObject()
            // A JSONException skips the remaining puts and is not rethrown, so the returned object
            // may lack the keys after the failing put.
            try {
                flag.put("id", id)
                flag.put("enabled", enabled)
                flag.put("properties", properties)
            } catch (rex: JSONException) {
                with(d_2) {
                    this@FeatureFlag.e(d_2.a_2.E, rex) { "Caught exception creating FeatureFlag Json." }
                }
            }
            return flag
        }

        /**
         * Returns a copy of this flag with its own copy of the properties.
         */
        fun copy(): FeatureFlag {
            return FeatureFlag(id, enabled, h_2.f(properties))
        }
}
