/*
 * Contract for key-value backends: get and put return Results for encrypted values, while
 * getString and set handle plain strings.
 */
package secure.prefs

import android.content.Context

interface Storage {

    fun init(context: Context, metaData: Any?)

    fun get(key: String): Result
    fun put(key: String, value: String): Result
    fun getString(key: String): String
    fun set(key: String, value: String)

    fun remove(key: String): Boolean

    enum class StorageVersion {
        V1, V2
    }
}
