/*
 * Logs in with a phone number and password. startLogin opens MsisdnRegistrationActivity, and
 * registration is reported as not supported. Results come back through handleAdditionalInfo,
 * either as a PhoneAuthentication from that screen or as ready UserCredentials. Phone credentials
 * are saved through AuthenticationManager and handed on with finishWithCredentials.
 * beginAuthentication runs the username login against DentRepository and ends the flow from its
 * callback.
 */
package app.auth.method

import android.app.Activity
import android.content.Context
import app.authentication.AuthenticationFlow
import app.authentication.AuthenticationFlow.AuthenticationState
import app.authentication.PhoneAuthentication
import app.core.AnalyticsManager
import app.core.DentRepository
import app.flags.AuthenticationManager
import app.flags.AuthenticationManager.AuthError
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.UserAuthenticationDataStore
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.ui.account.MsisdnRegistrationActivity

class MsisdnAuthMethod : AuthenticationFlow(AuthenticationMethodType.SignInWithMSISDN, arrayOf(AuthenticationMode.Login)) {

    /**
     * Sends the given credentials to DentRepository; if either part is missing the flow fails with
     * NoAuthData. No callback is passed, so this method itself never finishes the flow on success.
     */
    private fun loginWithUserInfo(userInfo: AuthenticationManager.UserCredentials) {
        val username = userInfo.userName
        val password = userInfo.password
        if (username != null && password != null) {
            val context = UiCoreProvider.context
            DentRepository.loginWithCredentials(context, username, password)
        } else {
            finishWithError(AuthError.NoAuthData)
        }
    }

    private fun loginWithCredentials(phoneNumber: String, password: String) {
        // Any store result other than Success fails the flow without handing the credentials on.
        val saveResult = AuthenticationManager.saveCredentials(phoneNumber, password, method)
        when (saveResult) {
            UserAuthenticationDataStore.AuthenticationStoreResult.Success -> {
                // Tracking is synced with a null argument only after a successful save, before the
                // flow finishes.
                AnalyticsManager.syncTracking(null)
                finishWithCredentials(phoneNumber, password, method)
            }
            else -> reportError(AuthError.Failed)
        }
    }

    private fun handleAuthResult(result: PhoneAuthentication) {
        // PhoneCredentials go on to saving and login, PhoneError fails the flow as Failed, and any
        // other subtype does nothing.
        when (result) {
            is PhoneAuthentication.PhoneCredentials -> {
                loginWithCredentials(result.phoneNumber, result.password)
                return
            }
            is PhoneAuthentication.PhoneError -> reportError(AuthError.Failed)
        }
    }

    private fun reportError(error: AuthError) {
        finishWithError(error)
    }

    override fun startLogin(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState {
        MsisdnRegistrationActivity.startLogin(activity)
        return AuthenticationState.Started
    }

    override fun startRegistration(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState {
        // Matches the Login-only mode list passed to the constructor.
        return AuthenticationState.ModeNotSupported
    }

    override fun handleAdditionalInfo(additionalInfo: Any?) {
        // Other payload types, null included, are ignored.
        when (additionalInfo) {
            is PhoneAuthentication -> handleAuthResult(additionalInfo)
            is AuthenticationManager.UserCredentials -> loginWithUserInfo(additionalInfo)
        }
    }

    override fun beginAuthentication(userAuthenticationData: UserAuthenticationData, context: Context?): AuthenticationState {
        // Falls back to the core context when the caller passes none.
        val logContext = context ?: CoreProvider.context
        val userName = userAuthenticationData.userName ?: return AuthenticationState.Error
        val password = userAuthenticationData.password ?: return AuthenticationState.Error

        // An identical login that is already pending returns Error instead of sending a second
        // request.
        if (DentRepository.hasPendingLogin(userName, password)) {
            return AuthenticationState.Error
        }

        // The callback ends the flow: an Authentication succeeds, an error info fails as Failed
        // with that info, and a callback with neither fails as NoAuthData.
        DentRepository.loginWithUsername(logContext, userName, password) { auth, responseErrorInfo ->
            val authentication = auth as? Authentication

            when {
                authentication != null -> finishWithAuthentication(authentication)
                responseErrorInfo != null -> finishWithError(AuthError.Failed, responseErrorInfo)
                else -> finishWithError(AuthError.NoAuthData)
            }
        }
        return AuthenticationState.Started
    }

    override fun reset() {

    }

    override fun cancel() {
        // Cancel only sets the flow state back to None; it makes no call to DentRepository.
        setState(AuthenticationState.None)
    }
}
