/*
 * Signs users in or up through a web page opened by WebViewLauncher. Both modes open a URL taken
 * from the AuthenticationMethod metadata and register this object as a JavaScript bridge listener.
 * The page then reports back through onAuthenticationResult, which finishes the flow, and onClose,
 * which fails it unless the page closed with Success. beginAuthentication answers
 * ModeNotSupported, and the other flow hooks are empty.
 */
package app.auth.method

import android.app.Activity
import android.content.Context
import app.authentication.AuthenticationFlow
import app.authentication.AuthenticationFlow.AuthenticationState
import app.core.DentRepository
import app.flags.AuthenticationManager.AuthError
import app.webbrowser.WebViewLauncher
import com.zallatia.dentcore.model.DentURLResult
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentcore.model.inappbrowser.AuthenticationResultPayload
import webbridge.WebAppBridge.BridgeListener

class WebAuthMethod : AuthenticationFlow(AuthenticationMethodType.SignInWithWeb, arrayOf(AuthenticationMode.Login, AuthenticationMode.Registration)), BridgeListener {
    private fun openBrowser(url: String?, activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState {
        // A missing URL, including missing metadata, returns Error before any event is posted or
        // any page is opened.
        if (url == null) {
            return AuthenticationState.Error
        }

        DentRepository.postEvent(DentRepository.AppEvent.EventType.AUTHENTICATION_STARTED)
        // Passing this as a bridge listener is what routes the page's results back into
        // onAuthenticationResult and onClose.
        WebViewLauncher.openUrl(url,
                null,
                activity,
                additionalJavaScriptBridgeListeners = arrayOf<BridgeListener>(this))

        return AuthenticationState.Started
    }

    override fun startLogin(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState {
        // Login and registration differ only in which metadata URL they open.
        return openBrowser(metaData?.loginUrl, activity, animated, metaData)
    }

    override fun startRegistration(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?): AuthenticationState {
        return openBrowser(metaData?.registrationUrl, activity, animated, metaData)
    }

    override fun handleAdditionalInfo(additionalInfo: Any?) {

    }

    override fun beginAuthentication(userAuthenticationData: UserAuthenticationData, context: Context?): AuthenticationState {
        return AuthenticationState.ModeNotSupported
    }

    override fun reset() {

    }

    override fun cancel() {
    }

    override fun onClose(result: DentURLResult) {
        when (result) {
            // Success leaves the flow open, so the outcome depends on onAuthenticationResult.
            DentURLResult.Success -> {
            }
            DentURLResult.Error -> finishWithError(AuthError.Failed)
            // Canceled, Undefined and any other result all end the flow as Canceled; only Error is
            // reported as Failed.
            DentURLResult.Canceled, DentURLResult.Undefined -> finishWithError(AuthError.Canceled)
            else -> finishWithError(AuthError.Canceled)
        }
    }

    override fun onAuthenticationResult(payload: AuthenticationResultPayload) {
        // A payload without an authentication method fails as Failed even when it carries an
        // authentication.
        if (payload.authenticationMethod != null) {
            val authentication = payload.authentication
            if (authentication == null) {
                finishWithError(AuthError.Failed)
            } else {
                finishWithAuthentication(authentication)
            }
        } else {
            finishWithError(AuthError.Failed)
        }
    }

}
