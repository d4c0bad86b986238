package app.braze

import com.appboy.models.outgoing.AppboyProperties

/**
 * The properties of a Braze custom event. A null value is left out; a value that is no text, flag
 * or number is sent as its text.
 */
class EventProperties : AppboyProperties() {

    fun put(key: String, value: Any?): EventProperties {
        when (value) {
            null -> {}
            is Boolean -> addProperty(key, value)
            is Int -> addProperty(key, value)
            is Long -> addProperty(key, value)
            is Number -> addProperty(key, value.toDouble())
            else -> addProperty(key, value.toString())
        }
        return this
    }
}
