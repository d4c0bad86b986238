/*
 * Base for one sign-in method. Subclasses open the login or registration screen, or run a direct
 * authentication, then report back through the finishWith methods. These wrap the outcome in an
 * AuthenticationResult for handleResult, which calls reset, records Error or Finished, and
 * notifies the single listener. The private state guards against re-entry: while it is Started,
 * the start and authenticate calls return it without doing anything.
 */
package app.authentication

import android.app.Activity
import android.content.Context
import app.flags.AuthenticationManager.AuthError
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentcore.network.base.ResponseErrorInfo

abstract class AuthenticationFlow(
    val method: AuthenticationMethodType,
    private val modes: Array<AuthenticationMode>) {

    /**
     * Only one listener is held and setListener replaces it; with null, results still update the
     * state but nobody is told.
     */
    private var listener: AuthenticationListener? = null

    private var state = AuthenticationState.None
    val isStarted: Boolean
        get() = state == AuthenticationState.Started

    /**
     * If the flow has already started, the current state is returned unchanged. An unsupported
     * mode is stored as ModeNotSupported without calling the subclass. Otherwise the state that
     * startLogin or startRegistration returns is stored; for example, Login returning Started
     * makes isStarted true until a result arrives.
     */
    fun startAuthentication(mode: AuthenticationMode, activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState {
        if (isStarted) {
            return state
        }

        if (!isModeSupported(mode)) {
            state = AuthenticationState.ModeNotSupported
            return state
        }

        val authState = when (mode) {
            AuthenticationMode.Login -> {
                startLogin(activity, animated, metaData)
            }
            AuthenticationMode.Registration -> {
                startRegistration(activity, animated, metaData)
            }
        }

        state = authState
        return state
    }

    /**
     * Unlike startAuthentication, the state returned by beginAuthentication is not stored here.
     */
    fun authenticate(userAuthenticationData: UserAuthenticationData): AuthenticationState {
        if (isStarted) {
            return state
        }

        // No context is passed, so beginAuthentication gets its default null, and this path does
        // not check mode support.
        return beginAuthentication(userAuthenticationData)
    }

    /**
     * reset runs first, so any state a subclass sets inside it is replaced by Error or Finished
     * before the listener is called.
     */
    fun handleResult(result: AuthenticationResult) {
        reset()

        when (result) {
            is AuthenticationResult.Failure -> {
                state = AuthenticationState.Error
                listener?.authenticationDidFail(result.errorCode, method, result.networkError)
            }
            is AuthenticationResult.Success -> {
                state = AuthenticationState.Finished
                listener?.authenticationDidSucceed(result.authentication, method)
            }
        }
    }

    /**
     * By default there is nothing to undo; the completion, if given, is called at once.
     */
    open fun signOut(completion: (() -> Unit)? = null) {
        completion?.invoke()
    }

    abstract fun startLogin(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState
    abstract fun startRegistration(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState
    abstract fun beginAuthentication(userAuthenticationData: UserAuthenticationData, context: Context? = null): AuthenticationState

    abstract fun reset()

    abstract fun handleAdditionalInfo(additionalInfo: Any?)
    abstract fun cancel()

    /**
     * Searches the constructor's modes array, so an empty array makes every mode unsupported.
     */
    fun isModeSupported(mode: AuthenticationMode) = modes.contains(mode)

    fun finishWithError(error: AuthError, networkError: ResponseErrorInfo? = null) {
        handleResult(AuthenticationResult.Failure(error, networkError))
    }
    fun finishWithAuthentication(authentication: Authentication) {
        handleResult(AuthenticationResult.Success(AuthenticationData.Authenticated(authentication)))
    }
    /**
     * The method parameter shadows the flow's own method: it goes into Credentials, while the
     * listener still receives the flow's method.
     */
    fun finishWithCredentials(userName: String, password: String, method: AuthenticationMethodType) {
        handleResult(AuthenticationResult.Success(
            AuthenticationData.Credentials(
            userName = userName,
            password = password,
            method = method)
        ))
    }

    fun setListener(listener: AuthenticationListener?) {
        this.listener = listener
    }

    /**
     * Sets the state with no checks, bypassing the start and result paths.
     */
    fun setState(state: AuthenticationState) {
        this.state = state
    }

    enum class AuthenticationState {
        None,
        Error,
        ModeNotSupported,
        Started,
        Finished
    }
}
