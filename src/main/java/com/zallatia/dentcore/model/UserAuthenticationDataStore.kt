/*
 * Keeps an in-memory list of authentication records, loaded from storage when the object is first
 * accessed. Lookups create and save a record for a missing method, and clearing replaces a
 * method's record with a fresh saved one. Storing an authentication routes it into the record for
 * its method, and the most recently signed-in record can be picked out.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import app.core.PreferenceStorage
import java.util.Date

object UserAuthenticationDataStore {

    enum class AuthenticationStoreResult {
        Success, NoTokenProvided, NoMethodProvided, ErrorEncryption
    }

    enum class AuthenticationCheckResult {
        NotDetermined, NotValid, Valid
    }

    internal var items = mutableListOf<UserAuthenticationData>()

    init {
        loadItems()
    }

    /**
     * Methods whose load is Empty or Error are skipped, so they have no list entry until a lookup
     * creates one.
     */
    private fun loadItems() {
        val newItems = mutableListOf<UserAuthenticationData>()
        for (method in AuthenticationMethodType.values()) {
            when (val result = UserAuthenticationData.load(method)) {
                is AuthenticationLoadResult.Success -> result.userAuthenticationData?.let {
                    newItems.add(it)
                }
                else -> Unit
            }
        }
        items = newItems
    }

    fun clearAllUserData() {
        for (method in AuthenticationMethodType.values()) {
            clearUserData(method)
        }
    }

    /**
     * A fresh record is created and saved even when none existed, so each cleared method ends with
     * an empty entry if saving works.
     */
    fun clearUserData(method: AuthenticationMethodType) {
        // Remove any existing items with this auth method
        val removeItems = items.filter { it.authMethod == method }
        for (item in removeItems) {
            items.remove(item)
            UserAuthenticationData.remove(method)
        }

        // Create a new authentication data instance
        createAuthenticationData(method)
    }

    /**
     * Records never signed in are dropped and the rest sorted newest first; with dates 10:00 and
     * 12:00 the 12:00 record is returned.
     */
    fun loadLastUsedUserAuthenticationData(): UserAuthenticationData? {
        return items.filter { it.lastAuthenticationDate != null }
            .sortedWith(Comparator { lhs, rhs -> compareValues(rhs.lastAuthenticationDate, lhs.lastAuthenticationDate) })
            .firstOrNull()
    }

    fun storeAuthentication(authentication: Authentication?, method: AuthenticationMethodType): AuthenticationStoreResult {
        val userAuthenticationData = userAuthenticationData(method)
        return if (userAuthenticationData != null) {
            userAuthenticationData.authentication = authentication
            // Overrides the date set by the authentication setter: now for any non-null
            // authentication, even an invalid one, and null when cleared.
            userAuthenticationData.lastAuthenticationDate = if (authentication != null) {
                Date()
            } else {
                null
            }
            userAuthenticationData.save()
        } else {
            // Reached when no record exists and a new one could not be saved.
            AuthenticationStoreResult.ErrorEncryption
        }
    }

    private fun createAuthenticationData(authenticationMethod: AuthenticationMethodType): UserAuthenticationData? {
        val userAuthenticationData = UserAuthenticationData(authenticationMethod, PreferenceStorage.getOrCreateDeviceId())
        userAuthenticationData.authMethod = authenticationMethod
        // A record whose first save fails is not added to the list, so the next lookup tries to
        // create it again.
        return if(userAuthenticationData.save() == AuthenticationStoreResult.Success) {
            items.add(userAuthenticationData)
            userAuthenticationData
        } else {
            null
        }
    }

    fun userAuthenticationData(authenticationMethod: AuthenticationMethodType, createIfNotExists: Boolean = true): UserAuthenticationData? {
        val item = items.filter { it.authMethod == authenticationMethod }.firstOrNull()
        if (item != null) {
            return item
        } else if(createIfNotExists) {
            return createAuthenticationData(authenticationMethod)
        }
        return null
    }

    sealed class AuthenticationLoadResult {
        class Success(val userAuthenticationData: UserAuthenticationData?) : AuthenticationLoadResult()
        object Empty : AuthenticationLoadResult()
        object Error : AuthenticationLoadResult()
    }
}
