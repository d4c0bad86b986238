package com.zallatia.dentcore.manager.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.SettingsManager
import com.zallatia.dentcore.manager.UserManager
import com.zallatia.dentcore.manager.authentication.authenticators.AuthenticationData
import com.zallatia.dentcore.manager.authentication.authenticators.AuthenticatorListener
import com.zallatia.dentcore.manager.authentication.authenticators.BaseAuthenticator
import com.zallatia.dentcore.manager.base.BaseManager
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.UserAuthenticationDataStore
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
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.network.base.NetworkError

import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object AuthenticationManager : BaseManager(), AuthenticatorListener {

    // region TYPES

    sealed class AuthenticationResult {
        class Failed(var error: AuthenticationError? = null) : AuthenticationResult()

        object Success : AuthenticationResult()
    }

    enum class AuthenticationError {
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

    data class UserInfo(var userName: String?, var password: String?)

    data class IntentInfo(var context: Context?, var intent: Intent?)

    enum class SaveAccountDataResult {
        NoAccountProvided,
        AccountDataNotChanged,
        AccountDataUpdatedForLogin,
        AccountDataUpdatedForRegistration
    }

    // endregion

    // region PROPERTIES

    // region AuthenticationManager

    private var authentication: Authentication? = null

    private var supportedAuthenticationMethods: List<AuthenticationMethod>? = null

    // The program signs in through app.flags.AuthenticationManager: this is its user data under the core layer's name.
    internal var userAuthenticationData: UserAuthenticationData?
        get() = app.flags.AuthenticationManager.userAuthData
        set(value) { app.flags.AuthenticationManager.userAuthData = value }

    // endregion

    // region Helper

    private val setupOnceLazy: Unit by lazy { setup() }

    /**
     * Tri-state cache. NotDetermined triggers a load on the first getHasValidAuthentication call.
     * Valid is set only in loadAuthenticationIfPossible, and NotValid only in
     * invalidateUserAuthenticationData.
     */
    private var hasValidAuthenticationInternal = UserAuthenticationDataStore.AuthenticationCheckResult.NotDetermined

    private val hasValidUserData: Boolean
        get() = userAuthenticationData?.hasValidUserData == true

    /**
     * Loaded once, on first access. Later changes to the UserManager data are not seen here.
     */
    private val obsoleteUserDataLazy: UserDataLoadResult.Success? by lazy {
        UserManager.loadUserData() as? UserDataLoadResult.Success
    }

    /**
     * v1 servers issue no usable refresh tokens, so expired sessions there are dropped instead of
     * refreshed.
     */
    private val supportsRefreshToken: Boolean
        get() = ServerConfiguration.serverVersion() != ServerConfiguration.ServerVersion.v1

    // endregion

    // region Authenticator

    private val authenticators: MutableMap<AuthenticationMethodType, BaseAuthenticator> = mutableMapOf()

    // endregion

    // endregion

    // region INIT

    init {
        registerNotifications()
    }

    // endregion

    // region METHODS

    // region AuthenticationManager

    // region Authentication related

    /**
     * Try to authenticate with the current [AuthenticationMethodType].
     */
    private fun authenticate() {
        val userAuthenticationData = userAuthenticationData ?: return
        val authMethod = userAuthenticationData.authMethod ?: return
        authenticatorForType(authMethod)?.authenticate(userAuthenticationData)
    }

    /**
     * Try to refresh existing authentication with a received refresh token.
     *
     * @param refreshToken String - Previously received refresh token to use for the request
     * @param userAuthenticationData UserAuthenticationData? - Related [UserAuthenticationData] with the refresh token.
     */
    private fun authenticateUsingRefreshToken(refreshToken: String?,
                                              userAuthenticationData: UserAuthenticationData?) {
        // Without refresh support, the stored data is cleared, so the user has to sign in again.
        if (!supportsRefreshToken) {
            invalidateUserAuthenticationData()
            return
        }

        val authType = userAuthenticationData?.authMethod
        if (refreshToken.isNullOrEmpty() || userAuthenticationData == null || authType == null) {
            invalidateUserAuthenticationData()
            return
        }

        // Temporarily deactivate the authentication but leave it as is.
        authentication?.isDeactivated = true

        // The authentication is deactivated just before this call, so updateTokenState returns
        // Refreshing and concurrent getToken calls do not start a second refresh.
        APIManager.refreshAuthentication(CoreProvider.AppContext(), refreshToken, userAuthenticationData.userName, userAuthenticationData.userId) { payload, error ->
            (payload as? Authentication)?.run {
                didAuthenticate(AuthenticationData.Authentication(this), authType)
                return@refreshAuthentication
            }

            // This reads the manager's current data at callback time, not the parameter. If that
            // access token is still valid, the failed refresh is ignored and the session stays
            // usable.
            if (AuthenticationManager.userAuthenticationData?.authentication?.isValid == true) {
                // Reactivate the authentication in case the API call has failed.
                AuthenticationManager.userAuthenticationData?.authentication?.isDeactivated = false
                return@refreshAuthentication
            }

            when {
                // This status code keeps the session: the error is reported, and the existing
                // authentication is reactivated rather than failed, so a later token request can
                // try the refresh again.
                error != null && error.statusCode == NetworkError.StatusCode.offline -> {
                    APIManager.setError(error)
                    AuthenticationManager.userAuthenticationData?.authentication?.isDeactivated = false
                }

                error != null -> authenticationDidFail(AuthenticationError.Failed, authType, error)

                else -> authenticationDidFail(AuthenticationError.NoAuthData, authType, null)
            }
        }
    }

    private fun authenticatorForType(type: AuthenticationMethodType): BaseAuthenticator? = authenticators[type]

    private fun getCurrentAuthenticationMethodType(): AuthenticationMethodType? =
            SettingsManager.currentAuthenticationType

    private fun hasAuthenticatorForType(type: AuthenticationMethodType): Boolean = type in authenticators.keys

    private fun invalidateAuthentication(authenticationData: UserAuthenticationData?) {
        // Falls back to the method type from settings. If neither exists, nothing is cleared.
        val authType = authenticationData?.authMethod ?: getCurrentAuthenticationMethodType() ?: return
        authenticatorForType(authType)?.clearData()
    }

    /**
     * The current data is invalidated before it is set to null, because invalidateAuthentication
     * needs its method type.
     */
    private fun invalidateUserAuthenticationData() {
        invalidateAuthentication(userAuthenticationData)
        setUserAuthenticationData(null)
        hasValidAuthenticationInternal = UserAuthenticationDataStore.AuthenticationCheckResult.NotValid
    }

    private fun loadUserAuthenticationByCurrentAuthenticationType(): UserAuthenticationData? {
        val authType = getCurrentAuthenticationMethodType() ?: return null
        return UserAuthenticationDataStore.userAuthenticationData(authType)
    }

    private fun loadUserAuthenticationByLastUsedDate(): UserAuthenticationData? = UserAuthenticationDataStore.loadLastUsedUserAuthenticationData()

    /**
     * [AuthenticationMethodType]s will change, therefore we might need to migrate the user authentication data
     * from the deprecated [AuthenticationMethodType] to the upgraded one.
     *
     * @return Boolean Returns true if successful.
     * @see [AuthenticationMethodType.upgradedMethodTypeForDeprecation]
     */
    private fun migrateAuthenticationNames(): Boolean {
        // Only entries that still hold an authentication are relabeled. This always returns true.
        AuthenticationMethodType.deprecatedMethodTypes.forEach { deprecatedMethodType ->
            val authenticationData = UserAuthenticationDataStore.userAuthenticationData(deprecatedMethodType) ?: return@forEach

            if (authenticationData.authentication == null) {
                return@forEach
            }

            AuthenticationMethodType.upgradedMethodTypeForDeprecation(deprecatedMethodType)?.let {
                authenticationData.authMethod = it
            }
        }

        return true
    }

    /**
     * If there is still any user data stored by the [UserManager], we might need to migrate the user data to a
     * [UserAuthenticationData] of type [AuthenticationMethodType.SignInWithMSISDN].
     *
     * @see [getObsoleteUserData]
     */
    private fun migrateObsoleteUserDataIfNeeded(): Boolean {
        // Migration needs both a user name and a password, plus MSISDN support from the server
        // list and a registered authenticator.
        val userData = getObsoleteUserData() ?: return false
        if (userData.password.isEmpty() || userData.userName.isEmpty()) {
            return false
        }

        val methodType = AuthenticationMethodType.SignInWithMSISDN
        if (!getSupportsLoginWithMsisdn()) {
            return false
        }

        // Making the MSISDN data current first lets storeUserData update it in place, because its
        // authMethod matches.
        setUserAuthenticationData(UserAuthenticationDataStore.userAuthenticationData(methodType))
        val storeResult = storeUserData(userData.userName, userData.password, methodType)
        if (storeResult == UserAuthenticationDataStore.AuthenticationStoreResult.Success) {
            // Legacy credentials are removed only after a successful store, so a failed migration
            // can be retried on the next setup.
            UserManager.removeUserNameAndPassword()
            return true
        } else {
            return false
        }
    }

    private fun postError(error: AuthenticationError, networkError: NetworkError?) {
        networkError?.let { APIManager.setError(it) }
        APIManager.post(APIManager.NetworkNotification.Name.AUTHENTICATION_FAILED, payload = error)
    }


    private fun setAuthentication(value: Authentication?) {
        // AUTHENTICATION_CHANGED is posted only when the value differs by equals.
        if (authentication != value) {
            authentication = value
            APIManager.post(APIManager.NetworkNotification.Name.AUTHENTICATION_CHANGED)
        }
    }

    private fun setCurrentAuthenticationMethodType(value: AuthenticationMethodType?) {
        SettingsManager.currentAuthenticationType = value
    }

    /**
     * Also persists the method type through SettingsManager; null clears it.
     */
    private fun setUserAuthenticationData(value: UserAuthenticationData?) {
        userAuthenticationData = value
        setAuthentication(userAuthenticationData?.authentication)
        setCurrentAuthenticationMethodType(userAuthenticationData?.authMethod)
    }

    /**
     * Names are migrated before legacy data and loading, so the later lookups find the upgraded
     * method types. Runs once through setupOnceLazy.
     */
    internal fun setup() {
        migrateAuthenticationNames()
        // Legacy data is migrated once the supported methods are known, as the MSISDN check needs them.
        updateSupportedAuthenticationMethods { migrateObsoleteUserDataIfNeeded() }
        loadAuthenticationIfPossible()
    }

    /**
     * sortBy is stable, so the second pass orders by sortIndex and keeps displayName order within
     * equal indexes. For example, (B,1),(A,1),(C,0) becomes C, A, B. The passed list is sorted in
     * place.
     */
    private fun sortAuthenticationMethods(methods: ArrayList<AuthenticationMethod>): List<AuthenticationMethod> {
        if (methods.size > 1) {
            methods.sortBy { it.displayName }
        }
        if (methods.size > 1) {
            methods.sortBy { it.sortIndex }
        }
        return methods
    }

    // endregion

    // region Handler

    internal fun handleAuthenticationDidFail(error: AuthenticationError,
                                             method: AuthenticationMethodType,
                                             networkError: NetworkError?) {
        postError(error, networkError)
        // The stored authentication for this method is cleared before reloading, so the reload may
        // fall back to the last used data or invalidate.
        UserAuthenticationDataStore.storeAuthentication(null, method)
        loadAuthenticationIfPossible()
    }

    internal fun handleDidAuthenticate(authentication: Authentication, method: AuthenticationMethodType) {

        // setup runs before storing, so the stored copy is already set up.
        authentication.setup()
        val storeResult = UserAuthenticationDataStore.storeAuthentication(authentication, method)
        when {
            storeResult == UserAuthenticationDataStore.AuthenticationStoreResult.Success -> {
                loadAuthenticationIfPossible()
                // This posts the authentication chosen by loadAuthenticationIfPossible, which can
                // differ from the argument if the current method type points elsewhere.
                APIManager.post(APIManager.NetworkNotification.Name.AUTHENTICATION_RECEIVED, this.authentication, null)
            }
            else -> TDLog.e("Error while storing Authentication: Saving data failed")
        }
    }

    internal fun handleDidAuthenticateWithUserData(userName: String,
                                                   password: String,
                                                   method: AuthenticationMethodType) {
        UserAuthenticationDataStore.userAuthenticationData(method, true)?.apply {
            this.password = password
            this.userName = userName
            lastAuthenticationDate = Date()
            // The reload runs only when data for the method exists.
            loadAuthenticationIfPossible()
        }
    }

    // endregion

    // endregion

    // region Helper

    // region AuthenticatorListener

    override fun didAuthenticate(authenticationData: AuthenticationData, method: AuthenticationMethodType) {
        when (authenticationData) {
            is AuthenticationData.Authentication -> handleDidAuthenticate(authenticationData.value, method)
            is AuthenticationData.UserData ->
                handleDidAuthenticateWithUserData(authenticationData.userName, authenticationData.password, authenticationData.method)
        }
    }

    override fun authenticationDidFail(error: AuthenticationError,
                                       method: AuthenticationMethodType,
                                       networkError: NetworkError?) {
        handleAuthenticationDidFail(error, method, networkError)
    }

    override fun didReceiveAdditionalInfo(additionalInfo: Any?, method: AuthenticationMethodType) {
        authenticatorForType(method)?.receiveAdditionalInfo(additionalInfo)
    }

    /**
     * The in-memory data is cleared first, then the store, then every registered authenticator.
     */
    override fun clearAllUserData() {
        invalidateUserAuthenticationData()
        UserAuthenticationDataStore.clearAllUserData()
        authenticators.forEach {
            it.value.clearData()
        }
    }

    // endregion

    fun getAccessTokenData(): AccessToken? = authentication?.accessTokenData

    fun getAuthenticationMethod(): AuthenticationMethod? {
        return supportedAuthenticationMethods?.firstOrNull {
            it.authenticationMethodType == getAuthenticationMethodType()
        }
    }

    fun getAuthenticationMethodType(): AuthenticationMethodType? = userAuthenticationData?.authMethod

    fun getHasAuthentication(): Boolean = getHasValidAuthentication()

    fun getHasValidAuthentication(): Boolean {
        if (hasValidAuthenticationInternal == UserAuthenticationDataStore.AuthenticationCheckResult.NotDetermined) {
            loadAuthenticationIfPossible()
        }
        return hasValidAuthenticationInternal == UserAuthenticationDataStore.AuthenticationCheckResult.Valid
    }

    fun getObsoleteUserData(): UserDataLoadResult.Success? = obsoleteUserDataLazy

    fun getRegisteredAuthenticationMethods(): List<AuthenticationMethodType> = authenticators.keys.toList()

    /**
     * An empty list means onNetworkNotification never forwards a notification.
     */
    fun getRegisteredNetworkNotifications(): List<APIManager.NetworkNotification.Name> = arrayListOf()

    fun getSetupOnce() = setupOnceLazy

    fun getSupportedAuthenticationMethodTypes(): List<AuthenticationMethodType?>? {
        return supportedAuthenticationMethods?.map {
            it.authenticationMethodType
        }
    }

    fun getSupportedAuthenticationMethods(): List<AuthenticationMethod>? = supportedAuthenticationMethods

    fun getSupportedLoginMethods(): List<AuthenticationMethod>? {
        return supportedAuthenticationMethods?.filter {
            it.modes.contains(AuthenticationMode.Login)
        }
    }

    fun getSupportedRegistrationMethods(): List<AuthenticationMethod>? {
        return supportedAuthenticationMethods?.filter {
            it.modes.contains(AuthenticationMode.Registration)
        }
    }

    /**
     * Does the current server support login with a mobile number (MSISDN)?
     *
     * @return Boolean Returns true if MSISDN login is allowed.
     */
    fun getSupportsLoginWithMsisdn() = supportsAuthenticationMethod(AuthenticationMethodType.SignInWithMSISDN)

    /**
     * Does the current server support registration with a mobile number (MSISDN)?
     *
     * @return Boolean Returns true if MSISDN registration is allowed.
     */
    fun getSupportsRegisterWithMsisdn() = supportsAuthenticationMethod(AuthenticationMethodType.SignInWithMSISDN)

    /**
     * This can start a refresh, a sign-in or a local logout as a side effect. It returns null
     * whenever the state is not Valid.
     */
    fun getToken(): String? {
        val tokenState = updateTokenState()
        return when (tokenState) {
            is TokenState.Valid -> tokenState.token
            else -> null
        }
    }

    fun getUserId(): String? = userAuthenticationData?.userId

    fun getUserName(): String? {
        val user = userAuthenticationData ?: return null
        return when (user.authMethod ?: return null) {
            // Google users may have no stored email, so the account's email is used instead.
            AuthenticationMethodType.SignInWithGoogle -> user.email ?: APIManager.account?.email
            AuthenticationMethodType.SignInWithMSISDN -> user.userName
            AuthenticationMethodType.SignInWithWeb -> user.userName
            else -> null
        }
    }

    /**
     * This depends on stored user data only, not on token validity.
     */
    fun isLoggedIn(): Boolean = hasValidUserData

    // The property forms of isLoggedIn(), getUserName() and getUserId() that callers use.
    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean
        get() = isLoggedIn()

    @get:JvmName("userNameValue")
    val userName: String?
        get() = getUserName()

    @get:JvmName("userIdValue")
    val userId: String?
        get() = getUserId()

    fun isLoggedInAndAuthenticated(): Boolean {
        return getHasAuthentication() && isLoggedIn()
    }

    /**
     * Can the current user change their password on the backend?
     *
     * @return Boolean Returns true if the user can change their password.
     */
    fun isPasswordChangeAvailable(): Boolean = getAuthenticationMethod()?.passwordChangeUrl?.isNotEmpty() == true

    /**
     * Tries to load an existing [UserAuthenticationData] from disk and attempt to set
     * [authentication]. If there is no [UserAuthenticationData] found, this will check
     * [loadUserAuthenticationByLastUsedDate] as well.
     *
     * @see [loadUserAuthenticationByCurrentAuthenticationType], [loadUserAuthenticationByLastUsedDate],
     * [setUserAuthenticationData]
     */
    fun loadAuthenticationIfPossible() {
        // The current method type from settings is preferred, and the last used data is the
        // fallback.
        var userAuthenticationData = loadUserAuthenticationByCurrentAuthenticationType()
        if (userAuthenticationData == null) {
            // Fall back to the most recently used authentication data.
            userAuthenticationData = loadUserAuthenticationByLastUsedDate()
        }

        // Without a stored authentication, the authenticator's data and the in-memory
        // authentication are cleared, so one a failed refresh left deactivated does not keep
        // updateTokenState at Refreshing. The in-memory user data and
        // hasValidAuthenticationInternal stay unchanged.
        val authentication = userAuthenticationData?.authentication ?: run {
            setAuthentication(null)
            return invalidateAuthentication(userAuthenticationData)
        }

        // Valid is set before setUserAuthenticationData posts AUTHENTICATION_CHANGED, so listeners
        // already see the valid state.
        if (authentication.isValid) {
            hasValidAuthenticationInternal = UserAuthenticationDataStore.AuthenticationCheckResult.Valid
        }

        setUserAuthenticationData(userAuthenticationData)

        // An expired access token is refreshed only if its refresh token is still valid; otherwise
        // the user is logged out.
        if (authentication.isValid) {
            return
        }

        if (!authentication.isRefreshTokenValid) {
            logout()
            return
        }

        authenticateUsingRefreshToken(authentication.refreshToken, userAuthenticationData)
    }

    /**
     * Log out from the backend and log out locally from any sign in providers.
     *
     * @param completion Callback which will be called before clearing the user data.
     */
    fun logout(completion: (() -> Unit)? = null) {
        // The method type and authentication are cleared at once, but the user data is kept until
        // the deferred clear, so its method can still be read.
        setCurrentAuthenticationMethodType(null)
        setAuthentication(null)

        val authenticationType = userAuthenticationData?.authMethod
        val defer = {
            completion?.invoke()
            clearAllUserData()
        }

        if (authenticationType == null) {
            defer()
            return
        }

        // Without a matching authenticator, the data is cleared immediately. completion always
        // runs before clearAllUserData.
        val authenticator = authenticatorForType(authenticationType) ?: return defer()
        authenticator.signOut {
            defer()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: APIManager.NetworkNotification) {
        val name = notification.name ?: return
        for (registeredName in getRegisteredNetworkNotifications()) {
            if (name == registeredName) {
                onRegisteredNetworkNotification(notification)
                break
            }
        }
    }

    /**
     * [onRegisteredNetworkNotification] will be called when a [APIManager.NetworkNotification.Name] is in
     * [getRegisteredNetworkNotifications].
     *
     * @param notification APIManager.NetworkNotification
     */
    fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
        // No registered notifications are handled yet.
        notification.name
    }

    fun registerAuthenticator(authenticator: BaseAuthenticator) {
        authenticator.listener = this
        // One authenticator per method type; registering again replaces the earlier one.
        authenticators[authenticator.method] = authenticator
    }

    fun registerNotifications() {
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Update the current [userAuthenticationData] with a user account data.
     *
     * @param account Account The [Account] data to be used for updating the stored [userAuthenticationData].
     * @return SaveAccountDataResult The result of storing the [Account] instance in the [userAuthenticationData]
     */
    fun saveAccountDataForCurrentAuthentication(account: Account?): SaveAccountDataResult {
        if (account == null) {
            return SaveAccountDataResult.NoAccountProvided
        }

        var hasUpdates = false
        // Each field is compared separately, and any difference counts as an update.
        if (userAuthenticationData?.userName != account.userName) {
            userAuthenticationData?.userName = account.userName
            hasUpdates = true
        }
        if (userAuthenticationData?.userId != account.userId) {
            userAuthenticationData?.userId = account.userId
            hasUpdates = true
        }

        if (!hasUpdates) {
            return SaveAccountDataResult.AccountDataNotChanged
        }

        // The mode comes from the access token payload. Anything other than Registration,
        // including no token, counts as login.
        return when (getAccessTokenData()?.payload?.authenticationMode) {
            AuthenticationMode.Registration -> SaveAccountDataResult.AccountDataUpdatedForRegistration
            else -> SaveAccountDataResult.AccountDataUpdatedForLogin
        }
    }

    fun setSupportedAuthenticationMethods(supportedAuthenticationMethods: List<AuthenticationMethod>?) {
        this.supportedAuthenticationMethods = supportedAuthenticationMethods
    }

    /**
     * [signInWith] a given [AuthenticationMethodType] for an [AuthenticationMode] (e.g. login or registration).
     *
     * @param type AuthenticationMethodType The new [AuthenticationMethodType] to use.
     * @param mode AuthenticationMode The [AuthenticationMode] to use.
     * @param activity Activity Triggering the [signInWith] flow.
     * @param animated Boolean Should the action be animated?
     */
    fun signInWith(type: AuthenticationMethodType, mode: AuthenticationMode, activity: Activity, animated: Boolean = true, metadata: AuthenticationMethod? = null): AuthenticationError? {
        // Checks run in order: the authenticator must exist, then support the mode. If it is
        // already running, null is returned as on success, without restarting.
        val authenticator = authenticatorForType(type) ?: return AuthenticationError.MethodNotSupported
        if (!authenticator.supportsMode(mode)) {
            return AuthenticationError.ModeNotSupported
        }
        if (authenticator.isRunning() == true) {
            return null
        }
        if (authenticator.signIn(mode, activity, animated, metadata) != BaseAuthenticator.State.Started) {
            return AuthenticationError.NotHandled
        }

        // Stored data is cleared only after the authenticator has accepted the start, so a refused
        // sign-in keeps the previous data.
        UserAuthenticationDataStore.clearUserData(type)
        setUserAuthenticationData(UserAuthenticationDataStore.userAuthenticationData(type))
        return null
    }

    fun storeSupportedAuthenticationMethods(supportedAuthenticationMethods: List<AuthenticationMethod>) {
        this.supportedAuthenticationMethods = supportedAuthenticationMethods
    }

    /**
     * Store given credentials for a provided [AuthenticationMethodType].
     *
     * @param userName String? The user name to be stored.
     * @param password String? The password to be stored.
     * @param method AuthenticationMethodType The [AuthenticationMethodType] for the [UserAuthenticationData].
     */
    fun storeUserData(userName: String?,
                      password: String?,
                      method: AuthenticationMethodType)
            : UserAuthenticationDataStore.AuthenticationStoreResult {
        var storeResult: UserAuthenticationDataStore.AuthenticationStoreResult? = null
        if (userAuthenticationData?.authMethod == method) {
            userAuthenticationData?.userName = userName
            userAuthenticationData?.password = password

            storeResult = userAuthenticationData?.save()
        } else {
            storeResult = UserAuthenticationDataStore.userAuthenticationData(method)?.let {
                it.userName = userName
                it.password = password
                it.save()
            }
        }

        // No data for the method and a failed save both report ErrorEncryption.
        return storeResult ?: UserAuthenticationDataStore.AuthenticationStoreResult.ErrorEncryption
    }

    /**
     * Check if the given [AuthenticationMethodType] is supported by a registered [BaseAuthenticator] and by the
     * backend that the app is communicating with.
     *
     * @param type AuthenticationMethodType The [AuthenticationMethodType] to check support for.
     * @return Boolean Returns true if the given [AuthenticationMethodType] is supported.
     */
    fun supportsAuthenticationMethod(type: AuthenticationMethodType): Boolean {
        // The method must be offered by the server list and have a registered authenticator. An
        // unloaded list counts as empty.
        val supportsAndroid: Boolean = (supportedAuthenticationMethods ?: listOf()).any {
            it.authenticationMethodType == type
        }

        return supportsAndroid && hasAuthenticatorForType(type)
    }

    /**
     * Update the [AuthenticationMethod]s that the backend supports. The registered authenticator types will be taken
     * into account.
     *
     * @param completion
     * @see [APIManager.loadAuthenticationMethods]
     */
    fun updateSupportedAuthenticationMethods(completion: ((BaseResult) -> Unit)? = null) {
        // The request is built from the authenticators registered at call time, so register them
        // before calling.
        val authTypes = getRegisteredAuthenticationMethods()
        APIManager.loadAuthenticationMethods(authTypes) { payload, error ->
            var hasChanges = false
            val payload = payload as? ArrayList<AuthenticationMethod>

            val result: BaseResult
            when {
                error != null -> result = ErrorResult(error)

                payload != null -> {
                    val authenticationMethods = sortAuthenticationMethods(payload)
                    // Compared by list equality before storing, so an unchanged list posts no
                    // notification.
                    hasChanges = authenticationMethods != supportedAuthenticationMethods

                    storeSupportedAuthenticationMethods(authenticationMethods)
                    result = UpdateSupportedAuthenticationMethodsResult(authenticationMethods)
                }

                else -> result = ErrorResult.unexpectedPayLoad
            }

            // completion runs before the change notification. Errors leave the stored list
            // unchanged.
            completion?.invoke(result)

            if (hasChanges) {
                APIManager.post(APIManager.NetworkNotification.Name.SUPPORTED_AUTHENTICATION_METHODS_CHANGED, supportedAuthenticationMethods, null)
            }
        }
    }

    /**
     * Update the token's state and refresh if necessary.
     *
     * @see [Authentication.isValid], [Authentication.token], [APIManager.logoutLocally]
     */
    fun updateTokenState(): TokenState {
         // Order matters. A deactivated authentication reports Refreshing before its validity is
         // checked, so a pending refresh is never duplicated.
         return when {
            userAuthenticationData == null -> TokenState.Invalid
            authentication?.isDeactivated == true -> TokenState.Refreshing
            APIManager.isLoggingOut() -> TokenState.LoggingOut
            else -> {
                val token = authentication?.token
                when {
                    authentication?.isValid == true -> TokenState.Valid(token)
                    else -> {
                        val refreshToken = authentication?.refreshToken
                        when {
                            // The access token has expired but the refresh token is still usable,
                            // so a refresh starts and callers get Refreshing until it completes.
                            authentication?.isRefreshTokenValid == true -> {
                                authenticateUsingRefreshToken(refreshToken, userAuthenticationData)
                                TokenState.Refreshing
                            }
                            // User data exists without any authentication, so the authenticator
                            // for the stored method is asked to sign in again.
                            authentication == null -> {
                                authenticate()
                                TokenState.Refreshing
                            }
                            else -> {
                                // Both tokens have expired, which forces a local logout and makes
                                // the token unavailable.
                                APIManager.logoutLocally(
                                        CoreProvider.AppContext(),
                                        LogoutReason.ForcedLogout,
                                        false, true)

                                TokenState.Invalid
                            }
                        }
                    }
                }
            }
        }
    }

    // endregion

    // endregion
}
