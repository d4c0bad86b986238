/*
 * Runs Google sign-in through Google Play services and turns the chosen account into an app login.
 * Login and registration both open the account picker through launchSignInIntent. The picker's
 * result comes back as a ContextIntentPair in handleAdditionalInfo, and handleSignInResult then
 * copies the account's ID token, names and email into the shared UserAuthenticationData for this
 * method type. Next, beginAuthentication posts AUTHENTICATION_STARTED and asks
 * DentRepository.signInWithGoogle to log in; that callback ends the flow with
 * finishWithAuthentication or finishWithError. One cached GoogleSignInClient is used for
 * launching, signOut and cancel.
 */
package app.auth.method

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.authentication.AuthenticationFlow
import app.authentication.AuthenticationFlow.AuthenticationState
import app.core.DentRepository
import app.flags.AuthenticationManager
import app.flags.AuthenticationManager.AuthError
import app.log.Logger
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.UserAuthenticationDataStore
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentcore.model.signinwithgoogle.SignInWithGoogleSuccessResult
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.UiCoreProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task

/*
 * Signs in with a Google account through Google Play services.
 *
 * The Google account picker is started for result; its result comes back through
 * handleAdditionalInfo, and the ID token of the chosen account is then passed
 * to DentRepository for login.
 */
class GoogleSignInAuthMethod : AuthenticationFlow(AuthenticationMethodType.SignInWithGoogle, arrayOf(AuthenticationMode.Registration, AuthenticationMode.Login)) {

    /**
     * Set in init and reused afterwards; while it is null, signOut and cancel do nothing and
     * launchSignInIntent builds a new client from the activity.
     */
    private var signInClient: GoogleSignInClient? = null

    init {
        // Built eagerly, so signOut and cancel have a client even when no picker was launched from
        // this instance.
        createSignInClient(UiCoreProvider.context)
    }

    private fun startGoogleAuthentication(context: Context, signInResult: SignInWithGoogleSuccessResult): AuthenticationState {
        // The callback picks the outcome: an Authentication finishes successfully, an error object
        // resets and fails as Failed with that error, and a callback with neither fails as
        // NoAuthData.
        DentRepository.signInWithGoogle(context, signInResult) { auth, t ->
            when {
                auth is Authentication -> finishWithAuthentication(auth)
                t != null -> {
                    reset()
                    finishWithError(AuthError.Failed, t)
                }
                else -> finishWithError(AuthError.NoAuthData)
            }
        }
        // Started is returned at once; the real result only arrives later through the callback
        // above.
        return AuthenticationState.Started
    }

    private fun createSignInClient(context: Context): GoogleSignInClient {
        // DEFAULT_SIGN_IN plus an ID token and email request; without requestIdToken the account's
        // idToken would be null and handleSignInResult would end every attempt with NoAuthData.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
        val signInClient = GoogleSignIn.getClient(context, gso)
        // Cached so later launches, signOut and cancel reuse this client instead of building new
        // ones.
        this.signInClient = signInClient
        return signInClient
    }

    private fun handleSignInResult(context: Context, completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws the task's ApiException when the picker failed or was dismissed,
            // which sends control to the catch block below.
            val account = completedTask.getResult(ApiException::class.java)

            if (account == null) {
                Logger.logError("account null")
                finishWithError(AuthError.NoAuthData)
            } else {
                // The store may return null; every assignment below is then skipped, and the null
                // token check sends the flow to NoAuthData.
                val userAuthenticationData = UserAuthenticationDataStore.userAuthenticationData(AuthenticationMethodType.SignInWithGoogle)
                userAuthenticationData?.googleIdentityToken = account.idToken
                userAuthenticationData?.firstName = account.givenName
                userAuthenticationData?.lastName = account.familyName
                userAuthenticationData?.email = account.email
                Logger.logInfo("successful sign in! has token: ${userAuthenticationData?.googleIdentityToken != null}")
                // Login cannot go ahead without the token, so a missing one ends the flow without
                // calling DentRepository.
                if (userAuthenticationData?.googleIdentityToken != null) {
                    // Only an immediate Error is reported here; on Started the outcome arrives
                    // later through the repository callback.
                    if (beginAuthentication(userAuthenticationData, context) == AuthenticationState.Error) {
                        finishWithError(AuthError.NoAuthData)
                    }
                } else {
                    finishWithError(AuthError.NoAuthData)
                }
            }
        } catch (e: Exception) {
            Logger.logError("Failed sign in ${e.cause} ${e.message}")
            e.printStackTrace()
            reset()
            // Only a network failure gets a default ResponseErrorInfo attached; any other
            // ApiException status or other exception is reported as NoAuthData.
            if (e is ApiException && e.statusCode == CommonStatusCodes.NETWORK_ERROR) {
                val responseError = ResponseErrorInfo.FACTORY.createDefaultError(context)
                finishWithError(AuthError.Failed, responseError)
            } else {
                finishWithError(AuthError.NoAuthData)
            }
        }
    }

    override fun startLogin(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState {
        // launchSignInIntent always returns true, so this yields Started, and the outcome follows
        // later through handleAdditionalInfo.
        return if (launchSignInIntent(activity)) {
            AuthenticationState.Started
        } else {
            AuthenticationState.Error
        }
    }

    /**
     * Registration opens the same picker as login, so both modes share one result path.
     */
    override fun startRegistration(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState {
        return if (launchSignInIntent(activity)) {
            AuthenticationState.Started
        } else {
            AuthenticationState.Error
        }
    }

    override fun handleAdditionalInfo(additionalInfo: Any?) {
        // Anything other than a ContextIntentPair is ignored, and the flow is left unfinished.
        val pair = additionalInfo as? AuthenticationManager.ContextIntentPair ?: return
        // A missing context fails the flow with NoAuthData, and run { return } then leaves the
        // method.
        val context = pair.context ?: finishWithError(AuthError.NoAuthData).run { return }
        handleSignInIntent(context, pair.intent)
    }

    fun handleSignInIntent(context: Context, data: Intent?) {
        // Turns the picker's result intent, even a null one, into a completed Task for
        // handleSignInResult.
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleSignInResult(context, task)
    }

    fun launchSignInIntent(activity: Activity): Boolean {
        // Falls back to building a client from the activity when none is cached.
        val signInClient = signInClient ?: createSignInClient(activity)
        val signInIntent = signInClient.signInIntent
        // request code of the Google account picker
        activity.startActivityForResult(signInIntent, 7887)
        return true
    }

    override fun beginAuthentication(userAuthenticationData: UserAuthenticationData, context: Context?): AuthenticationState {
        // Needs both the stored Google success result and a context; if either is missing the
        // result is Error, which handleSignInResult reports as NoAuthData.
        val signInData = userAuthenticationData.signInWithGoogleSuccessResult
        val logContext = context
        return if (signInData != null && logContext != null) {
            // The start event is posted only once both inputs are present.
            DentRepository.postEvent(DentRepository.AppEvent.EventType.AUTHENTICATION_STARTED)
            startGoogleAuthentication(logContext, signInData)
        } else {
            AuthenticationState.Error
        }
    }

    private fun invokeCompletion(completion: (() -> Unit)?, task: Task<*>) {
        // The completion runs whether signOut succeeded or failed; the task is not examined.
        completion?.invoke()
    }

    override fun reset() {

    }

    override fun signOut(completion: (() -> Unit)?) {
        // With no client, signOut does nothing and the completion is never invoked.
        signInClient?.signOut()?.addOnCompleteListener { task -> invokeCompletion(completion, task) }
    }

    override fun cancel() {
        // Revokes the app's access to the Google account instead of only signing out, and leaves
        // the flow state unchanged.
        signInClient?.revokeAccess()
    }

    companion object
}
