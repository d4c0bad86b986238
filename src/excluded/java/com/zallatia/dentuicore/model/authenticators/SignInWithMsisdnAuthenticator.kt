/*
 * Signs the user in with a phone number, and supports the login mode alone: registration returns
 * ModeNotSupported. Login opens MsisdnRegistrationActivity and returns at once. The outcome comes
 * back later through receiveAdditionalInfo, either as a validation result or as user info. A
 * successful validation stores the credentials and finishes with success; user info with both a
 * name and a password starts an API login. performAuthentication reuses stored credentials and
 * finishes the flow from the API callback.
 */
package com.zallatia.dentuicore.model.authenticators

import android.app.Activity
import android.content.Context

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.manager.authentication.authenticators.BaseAuthenticator
import com.zallatia.dentcore.manager.authentication.authenticators.MsisdnValidationResult
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.UserAuthenticationDataStore
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.ui.account.MsisdnRegistrationActivity

/**
 * This is the Msisdn flow's authenticator which will take care of signing-in with the user's phone number.
 * Normally you should not trigger this directly, but rather use [AuthenticationManager].
 */
class SignInWithMsisdnAuthenticator : BaseAuthenticator(
    AuthenticationMethodType.SignInWithMSISDN,
    arrayOf(AuthenticationMode.Login)) {


    // region Auth flow handling
    override fun performLogin(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): State {
        // The activity only starts the flow; the phone-number result arrives later through
        // receiveAdditionalInfo, not through this return value.
        MsisdnRegistrationActivity.startLogin(activity)
        return State.Started
    }

    override fun performRegistration(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?) = State.ModeNotSupported

    override fun performAuthentication(userAuthenticationData: UserAuthenticationData, context: Context?): State {
        // A null context falls back to the application context, so the API call always gets one.
        val appContext = context ?: CoreProvider.AppContext()
        // A missing user name or password returns Error at once, without any network call.
        val username = userAuthenticationData.userName ?: run {
            return State.Error
        }
        val password = userAuthenticationData.password ?: run {
            return State.Error
        }
        // If authentication with the same credentials is already running, this returns Error
        // rather than starting a second request.
        if (APIManager.isAuthenticatingWith(username, password)) {
            return State.Error
        }

        // The callback finishes the flow: an Authentication result wins even when error is also
        // set, a non-null error alone gives Failed, and neither gives NoAuthData.
        APIManager.authenticate(appContext, username, password) { result, error ->
            when {
                result is Authentication -> finishWithSuccess(result)
                error != null -> finishWithError(AuthenticationManager.AuthenticationError.Failed, error)
                else -> finishWithError(AuthenticationManager.AuthenticationError.NoAuthData)
            }
        }

        // Started means the final result is still pending in the callback above.
        return State.Started
    }

    override fun prepareFinish() {
        // Not needed
    }

    override fun clearData() {
        // Not needed
    }
    // endregion


    // region Additional match result handling
    override fun receiveAdditionalInfo(additionalInfo: Any?) {
        // Values of any other type, including null, are ignored.
        if (additionalInfo is MsisdnValidationResult) {
            handleValidationCompleted(additionalInfo)
        }
        else if (additionalInfo is AuthenticationManager.UserInfo) {
            handleUserInfoReceived(additionalInfo)
        }
    }

    private fun handleValidationCompleted(validationResult: MsisdnValidationResult) {
        // Success carries the phone number and password, Cancel maps to Canceled, and Error maps
        // to Failed.
        if (validationResult is MsisdnValidationResult.Success) {
            handleValidationSuccess(validationResult.phoneNumber, validationResult.password)
        }
        else if (validationResult is MsisdnValidationResult.Cancel) {
            handleValidationFailed(AuthenticationManager.AuthenticationError.Canceled)
        }
        else if (validationResult is MsisdnValidationResult.Error) {
            handleValidationFailed(AuthenticationManager.AuthenticationError.Failed)
        }
    }

    private fun handleValidationSuccess(msisdn: String, password: String) {
        // The credentials are stored before finishing; only a Success store result resets tracking
        // and finishes successfully, and any other store result finishes with Failed.
        when (AuthenticationManager.storeUserData(msisdn, password, method)) {
            UserAuthenticationDataStore.AuthenticationStoreResult.Success -> {
                TrackingManager.resetTrackingEnabled(null)
                finishWithSuccess(msisdn, password, method)
            }
            else ->  handleValidationFailed(AuthenticationManager.AuthenticationError.Failed)
        }
    }

    private fun handleValidationFailed(error: AuthenticationManager.AuthenticationError) {
        finishWithError(error)
    }

    private fun handleUserInfoReceived(userInfo: AuthenticationManager.UserInfo) {
        val username = userInfo.userName
        val password = userInfo.password
        // Both values must be present; in that case this method starts the login but does not
        // finish the flow itself.
        if ((username != null) && (password != null)) {
            APIManager.login(UiCoreProvider.AppContext(), username, password)
        }
        else {
            // A user info with either value null finishes with NoAuthData.
            finishWithError(AuthenticationManager.AuthenticationError.NoAuthData)
        }
    }
    // endregion
}
