/*
 * Drives the Google sign-in flow for both login and registration and then exchanges the result
 * with the backend. performLogin or performRegistration starts the Google sign-in activity. The
 * activity result comes back through receiveAdditionalInfo, and handleSignInResult copies the
 * account's token, names and email into the stored authentication data for this method. It then
 * calls performAuthentication, which posts a start notification and lets APIManager authenticate
 * asynchronously. Every path ends in finishWithSuccess or finishWithError, and the shared
 * googleSignInClient field is what clearData and signOut act on.
 */
package com.zallatia.dentuicore.model.authenticators

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.manager.authentication.authenticators.BaseAuthenticator
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.UserAuthenticationDataStore
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentcore.model.signinwithgoogle.SignInWithGoogleSuccessResult
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentuicore.UiCoreProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task

class SignInWithGoogleAuthenticator() :
    BaseAuthenticator(
        AuthenticationMethodType.SignInWithGoogle,
        arrayOf(AuthenticationMode.Registration, AuthenticationMode.Login)
    ) {

    companion object {
        /**
         * Request code attached to the sign-in activity launch, so that the host can tell this
         * activity result apart from its other results.
         */
        const val REQUEST_CODE_GOOGLE_SIGN_IN = 7887
    }

    enum class GoogleSignInError {
        Canceled,
        InvalidResponse,
        UnknownError,
        NotHandled,
        Failed
    }

    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Building the client at construction from the application context means clearData and signOut
     * have a client to act on even before any sign-in has started.
     */
    init {
        createSignInClient(UiCoreProvider.AppContext())
    }

    override fun clearData() {
        // revokeAccess disconnects the account from the app, which goes further than signOut, so
        // the next sign-in asks for consent again. If there is no client, nothing happens.
        googleSignInClient?.revokeAccess()
    }

    override fun performAuthentication(
        userAuthenticationData: UserAuthenticationData,
        context: Context?
    ): State {

        // This needs a success result to be already set on the data. When it is missing, the Error
        // result is turned into NoAuthData by handleSignInResult.
        val signInResult = userAuthenticationData.signInWithGoogleSuccessResult ?: return State.Error

        context ?: return State.Error

        // The notification is posted only after both checks pass, so listeners see a start only
        // when a request is really sent.
        APIManager.post(APIManager.NetworkNotification.Name.AUTHENTICATION_STARTED)
        return authenticate(context, signInResult)
    }

    override fun performLogin(
        activity: Activity,
        animated: Boolean,
        metaData: AuthenticationMethod?
    ): State {
        if (!signIn(activity)) return State.Error
        return State.Started
    }

    override fun performRegistration(
        activity: Activity,
        animated: Boolean,
        metaData: AuthenticationMethod?
    ): State {
        if (!signIn(activity)) return State.Error
        return State.Started
    }

    override fun prepareFinish() {}

    override fun receiveAdditionalInfo(additionalInfo: Any?) {

        // Any other kind of additional info is ignored. A missing context ends the flow with
        // NoAuthData so it does not stay pending.
        val intentInfo = (additionalInfo as? AuthenticationManager.IntentInfo) ?: return
        val context  = intentInfo.context
        if (context == null) {
            finishWithError(AuthenticationManager.AuthenticationError.NoAuthData)
            return
        }
        handleGoogleSignInActivityResult(context, intentInfo.intent)
    }

    private fun authenticate(context: Context,  signInResult: SignInWithGoogleSuccessResult): State {

        // Started is returned at once and the outcome arrives in this callback. An Authentication
        // gives success. An API error signs the user out and finishes with Failed plus that error.
        // Neither one gives NoAuthData.
        APIManager.authenticateSignInWithGoogle(context, signInResult) { authenticated, apiError ->
            if (authenticated is Authentication) {
                finishWithSuccess(authenticated)
            } else {
                apiError?.let {
                    // Signing out of Google on a backend rejection stops the next attempt from
                    // silently reusing the same cached Google account.
                    signOut()
                    finishWithError(
                        AuthenticationManager.AuthenticationError.Failed,
                        apiError
                    )
                }
                    ?: finishWithError(AuthenticationManager.AuthenticationError.NoAuthData)
            }
        }

        return State.Started
    }

    private fun createSignInClient(context: Context) : GoogleSignInClient{
        // Requests an ID token and the email on top of the default sign-in scopes. The client is
        // stored in the field and also returned.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(context, gso)

        return googleSignInClient as GoogleSignInClient
    }

    private fun handleSignInResult(context: Context, completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws the task's ApiException when sign-in failed, which sends control to
            // the catch block below.
            val account = completedTask.getResult(ApiException::class.java)
            if (account == null) {
                TDLog.e("account null")
                finishWithError(AuthenticationManager.AuthenticationError.NoAuthData)
                return
            }
            // The stored data object is filled in place. If no entry exists, the null-safe writes
            // are skipped and the check below finishes with NoAuthData.
            val authenticationData = UserAuthenticationDataStore.userAuthenticationData(AuthenticationMethodType.SignInWithGoogle)
            authenticationData?.googleIdentityToken = account.idToken
            authenticationData?.firstName = account.givenName
            authenticationData?.lastName = account.familyName
            authenticationData?.email = account.email
	     TDLog.i("successful sign in!")
            if (authenticationData == null || authenticationData.googleIdentityToken == null) {
                finishWithError(AuthenticationManager.AuthenticationError.NoAuthData)
                return
            }

            // Error here means a missing success result or context. Started means the API callback
            // will finish the flow later.
            if (performAuthentication(authenticationData, context) == State.Error) {
                finishWithError(AuthenticationManager.AuthenticationError.NoAuthData)
            }
        } catch (e: Exception) {
            TDLog.e("Failed sign in ${e.cause} ${e.message}")
            e.printStackTrace()
            // Every failure signs out first. Only an ApiException with NETWORK_ERROR status is
            // reported as Failed with an offline error. Every other exception, including a user
            // cancel, becomes NoAuthData.
            signOut()
            if ((e as? ApiException )?.statusCode == CommonStatusCodes.NETWORK_ERROR){
                finishWithError(AuthenticationManager.AuthenticationError.Failed, NetworkError.offlineError(context))
            } else {
                finishWithError(AuthenticationManager.AuthenticationError.NoAuthData)
            }
        }
    }

    fun handleGoogleSignInActivityResult(context: Context, data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        handleSignInResult(context, task)
    }

    fun signIn(activity: Activity): Boolean {

        // If the field is null, a client is built from the activity, and createSignInClient also
        // stores it in the field.
        val client = this.googleSignInClient ?: createSignInClient(activity)

        val signInIntent: Intent = client.signInIntent
        // This returns before the user has picked an account. The result arrives later as the
        // activity result for REQUEST_CODE_GOOGLE_SIGN_IN.
        activity.startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
        return true
    }

    override fun signOut(completion: (() -> Unit)?) {

        googleSignInClient?.let { client : GoogleSignInClient ->
            client.signOut()?.addOnCompleteListener {
                completion?.let { cb -> cb() }
            }
        }
    }
}
