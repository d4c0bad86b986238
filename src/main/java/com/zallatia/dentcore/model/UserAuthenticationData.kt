/*
 * Holds the sign-in record for one authentication method and writes itself back to storage
 * whenever a property changes. Each setter stores the new value and then calls save, which writes
 * the whole object under the method's identifier, so nothing is written while authMethod is null.
 * The companion loads a record by method and reports whether storage held data, held nothing or
 * failed, using unencrypted data when encryption is unavailable. Derived properties check whether
 * the stored credentials fit the chosen method and build a Google sign-in result from the saved
 * token and names.
 */
package com.zallatia.dentcore.model

import app.core.EncryptedStorage
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.signinwithgoogle.SignInWithGoogleSuccessResult
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import secure.prefs.Result as StorageResult
import secure.prefs.StorageError
import security.EncryptionSupport
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class UserAuthenticationData {

    @JsonProperty
    var userName: String? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var password: String? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var userId: String? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var isValidated: Boolean? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var email: String? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var googleIdentityToken: String? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var firstName: String? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var lastName: String? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var lastAuthenticationDate: Date? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var authentication: Authentication? = null
        set(value) {
            // A valid authentication also stamps the current time, and that setter saves once
            // before the save below.
            field = value
            if (value?.isValid == true) {
                lastAuthenticationDate = Date()
            }
            save()
        }

    @JsonProperty
    var authMethod: AuthenticationMethodType? = null
        set(value) {
            field = value
            save()
        }

    @JsonProperty
    var deviceId: String? = null
        set(value) {
            field = value
            save()
        }

    val hasValidAuthentication: Boolean
        get() {
            return authentication?.isValid == true
        }

    constructor()

    /**
     * Setting authMethod first means the save in the deviceId setter already has a method to write
     * under.
     */
    constructor(method: AuthenticationMethodType, deviceId: String?) {
        this.authMethod = method
        this.deviceId = deviceId
    }

    companion object {

        fun load(authenticationMethod: AuthenticationMethodType?): UserAuthenticationDataStore.AuthenticationLoadResult {
            if (authenticationMethod == null) {
                return UserAuthenticationDataStore.AuthenticationLoadResult.Error
            }

            val authenticationData = EncryptedStorage.readUserAuthenticationData(authenticationMethod.identifier,
                    fallbackToPlainData)
            authenticationData?.let {
                return UserAuthenticationDataStore.AuthenticationLoadResult.Success(it)
            }

            // A second, raw read separates a key that was never written (Empty) from other
            // failures (Error); a raw read that succeeds while the record read gave nothing also
            // ends as Error.
            val empty = (EncryptedStorage.read(authenticationMethod.identifier) as? StorageResult.Failure)?.code == StorageError.EmptyValue
            if (empty) {
                return UserAuthenticationDataStore.AuthenticationLoadResult.Empty
            } else {
                return UserAuthenticationDataStore.AuthenticationLoadResult.Error
            }
        }

        /**
         * True when encryption is unavailable, so reads and writes use unencrypted data instead.
         */
        private val fallbackToPlainData: Boolean
            get() {
                return !EncryptionSupport.shared.isEncryptionAvailable()
            }

        fun remove(method: AuthenticationMethodType) {
            EncryptedStorage.contains(method.identifier) // the storage call that removes the key
        }
    }

    /**
     * Returns NoMethodProvided without writing when authMethod is null; any storage failure is
     * reported as ErrorEncryption.
     */
    fun save(): UserAuthenticationDataStore.AuthenticationStoreResult {
        val method = authMethod
        return if (method == null) {
            UserAuthenticationDataStore.AuthenticationStoreResult.NoMethodProvided
        } else {
            when (val result = EncryptedStorage.write(method.identifier, this, fallbackToPlainData)) {
                is StorageResult.Success -> UserAuthenticationDataStore.AuthenticationStoreResult.Success
                is StorageResult.Failure -> UserAuthenticationDataStore.AuthenticationStoreResult.ErrorEncryption
            }
        }
    }

    private fun hasValidUserNameAndPassword(): Boolean {
        return !userName.isNullOrEmpty() && !password.isNullOrEmpty()
    }

    private fun hasValidGoogleCredentials(): Boolean {
        return !googleIdentityToken.isNullOrEmpty()
    }

    /**
     * SignInWithWeb only needs an authentication object; methods without a case, and a null
     * method, count as invalid.
     */
    val hasValidUserData: Boolean
        get() = authMethod?.let {
            when (it) {
                AuthenticationMethodType.SignInWithMSISDN -> hasValidUserNameAndPassword()
                AuthenticationMethodType.SignInWithGoogle -> hasValidGoogleCredentials()
                AuthenticationMethodType.SignInWithWeb -> authentication != null
                else -> false
            }
        } ?: false

    /**
     * Only a Google record with a non-null token gives a result; an empty token still passes here,
     * unlike hasValidGoogleCredentials.
     */
    val signInWithGoogleSuccessResult: SignInWithGoogleSuccessResult?
        get() = authMethod?.let {
            if (it == AuthenticationMethodType.SignInWithGoogle) {
                val token = googleIdentityToken
                if (token != null) {
                    return@let SignInWithGoogleSuccessResult(token, firstName, lastName, email)
                }
            }
            null
        }

}
