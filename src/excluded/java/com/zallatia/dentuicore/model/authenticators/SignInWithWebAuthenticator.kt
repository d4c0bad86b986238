/*
 * Signs in or registers the user through a web page. The mode chooses the login or registration
 * URL from the method metadata. An AUTHENTICATION_STARTED notification is posted and the page is
 * presented with this authenticator as its JavaScript bridge listener. The page reports back
 * through handleAuthenticationResult, which finishes successfully, or through handleClose, which
 * finishes with an error or a cancellation. Authenticating with stored credentials returns
 * ModeNotSupported.
 */
package com.zallatia.dentuicore.model.authenticators

import android.app.Activity
import android.content.Context

import com.zallatia.dentcore.javascriptbridge.JavaScriptBridge
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.manager.authentication.authenticators.BaseAuthenticator
import com.zallatia.dentcore.model.DentURLResult
import com.zallatia.dentcore.model.UserAuthenticationData
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.authentication.AuthenticationMode
import com.zallatia.dentcore.model.inappbrowser.AuthenticationResultPayload
import com.zallatia.dentuicore.manager.WebsiteManager

/**
 * This is the Web flow's authenticator which will take care of signing-in through a website.
 * Normally you should not trigger this directly, but rather use [AuthenticationManager].
 */
class SignInWithWebAuthenticator : BaseAuthenticator(
    AuthenticationMethodType.SignInWithWeb,
    arrayOf(AuthenticationMode.Login, AuthenticationMode.Registration)), JavaScriptBridge.Listener {


    // region Auth flow handling
    override fun performLogin(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?)
        = performWithURL(metaData?.loginUrl, activity, animated, metaData)

    /**
     * Same path as login; only the URL taken from the metadata differs.
     */
    override fun performRegistration(activity: Activity, animated: Boolean, metaData: AuthenticationMethod?)
        = performWithURL(metaData?.registrationUrl, activity, animated, metaData)

    private fun performWithURL(
        urlString: String?,
        activity: Activity,
        animated: Boolean,
        metaData: AuthenticationMethod?
    ): State {
        // Null metadata or a missing URL for the mode returns Error before anything is posted or
        // shown.
        if (urlString == null) return State.Error

        // The notification goes out before the page is presented.
        APIManager.post(APIManager.NetworkNotification.Name.AUTHENTICATION_STARTED)
        // Passing this as the listener sends the page's close and result events to the handlers
        // below.
        WebsiteManager.present(urlString, null, activity, listeners = arrayOf(this))
        return State.Started
    }

    /**
     * This flow reads no stored user name or password.
     */
    override fun performAuthentication(userAuthenticationData: UserAuthenticationData, context: Context?)
        = State.ModeNotSupported

    override fun prepareFinish() {
        // Not needed
    }

    override fun clearData() {
        // Not needed
    }
    // endregion


    // region JavaScriptBridgeListener
    override fun handleClose(result: DentURLResult) {
        when(result) {
            // A successful close does nothing here; finishing is left to
            // handleAuthenticationResult.
            DentURLResult.Success -> { }
            DentURLResult.Error -> finishWithError(AuthenticationManager.AuthenticationError.Failed)
            // Canceled, Undefined and every value not listed above finish with Canceled.
            DentURLResult.Canceled,
            DentURLResult.Undefined -> finishWithError(AuthenticationManager.AuthenticationError.Canceled)
            else -> finishWithError(AuthenticationManager.AuthenticationError.Canceled)
        }
    }

    override fun handleAuthenticationResult(payload: AuthenticationResultPayload) {
        // The payload needs both a method and an authentication; if either is missing, the flow
        // finishes with Failed.
        if (payload.authenticationMethod == null) {
            finishWithError(AuthenticationManager.AuthenticationError.Failed)
            return
        }

        val authentication = payload.authentication ?: run {
            finishWithError(AuthenticationManager.AuthenticationError.Failed)
            return
        }

        // The Authentication from the page is passed on directly, with no API call here.
        finishWithSuccess(authentication)
    }
    // endregion


    // region Additional match result handling
    override fun receiveAdditionalInfo(additionalInfo: Any?) {
        // Not needed
    }
    // endregion
}
