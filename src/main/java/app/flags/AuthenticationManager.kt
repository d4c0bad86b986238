package app.flags

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.api.ApiConfig
import app.authentication.AuthenticationData
import app.authentication.AuthenticationFlow
import app.authentication.AuthenticationListener
import app.core.AfterburnerImageLoader
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.EsimLocationManager
import app.core.FeatureAvailabilityManager
import app.core.FyberAds
import app.core.FyberOfferWall
import app.core.IronSourceOfferWall
import app.core.NewsItemClickTracker
import app.core.PreferenceStorage
import app.core.PrivacyPolicyManager
import app.core.SessionCache
import app.core.SupportChatManager
import app.core.UserDataStore
import app.core.WebCacheCleaner
import app.log.Logger
import app.rewards.KickbackRewardsStore as RewardsStore
import app.state.BaseStateHolder
import app.withdrawal2.WithdrawalManager
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.UserAuthenticationDataStore
import com.zallatia.dentcore.model.UserAuthenticationDataStore.AuthenticationCheckResult
import com.zallatia.dentcore.model.UserAuthenticationDataStore.AuthenticationStoreResult
import com.zallatia.dentcore.model.UserDataLoadResult
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.authentication.AccessToken
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentcore.model.authentication.TokenState
import com.zallatia.dentcore.model.authentication.UpdateSupportedAuthenticationMethodsResult
import com.zallatia.dentcore.model.logout.LogoutReason
import com.zallatia.dentcore.model.logout.LogoutResult
import com.zallatia.dentcore.model.logout.PerformLogoutResult
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wallets.WalletManager
import com.zallatia.dentcore.network.base.NetworkError

/**
 * Manager to control the current authentication of a user.
 */

object AuthenticationManager : BaseStateHolder(), AuthenticationListener {
    val instance: AuthenticationManager get() = this

    /**
     * Provides information about an occured authentication error.
     */
    enum class AuthError {
        UserNameMissing,
        PasswordMissing,
        Canceled,
        InvalidResponse,
        UnknownError,
        NotHandled,
        Failed,
        NoAuthData,
        AccessTokenExpired,
        RefreshTokenExpired,
        MethodNotSupported,
        ModeNotSupported
    }

    /**
     * Results for the update of an account with an authentication result.
     */
    enum class AccountUpdateResult {
        NoAccountProvided,
        AccountDataNotChanged,
        AccountDataUpdatedForLogin,
        AccountDataUpdatedForRegistration,
    }

    /**
     * User name and password of a user.
     */
    data class UserCredentials(var userName: String?, var password: String?)

    /**
     * Context and intent belonging together.
     */
    data class ContextIntentPair(var context: Context?, var intent: Intent?)

    /**
     * Every API version except v1 counts as enabled.
     */
    private fun isFeatureEnabled() : Boolean {
        return ApiConfig.apiVersion != ApiConfig.ApiVersion.v1
    }

    /**
     * This is loaded once per process and cached by lazy. UserDataStore.clearUserData() later does
     * not reset this value.
     */
    val loadedUserData by lazy { UserDataStore.loadUserData() as? UserDataLoadResult.Success }

    internal var userAuthData: UserAuthenticationData? = null

    // ---- Network

    private var supportedMethods: List<AuthenticationMethod>? = null

    private var authentication: Authentication? = null

    /**
     * Tracks if logout request is active. Prevents and handles parallel logouts, i.e. automatic logically done ones and
     * explicit logouts done by user.
     */
    private var loggingOut: Boolean = false

    // ---- other

    // Track check result
    private var checkResult = AuthenticationCheckResult.NotDetermined

    /**
     * Authenticators for each authentication type
     */
    private val authenticators = mutableMapOf<AuthenticationMethodType, AuthenticationFlow>()

    // ---- lazy init

    /**
     * Runs the initial setup once on first access.
     */
    val initLazy by lazy { this.initialize() }

    /**
     * Runs when the object is first touched, so events are received even before initLazy has run
     * initialize.
     */
    init {
        registerEventBus()
    }

    /**
     * Provides info about available authentication methods.
     * @return `null` if no authentication methods are available.
     */
    fun getSupportedMethods(): List<AuthenticationMethod>? = supportedMethods

    fun setSupportedMethods(supportedAuthenticationMethods: List<AuthenticationMethod>) {
        supportedMethods = supportedAuthenticationMethods
    }

    /**
     * Info about the current authentication data.
     */
    fun getAccessToken(): AccessToken? {
        return this.authentication?.accessTokenData
    }

    /**
     * Get the currently token by checking the authentication token state.
     */
    fun getCurrentToken(): String? {
        // Resolving the state may start a token refresh or re-authentication. In that case this
        // returns null, since the state is Refreshing.
        val state = this.resolveTokenState()

        return if (state is TokenState.Valid) state.token else null
    }

    @get:JvmName("currentTokenValue")
    val currentToken: String? get() = getCurrentToken()

    /**
     * Convenience getter for current user id.
     */
    val currentUserId: String?
        get() {
            return userAuthData?.userId
        }

    /**
     * Determines if user is logged in.
     */
    @get:JvmName("loggedIn")
    val isLoggedIn: Boolean
        get() {
            return this.hasValidUserData
        }

    fun isLoggedIn() = isLoggedIn

    val isFullyLoggedIn: Boolean
        get() {
            return this.hasValidAuthentication() && this.isLoggedIn
        }

    /**
     * Returns auth level for current token
     */
    val currentAuthMode: AuthenticationMode
        get() {
            return getAccessToken()?.payload?.authenticationMode ?: AuthenticationMode.Login
        }

    /**
     * Name of current logged in user.
     */
    val displayUserName: String?
        get() {
            val data = userAuthData ?: return null

            return when (data.authMethod) {
                // Google sign-in falls back to the account email when the auth data has none.
                AuthenticationMethodType.SignInWithGoogle -> data.email
                    ?: DentRepository.account?.email

                AuthenticationMethodType.SignInWithWeb, AuthenticationMethodType.SignInWithMSISDN -> data.userName
                else -> null
            }
        }

    /**
     * @return `true` if MSISDN login is supported and possible.
     */
    val canLoginWithMsisdn: Boolean
        get() {
            return this.hasMethodOfType(AuthenticationMethodType.SignInWithMSISDN)
        }

    /**
     * @return Info about all supported authentication methods which support Sign in.
     * `null` if information is not yet available.
     */
    val loginMethods: List<AuthenticationMethod>?
        get() = this.supportedMethods?.filter { it.modes.contains(AuthenticationMode.Login) }

    /**
     * @return Info about all supported authentication methods which support registration.
     * `null` if information is not yet available.
     */
    val registrationMethods: List<AuthenticationMethod>?
        get() = this.supportedMethods?.filter { it.modes.contains(AuthenticationMode.Registration) }

    /**
     * @return `true` if current authentication can be changed.
     */
    fun canChangePassword(): Boolean {
        val method = getCurrentAuthenticationMethod()

        // This is false when there is no current method or its passwordChangeUrl is null or empty.
        return !method?.passwordChangeUrl.isNullOrEmpty()
    }

    /**
     * Retrieve information about all registered AuthenticationMethodTypes.
     */
    val registeredMethodTypes: List<AuthenticationMethodType>
        get() = this.authenticators.keys.map { it }

    /**
     * Callback for IAuthenticationListener
     */
    override fun authenticationDidSucceed(authenticationData: AuthenticationData, method: AuthenticationMethodType) {
        when (authenticationData) {
            is AuthenticationData.Authenticated -> handleAuthenticationSuccess(authenticationData.authentication, method)
            is AuthenticationData.Credentials -> storeCredentials(authenticationData.userName, authenticationData.password, authenticationData.method)
        }
    }

    override fun authenticationDidFail(error: AuthError, method: AuthenticationMethodType, networkError: ResponseErrorInfo?) {
        onAuthFailure(error, method, networkError)
    }

    /**
     * Callback for IAuthenticationListener
     */
    fun logoutUser() {
        this.logout(LogoutReason.UserLogout)
    }

    /**
     * Callback for IAuthenticationListener
     */
    fun clearAll() {
        // The in-memory auth data is cleared before the stored data. Every registered
        // authenticator is then cancelled, not only the current one.
        this.clearAuthData()
        UserAuthenticationDataStore.clearAllUserData()
        this.authenticators.forEach {
            it.value.cancel()
        }
    }

    // ---- Startup

    private fun initialize() {
        // do the following in exactly that order

        // upgrade data to latest version
        upgradeDeprecatedMethods()

        // setup all methods supported by the server for current app version,
        // then try msisdn login once the supported methods are known
        this.fetchSupportedMethods {
            this.attemptMsisdnSignIn()
        }

        // check authentication state (and refresh access token if necessary)
        this.refreshAuthState()
    }

    /**
     * Update authentication methods and return methods supported by server
     */
    fun fetchSupportedMethods(callback: ((BaseResult) -> Unit)? = null) {
        // Only methods with a registered authenticator are requested from the server.
        DentRepository.updateAuthenticationMethods(this.registeredMethodTypes) { result, error ->
            val updateResult: BaseResult
            // The payload must be an ArrayList. Any other type ends as unexpectedPayLoad, and the
            // known methods stay unchanged.
            val methods = result as? ArrayList<AuthenticationMethod>
            var hasChanged = false

            if (error != null) {
                updateResult = ErrorResult(error)
            } else if (methods != null) {
                val sortedMethods = sortMethods(methods)

                // Comparison uses list equality after sorting, so the same methods in a different
                // server order do not count as a change.
                hasChanged = sortedMethods != getSupportedMethods()

                setSupportedMethods(sortedMethods)

                updateResult = UpdateSupportedAuthenticationMethodsResult(sortedMethods)
            } else {
                updateResult = ErrorResult.unexpectedPayLoad
            }

            callback?.invoke(updateResult)

            // event
            if (hasChanged) {
                // The change event is posted after the callback has run.
                DentRepository.postEvent(DentRepository.AppEvent.EventType.SUPPORTED_AUTHENTICATION_METHODS_CHANGED, getSupportedMethods(), null)
            }
        }
    }

    /**
     * The two passes rely on sortBy being stable: after sorting by displayName, the sortIndex pass
     * keeps name order among methods with equal sortIndex. For example, indices 2, 1, 1 with names
     * C, B, A end up as A(1), B(1), C(2). The list passed in is sorted in place and returned.
     */
    private fun sortMethods(methods: ArrayList<AuthenticationMethod>): List<AuthenticationMethod> {
        // order (from response) does not fit -> sort by name
        if (methods.size > 1) {
            methods.sortBy { it.displayName }
        }

        // order (from response) does not fit -> sort by sortIndex
        if (methods.size > 1) {
            methods.sortBy { it.sortIndex }
        }

        return methods
    }

    // ---- Authentication flow

    /**
     * @return `true` if a valid authentication is present.
     */
    fun hasValidAuthentication(): Boolean {
        return isAuthenticationValid()
    }

    /**
     * Checks the authentication state if not yet determined.
     * @return `true` if the authentication is valid.
     */
    fun isAuthenticationValid(): Boolean {
        // The auth state is loaded lazily only once. After it becomes Valid or NotValid, this call
        // never re-checks.
        if (this.checkResult == AuthenticationCheckResult.NotDetermined) {
            this.refreshAuthState()
        }

        return this.checkResult == AuthenticationCheckResult.Valid
    }

    /**
     * Authentication has been executed successfully
     */
    fun handleAuthenticationSuccess(authentication: Authentication, method: AuthenticationMethodType) {
        // prepare the authentication
        authentication.setup()

        // store the current authentication
        if (UserAuthenticationDataStore.storeAuthentication(authentication, method) == AuthenticationStoreResult.Success) {
            // The state is reloaded from the store, so the event carries the authentication just
            // saved only if it belongs to the default or last used method.
            this.refreshAuthState()

            // notify that the authentication has been updated
            DentRepository.postEvent(DentRepository.AppEvent.EventType.AUTHENTICATION_RECEIVED, this.authentication, null)
        } else {
            Logger.logError("Error while storing Authentication: Saving data failed")
        }
    }

    /**
     * Store credentials and update current auth state
     * @param userName User name
     * @param password Password
     * @param method Credentials method which received the credentials
     */
    fun storeCredentials(userName: String, password: String, method: AuthenticationMethodType) {
        // get the authentication data. If not yet available, create it
        val authData = UserAuthenticationDataStore.userAuthenticationData(method, true)

        // With shouldCreate = true a missing entry is created. Null means it could not be
        // obtained, and then nothing changes.
        if (authData != null) {
            // set the username and the password
            authData.password = password
            authData.userName = userName
            authData.lastAuthenticationDate = Date()

            // refresh the authentication state (the data may be valid now)
            this.refreshAuthState()
        }
    }
    //region authentication methods

    /**
     * Handles authentication failures and triggers authentication specific logout when necessary.
     * @param error Occured error.
     * @param method Authentication with which error happened.
     * @param networkError Provides error details if error is a network related one.
     */
    fun onAuthFailure(error: AuthError, method: AuthenticationMethodType, networkError: ResponseErrorInfo?) {
        // set network error to Data Manager
        networkError?.let {
            DentRepository.setError(networkError)
        }

        // error event
        DentRepository.postEvent(DentRepository.AppEvent.EventType.AUTHENTICATION_FAILED, error)

        // keep the stored authentication while offline
        if (networkError?.status != NetworkError.StatusCode.offline) {
            // clear invalid token
            UserAuthenticationDataStore.storeAuthentication(null, method)

            // reset state if current method failed
            if (this.getDefaultAuthMethod() == method) {
                // This is reached when networkError is null or its status isn't offline. A null
                // networkError therefore also clears the stored authentication. The whole session
                // is reset only if the failing method is the stored default method.
                this.resetSession()
            }
        }
    }

    /**
     * Logout user. Will send authentication request to server in case it depends on authentication method
     * and clear all authentication data after server confirms logout.
     * Execution of completionBlock confirms completing of cleanup.
     * @param reason Reason for logging out
     * @param silent Whether to skip the logout notification.
     * @param completion Can be used to be notified about successful completion of logout.
     */
    fun logout(reason: LogoutReason, silent: Boolean = false, completion: ((BaseResult) -> Unit)? = null) {
        // A token that isn't Valid (Invalid, Refreshing, LoggingOut, ShouldRefresh,
        // ShouldAuthenticate) skips the server call and logs out locally with a success result.
        // Calling computeTokenState here can itself trigger resetSession.
        if (this.computeTokenState() !is TokenState.Valid) {
            Logger.logWarning("Can only perform logout at server with valid token")

            this.performLogout(PerformLogoutResult.success, reason, silent, completion)
        } else {
            if (!this.isLoggedIn) {
                Logger.logWarning("Can only perform logout if the state is logged in")

                // Not logged in: the completion gets error -3001 and no state is changed.
                completion?.invoke(ErrorResult(-3001))

            } else {
                if (loggingOut) {
                    Logger.logWarning("Already logging out")

                    // A second logout while one is pending gets -3002, so parallel automatic and
                    // user logouts run the cleanup only once.
                    completion?.invoke(ErrorResult(-3002))

                } else {
                    val forced = reason == LogoutReason.ForcedLogout

                    DentRepository.logout(reason, silent) { result, error ->
                        val baseResult = when {
                            error != null -> ErrorResult(error)
                            // Only a PerformLogoutResult is passed on to performLogout.
                            result is LogoutResult -> PerformLogoutResult(result)
                            else -> ErrorResult.unexpectedPayLoad
                        }

                        (baseResult as? PerformLogoutResult)?.let { performLogoutResult ->
                            if (!forced) {
                                // A forced logout has already run performLogout synchronously
                                // below, so the server's answer is not applied a second time.
                                this.performLogout(performLogoutResult, reason, silent, completion)
                            }
                        }

                        if (baseResult !is PerformLogoutResult && !forced) {
                            loggingOut = false
                            completion?.invoke(baseResult)
                        }
                    }

                    // This flag is set after the request is issued and is cleared only inside
                    // performLogout's finishLogout.
                    loggingOut = true

                    if (forced) {
                        // A forced logout does not wait for the server. Local cleanup and the
                        // completion run immediately.
                        this.performLogout(PerformLogoutResult.success, reason, silent, completion)
                    }
                }
            }
        }
    }

    /**
     * Executes actual logout at authentication manager.
     * @param result Result of logout process.
     * @param reason Reason for logging out
     * @param silent Whether to skip the logout notification.
     * @param completion Can be used to be notified about successful completion of logout.
     */
    fun performLogout(result: PerformLogoutResult, reason: LogoutReason, silent: Boolean, completion: ((BaseResult) -> Unit)?) {
        // remove stored auth type
        this.setStoredAuthMethod(null)

        // drop the current authentication
        this.setAuthentication(null)

        // userAuthData is still set at this point; it is cleared later by resetSession. This lets
        // the authenticator for the method that was in use be looked up.
        val authMethod = this.userAuthData?.authMethod

        // Runs after any authenticator sign-out. The session is reset before the completion and
        // the event fire, and loggingOut is cleared last.
        val finishLogout = {
            this.resetSession()

            completion?.invoke(result)

            // logout at module authenticationManager
            this.notifyLogout(reason, silent)

            loggingOut = false
        }

        // logout at authentication server (if applicable)
        val authenticator = authMethod?.let { this.getAuthenticator(it) }

        if (authenticator == null) {
            finishLogout()
            return
        }

        // The session is reset only when the authenticator invokes this callback.
        authenticator.signOut {
            finishLogout()
        }
    }

    /**
     * Update account data and return success state.
     * Case Server sends newer account information then the user was logged in before in app.
     * @param account Account with information set
     * @return Indicates if account data has been updated.
     */
    fun updateAccountData(account: Account?): AccountUpdateResult {
        // no account provided
        if (account == null) {
            return AccountUpdateResult.NoAccountProvided
        }

        // check user name and user id
        var accountDataUpdated = false

        if (userAuthData?.userName != account.userName) {
            userAuthData?.userName = account.userName

            accountDataUpdated = true
        }

        if (userAuthData?.userId != account.userId) {
            userAuthData?.userId = account.userId

            accountDataUpdated = true
        }

        // indicate that account data has been updated
        return if (!accountDataUpdated) {
            AccountUpdateResult.AccountDataNotChanged
        } else if (this.currentAuthMode == AuthenticationMode.Registration) {
            // With no token payload the mode defaults to Login, so the Registration result needs a
            // registration token.
            AccountUpdateResult.AccountDataUpdatedForRegistration
        } else {
            AccountUpdateResult.AccountDataUpdatedForLogin
        }
    }

    /**
     * Starts authentication flow with a concrete authenticator.
     * @param type Type of auth.
     * @param mode Whether to use auth for log in or registration.
     * @param activity Activity from which the login process is started.
     * @param animated Use animations while login process runs.
     * @param metadata Metadata for the auth method that might be required
     */
    fun startAuthentication(type: AuthenticationMethodType, mode: AuthenticationMode, activity: Activity, animated: Boolean = true, metadata: AuthenticationMethod? = null): AuthError? {
        // Try to get registered authenticator for auth method.
        val authenticator = this.getAuthenticator(type)
            ?: return AuthError.MethodNotSupported

        // check if the mode is supported
        if (!authenticator.isModeSupported(mode)) {
            return AuthError.ModeNotSupported
        }

        // nothing to do if the authenticator is already running
        if (authenticator.isStarted) {
            // A flow that is already running is treated as success and its stored data is left
            // untouched.
            return null
        }

        // Start authentication
        val state = authenticator.startAuthentication(mode, activity, animated, metadata)

        if (state != AuthenticationFlow.AuthenticationState.Started) {
            // Stored data for this type is cleared only after the authenticator has actually
            // started.
            return AuthError.NotHandled
        }

        // make a fresh start
        UserAuthenticationDataStore.clearUserData(type)

        // store the user auth data
        this.setUserAuthData(UserAuthenticationDataStore.userAuthenticationData(type))
        // The entry is read without shouldCreate. If none exists, userAuthData and the stored
        // method become null.
        return null
    }

    /**
     * Passes additional info to the authenticator of the given method.
     */
    fun handleAdditionalInfo(additionalInfo: Any?, method: AuthenticationMethodType) {
        getAuthenticator(method)?.let {
            it.handleAdditionalInfo(additionalInfo)
        } ?: return
    }

    /**
     * @return Authentication which occurred.
     */
    fun getCurrentAuthenticationMethod(): AuthenticationMethod? {
        return supportedMethods?.firstOrNull { it.authenticationMethodType == this.getCurrentAuthMethod() }
    }

    /**
     * Determines if the authentication method is available.
     * @param type Authentication method to be checked.
     * @return `true` if type is available.
     */
    fun hasMethodOfType(type: AuthenticationMethodType): Boolean {
        val method = (this.supportedMethods ?: emptyList()).firstOrNull {
            it.authenticationMethodType == type
        }

        // A method counts only if the server lists it and an authenticator is registered for it
        // locally.
        return method != null && this.isMethodRegistered(type)
    }

    /**
     * @return Current method used for authentication.
     */
    fun getCurrentAuthMethod(): AuthenticationMethodType? {
        return userAuthData?.authMethod
    }

    /**
     * Allows to forcefully logout from another place.
     */
    fun forceLogout() {
        this.logout(LogoutReason.ForcedLogout, true)
    }

    // endregion

    //region helpers

    /**
     * @return Default method used for authentication. Can be `nil` when not yet logged in.
     */
    private fun getDefaultAuthMethod(): AuthenticationMethodType? {
        return PreferenceStorage.authenticationType
    }

    /**
     * @return `true` if user data is available.
     */
    private val hasValidUserData: Boolean
        get() {
            val userData = userAuthData

            return userData?.hasValidUserData ?: false
        }

    /**
     * Stores actual authentication method.
     */
    private fun setStoredAuthMethod(value: AuthenticationMethodType?) {
        PreferenceStorage.authenticationType = value
    }

    /**
     * Retrieve the authenticator for the given authentication method.
     * @param authenticationMethodType Authentication method to be checked.
     * @return Returns the authenticator for the method.
     */
    private fun getAuthenticator(authenticationMethodType: AuthenticationMethodType): AuthenticationFlow? {
        return authenticators[authenticationMethodType]
    }

    /**
     * @return `true` if an authenticator is registered for the given method.
     */
    private fun isMethodRegistered(type: AuthenticationMethodType): Boolean {
        return this.authenticators.keys.contains(type)
    }

    /**
     * Registers an authenticator.
     * Registration doesn't mean that the method will necessarily be available as response for a server call.
     */
    fun registerAuthenticator(authenticator: AuthenticationFlow) {
        // set me as listener
        authenticator.setListener(this)

        // A later authenticator for the same method replaces the earlier one.
        this.authenticators[authenticator.method] = authenticator
    }

    // endregion

    //region lifecycle managment

    /**
     * Upgrades stored authentication data of deprecated methods to their replacement methods.
     */
    private fun upgradeDeprecatedMethods(): Boolean {
        for (methodType in AuthenticationMethodType.deprecatedMethodTypes) {
            val data = UserAuthenticationDataStore.userAuthenticationData(methodType)

            // Only entries that hold an authentication are moved to the replacement method type.
            if (data?.authentication == null) {
                continue
            }

            AuthenticationMethodType.upgradedMethodTypeForDeprecation(methodType)
                ?.let { replacementMethod ->
                    data.authMethod = replacementMethod
                }
        }

        // This always returns true.
        return true
    }

    // endregion

    // region Login Token refresh states

    /**
     * Check the token state and resolve the current token state or perform the
     * determined action.
     */
    fun resolveTokenState(): TokenState {
        // check the current token state
        return this.computeTokenState().let { tokenState ->
            when (tokenState) {
                TokenState.ShouldRefresh -> {
                    // perform a refresh
                    this.refreshAuthToken(refreshToken = this.authentication?.refreshToken, userAuthData = this.userAuthData)

                    // return the new current token state
                    TokenState.Refreshing
                }

                TokenState.ShouldAuthenticate -> {
                    // apply auth data state so that a new authentication is done
                    // in background and user will be logged in with normal state
                    this.applyAuthData()

                    // and return current token state
                    TokenState.Refreshing
                }
                // return the current token state
                else -> tokenState
            }
        }
    }

    /**
     * Token state for current token.
     */
    fun computeTokenState(): TokenState {
        // The order of these branches matters. An active refresh (isDeactivated) reports
        // Refreshing before loggingOut is checked, and a missing userAuthData reports Invalid
        // before anything else. Calling this is not free of side effects: an authentication with
        // neither a valid token nor a valid refresh token triggers resetSession.
        return when {
            // no user is logged in
            userAuthData == null -> {
                TokenState.Invalid
            }
            // authentication is currently being deactivated
            this.authentication?.isDeactivated == true -> {
                // isDeactivated is true only while refreshAuthToken's request is pending. This
                // makes resolveTokenState return Refreshing instead of starting a second refresh.
                TokenState.Refreshing
            }
            // another logout action is currently running
            this.loggingOut -> {
                TokenState.LoggingOut
            }
            else -> {
                val accessToken = this.authentication?.token

                // check access token
                when {
                    // token is valid
                    this.authentication?.isValid == true -> {
                        TokenState.Valid(token = accessToken)
                    }
                    // token expired, but we can refresh
                    this.authentication?.isRefreshTokenValid == true -> {
                        TokenState.ShouldRefresh
                    }
                    // token is invalid, but we still have authentication
                    this.authentication != null -> {
                        // clear authentication without refresh or re-login
                        this.resetSession()

                        // we need to logout
                        TokenState.Invalid
                    }
                    // user data is present, but no authentication yet
                    else -> {
                        // retrieve the authentication data again
                        TokenState.ShouldAuthenticate
                    }
                }
            }
        }
    }

    /**
     * Refresh authentication token with given refresh token. The referenced authentication has been valid at the time the refresh was required
     * @param refreshToken Refresh token
     * @param userAuthData The authentication with which refresh was triggered but with more recent data maybe.
     */
    private fun refreshAuthToken(refreshToken: String?, userAuthData: UserAuthenticationData?) {
        // Token refresh is not used with API v1. There the auth data is cleared and the user must
        // sign in again.
        if (!isFeatureEnabled()) {
            clearAuthData()
            return
        }

        val authType = userAuthData?.authMethod

        // check the refresh token and the authentication data. Remove authentication if not given
        if (refreshToken.isNullOrEmpty() || userAuthData == null || authType == null) {
            this.clearAuthData()
            return
        }

        // if no user id is given, the user needs to sign in again
        val userId = userAuthData.userId

        // Refreshing requires a non-empty user id. An empty one clears the auth data instead of
        // calling the server.
        if (userId.isNullOrEmpty()) {
            this.clearAuthData()

            return
        }

        // refresh the token asynchronously
        this.authentication?.isDeactivated = true

        // perform refresh of login token
        DentRepository.loginWithRefreshToken(getAppContext(), refreshToken, userAuthData.userName, userId) { result, error ->
            this.authentication?.isDeactivated = false

            // if the result can be parsed to an authentication object, everything is fine
            val authentication = result as? Authentication

            // The callback first clears isDeactivated, which was set before the request. Any
            // parsed Authentication is then routed through authenticationDidSucceed, so it is
            // stored and the auth state is refreshed as with a normal sign-in.
            if (authentication != null) {
                this.authenticationDidSucceed(authenticationData = AuthenticationData.Authenticated(authentication), method = authType)
            } else {
                // This reads the manager's current userAuthData, not the parameter. If another
                // flow stored a valid authentication while the refresh was pending, the failure is
                // ignored.
                val hasValidAuthentication = this.userAuthData?.authentication?.isValid == true

                // nothing to do while the current authentication is still valid
                if (hasValidAuthentication) {
                    return@loginWithRefreshToken
                }

                // Both branches lead to onAuthFailure. That clears the stored authentication for
                // authType unless the error status is offline.
                if (error != null) {
                    this.authenticationDidFail(error = AuthError.Failed, method = authType, networkError = error)
                } else {
                    // calling the failed block with the current auth data will invalidate the auth data
                    this.authenticationDidFail(error = AuthError.NoAuthData, method = authType)
                }
            }
        }
    }

    /**
     * Refresh to renew the authentication.  The authentication associated with the refresh token has been present at the time of refresh has been triggered
     */
    fun refreshAuthState() {
        // get last used auth data
        var userAuthData = this.loadCurrentUserData()

        // if no data is active, check if there is more data available
        if (userAuthData == null) {
            // The stored default method is tried first. Otherwise the store's last used entry is
            // taken.
            userAuthData = this.loadLastUsedData()
        }

        // fetch the current authentication
        val authentication = userAuthData?.authentication

        // Without stored data or an authentication, only the matching authenticator is cancelled.
        // checkResult and userAuthData are left unchanged.
        if (userAuthData == null || authentication == null) {
            // cancel existing authenticator without resetting other data
            this.clearAuthenticator(userAuthData)
            return
        }

        // checkResult is set to Valid only here and set back to NotValid only in clearAuthData. An
        // expired token therefore leaves a previous Valid result in place until the data is
        // cleared.
        if (authentication.isValid) {
            this.checkResult = AuthenticationCheckResult.Valid
        }

        // remember data and authentication
        this.setUserAuthData(userAuthData)

        if (authentication.isValid) {
            return
        }

        // No usable refresh token is left, so the user is logged out.
        if (!authentication.isRefreshTokenValid) {
            this.logoutUser()
            return
        }

        // This passes the freshly loaded data rather than the field, although setUserAuthData has
        // just made them the same object.
        this.refreshAuthToken(refreshToken = authentication.refreshToken, userAuthData = userAuthData)
    }

    /**
     * Check authentication data and update state
     */
    private fun applyAuthData() {
        // check if authentication data is available. Otherwise there is no authentication process to be done.
        val userData = userAuthData ?: return
        // check if authentication method is set. Otherwise there is no valid authentication data
        val method = userData.authMethod ?: return

        // if the method is not registered on external authentication managers or no authentication method is given, nothing to do
        val authenticator = this.getAuthenticator(method) ?: return

        // Start actual authentication
        authenticator.authenticate(userData)
    }

    /**
     * The order matters: the authentication is derived from the new data, and the stored method
     * preference follows userAuthData, so null also clears the preference.
     */
    private fun setUserAuthData(value: UserAuthenticationData?) {
        userAuthData = value
        this.setAuthentication(value?.authentication)
        this.setStoredAuthMethod(this.userAuthData?.authMethod)
    }

    private fun setAuthentication(value: Authentication?) {
        // if the new value is different from the current one, update the value and inform.
        if (this.authentication != value) {
            this.authentication = value

            // This is posted only when the authentication differs by equality. Setting the same
            // value twice sends a single event.
            DentRepository.postEvent(DentRepository.AppEvent.EventType.AUTHENTICATION_CHANGED)
        }
    }

    private fun loadCurrentUserData(): UserAuthenticationData? {
        val method = this.getDefaultAuthMethod() ?: return null

        return UserAuthenticationDataStore.userAuthenticationData(method)
    }

    private fun attemptMsisdnSignIn(): Boolean {
        // This needs non-empty stored credentials, a SignInWithMSISDN entry in supportedMethods
        // and a registered authenticator for it. Otherwise it returns false without changing
        // state.
        val loadedData = this.loadedUserData ?: return false

        val password = loadedData.password
        val userName = loadedData.userName

        // check if authentication data is available
        if (password.isEmpty() || userName.isEmpty()) {
            return false
        }

        // try to sing in with existing data
        if (!this.canLoginWithMsisdn) {
            return false
        }

        // use msisdn method
        val method = AuthenticationMethodType.SignInWithMSISDN

        // get authentication data
        this.setUserAuthData(UserAuthenticationDataStore.userAuthenticationData(method))

        // store the credentials
        if (this.saveCredentials(userName = userName, password = password, method = method) == AuthenticationStoreResult.Success) {
            // clear the loaded user data
            UserDataStore.clearUserData()

            // The stored user data is removed only after the credentials are saved successfully,
            // so a failed save keeps them for the next attempt.
            return true
        }

        return false
    }

    /**
     * clearAll drops auth data and cancels every authenticator before the other modules are
     * cleared. The supported methods are fetched again afterwards.
     */
    private fun resetSession() {
        // reset authentication manager
        this.clearAll()

        // clear all other module data using its module manager
        this.clearAllModules()

        // legacy authentication support
        FeatureAvailabilityManager.setSupportForLegacyDefaultAuthentication(
            getAppContext()
        )

        // fetch supported methods from server
        this.fetchSupportedMethods()
    }

    private fun clearAllModules() {
        // clear persisted user data
        UserDataStore.reset()

        // clear data model
        DentRepository.clear()

        // clear analytics client data
        AnalyticsManager.resetUserData()

        SessionCache.clear()

        // clear image cache
        AfterburnerImageLoader.clearImageCache()

        // clear news item cache
        NewsItemClickTracker.clearClickData()

        // Fyber: reset user consent status
        FyberOfferWall.resetConsent()

        // reset IronSource
        IronSourceOfferWall.resetConsent()

        // reset GDPR for Ads
        FyberAds.resetGdprConsent()

        // clear PrivacyPolicyStatus
        PrivacyPolicyManager.clearStatus()

        // clear all web data
        WebCacheCleaner.clearAllWebData()

        // reset fetched feature update
        FeatureAvailabilityManager.resetFeatureAvailability()

        // update tracking of analytics client
        AnalyticsManager.updateTrackingEnabled(getAppContext(), false)

        // reset support chat
        SupportChatManager.endChatSession()

        // wallets module
        WalletManager.reset()

        // withdrawal2 module
        WithdrawalManager.reset()

        // rewards module
        RewardsStore.reset()

        // clear esim cache
        EsimLocationManager.clearCache()
    }

    /**
     * If the current userAuthData already belongs to method, the in-memory object is updated and
     * saved. Otherwise the store entry is used, and a missing entry yields ErrorEncryption.
     */
    fun saveCredentials(userName: String?, password: String?, method: AuthenticationMethodType): AuthenticationStoreResult {
        val userData = this.userAuthData

        // get the userData of the authenticator and set the username and password
        return if (userData?.authMethod == method) {
            userData?.userName = userName
            userData?.password = password

            // save all credentials
            userData?.save() ?: AuthenticationStoreResult.ErrorEncryption

        } else {
            // check if authentication data exist
            val data = UserAuthenticationDataStore.userAuthenticationData(method)

            // set the userName and password to the entry
            data?.let {
                it.userName = userName
                it.password = password

                // write the authentication data
                it.save()
            } ?: AuthenticationStoreResult.ErrorEncryption
        }
    }

    private fun clearAuthData() {
        this.clearAuthenticator(this.userAuthData)

        // reset all
        this.setUserAuthData(null)

        // Setting NotValid stops isAuthenticationValid from reloading the state on its own.
        this.checkResult = AuthenticationCheckResult.NotValid
    }

    private fun clearAuthenticator(authenticationData: UserAuthenticationData?) {
        // Without data, the authenticator of the stored default method is cancelled.
        val authType = authenticationData?.authMethod ?: this.getDefaultAuthMethod()

        authType?.apply {
            this@AuthenticationManager.getAuthenticator(this)?.apply {
                cancel()
            }
        }
    }

    private fun loadLastUsedData(): UserAuthenticationData? {
        return UserAuthenticationDataStore.loadLastUsedUserAuthenticationData()
    }

    private fun notifyLogout(reason: LogoutReason, silent: Boolean) {
        // forceLogout passes silent = true, so that path never posts FORCED_LOGOUT here.
        if (silent) return

        when (reason) {
            LogoutReason.UserLogout -> {
                DentRepository.postEvent(DentRepository.AppEvent.EventType.LOGOUT)
            }

            LogoutReason.ForcedLogout -> {
                DentRepository.postEvent(DentRepository.AppEvent.EventType.FORCED_LOGOUT)
            }
        }
    }

    /**
     * Registers class to be informed when there are new events from the app.
     */
    fun registerEventBus() {
        // The check prevents a double registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: DentRepository.AppEvent) {
        val eventType = notification.eventType ?: return
        val types = this.getNotificationTypes()

        for (type in types) {
            if (eventType == type) {
                this.handleNotification(notification)

                return
            }
        }
    }

    /**
     * Notification types that should be handled
     */
    fun getNotificationTypes(): List<DentRepository.AppEvent.EventType> {
        return ArrayList<DentRepository.AppEvent.EventType>()
    }

    /**
     * Handles a registered notification
     * @param notification Incoming notification
     */
    fun handleNotification(notification: DentRepository.AppEvent) {
    }


    // endregion

    //region Context Helper
    private fun getAppContext(): Context {
        return CoreProvider.context
    }

    // endregion
}
