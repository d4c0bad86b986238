/*
 * Base class for sign-in providers, each serving one method type and a set of modes. signIn and
 * authenticate check the state and hand off to the subclass's perform methods. The subclass later
 * calls a finishWith method, which runs prepareFinish, records Error or Finished and reports to
 * the listener. While the state is Started, a run is in progress, so repeat signIn and
 * authenticate calls return at once without restarting.
 */
package com.zallatia.dentcore.manager.authentication.authenticators

import android.app.Activity
import android.content.Context
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentcore.network.base.NetworkError

abstract class BaseAuthenticator(var method: AuthenticationMethodType, var modes: Array<AuthenticationMode>) {

    enum class State {
        None,
        Error,
        ModeNotSupported,
        Started,
        Finished
    }

    /**
     * Only code in this module can set it; Started blocks new runs until finish moves it to Error
     * or Finished.
     */
    var state: State = State.None
        internal set

    /**
     * Set by AuthenticationManager.registerAuthenticator; when null, finish still updates the
     * state but reports to no one.
     */
    var listener: AuthenticatorListener? = null

    // region Authenticator Methods

    /**
     * Checks if the authenticator supports the request mode
     *
     * @param mode The authentication mode (Login/Registration)
     */
    fun supportsMode(mode: AuthenticationMode): Boolean {
        return modes.contains(mode)
    }

    /**
     * Start the authentication process
     *
     * @param mode The authentication mode (Login/Registration)
     * @param activity Activity from which the authentication will start
     */
    fun signIn(mode: AuthenticationMode, activity: Activity, animated: Boolean = true, metaData: AuthenticationMethod? = null): State {
        // A run already in progress is not restarted; the caller gets Started back.
        if (isRunning()) {
            return state
        }

        if (!supportsMode(mode)) {
            state = State.ModeNotSupported
            return state
        }

        // Whatever the subclass returns becomes the state; AuthenticationManager.signInWith treats
        // anything but Started as not handled.
        val retState = when (mode) {
            AuthenticationMode.Login -> performLogin(activity, animated, metaData)
            AuthenticationMode.Registration -> performRegistration(activity, animated, metaData)
        }

        state = retState

        return state
    }

    /**
     * When called the authentication will start working with the authentication parameters
     *
     * @param userAuthenticationData The information required to perform the authentication according
     * to the authentication method
     */
    fun authenticate(userAuthenticationData: UserAuthenticationData): State {
        if (isRunning()) {
            return state
        }

        // The returned state is passed back without being stored in state.
        return performAuthentication(userAuthenticationData)
    }

    /**
     * The default completes at once; overrides must invoke completion, since
     * AuthenticationManager.logout clears user data only inside it.
     */
    open fun signOut(completion: (() -> Unit)? = null) {
        completion?.invoke()
    }

    fun finish(result: BaseAuthenticatorResult) {
        prepareFinish()

        // The state is updated before the listener runs, so a new sign-in started from the
        // callback is not refused by isRunning.
        if (result is BaseAuthenticatorResult.Error) {
            state = State.Error
            listener?.authenticationDidFail(result.errorCode, method, result.networkError)
        } else if (result is BaseAuthenticatorResult.Success) {
            state = State.Finished
            listener?.didAuthenticate(result.authentication, method)
        }
    }

    fun finishWithError(error: AuthenticationManager.AuthenticationError, networkError: NetworkError? = null) {
        finish(BaseAuthenticatorResult.Error(error, networkError))
    }

    fun finishWithSuccess(authentication: com.zallatia.dentcore.model.authentication.Authentication) {
        finish(BaseAuthenticatorResult.Success(AuthenticationData.Authentication(authentication)))
    }

    fun finishWithSuccess(userName: String, password: String, method: AuthenticationMethodType) {
        finish(BaseAuthenticatorResult.Success(AuthenticationData.UserData(userName, password, method)))
    }

    fun isRunning() = state == State.Started

    // endregion

    // region Abstracts

    abstract fun performLogin(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): State
    abstract fun performRegistration(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): State
    abstract fun performAuthentication(userAuthenticationData: UserAuthenticationData, context: Context? = null): State
    /**
     * Runs before the state changes and before the listener learns the result.
     */
    abstract fun prepareFinish()
    abstract fun receiveAdditionalInfo(additionalInfo: Any?)
    abstract fun clearData()

    // endregion
}
