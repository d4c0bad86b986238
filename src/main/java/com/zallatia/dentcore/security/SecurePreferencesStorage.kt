/*
 * Contract for a key-value store whose get and put encrypt values, while the plain-data methods
 * bypass encryption. setup must run before any other call and takes optional metadata.
 */
package com.zallatia.dentcore.security

import android.content.Context

internal interface SecurePreferencesStorage {

    val version: Version

    enum class Version {
        V1,
        V2
    }

    fun setup(context: Context,metaData: Any? = null)

    fun get(key:String):SecurePreferencesResult

    fun getPlainData(key: String): String

    fun remove(key: String): Boolean

    fun removeAll(): Boolean

    fun put(key: String, value: String):SecurePreferencesResult

    fun putPlainData(key: String, value: String)

    fun contains(key: String): Boolean

}
